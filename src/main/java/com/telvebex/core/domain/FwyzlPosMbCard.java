/*
 * Plain holder with public fields for a member card record, filled by FwyzlPosMbCardRslt from
 * "val" or by FwyzlPosMbCardRsltV2 from "Data".
 */
package com.telvebex.core.domain;

public class FwyzlPosMbCard
{
	public int TId;
	public int TAccount;
	public String CreateDate;
	public String CreateMan;
	public String WarehouseID;
	public String MbNo;
	public String MbName;
	public String CardID;
	public String MbExt;
	public double CardCurrAmt;
	public double CardCurrScore;
	public String NewFlowNo;
	
	public String AddScoreErr;
	public int AddScore;
}
