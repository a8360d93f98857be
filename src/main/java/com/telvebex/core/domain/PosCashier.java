/*
 * Holds a cashier's login record and answers discount and permission questions from it. The
 * discount is a percentage: getDiscAmt caps it at 100, getSpDiscAmt applies it to an order total,
 * and getDisplayDiscAmt divides it by ten for display. Permissions are single Y characters at
 * fixed positions of grpAuth.
 */
package com.telvebex.core.domain;

import app.util.NumberUtils;

public class PosCashier
{
	private double discAmt;
    private double spDiscAmt;
	private String cashierName;
	private String cashierPass;
	private String dogNo;
	private String cashierId;
	private String grpId;
	private String serviceFlag;
    private String promotFlag;
	private String grpAuth;
	
	public String getServiceFlag() {
		return serviceFlag;
	}
	public void setServiceFlag(String serviceFlag) {
		this.serviceFlag = serviceFlag;
	}

    public String getPromotFlag() {
        return promotFlag;
    }
    public void setPromotFlag(String promotFlag) {
        this.promotFlag = promotFlag;
    }

	public String getGrpAuth() {
		return grpAuth;
	}
	public void setGrpAuth(String grpAuth) {
		this.grpAuth = grpAuth;
	}

	/**
	 * Values above 100 read as 100, so 120 gives 100 and 95 stays 95; values below 0 are returned
	 * unchanged.
	 */
	public double getDiscAmt() {
		if(this.discAmt > 100.00)
		{
			return 100.00;
		}
		return discAmt;
	}
	public void setDiscAmt(double discAmt) {
		this.discAmt = discAmt;
	}

	/**
	 * Returns the amount to pay, using the discAmt field directly rather than getDiscAmt. For
	 * example, a total of 200 at 90 gives 180.
	 */
	public double getSpDiscAmt(double totalOrderAmt) {
		//根据整单总额和折扣比例计算
		return totalOrderAmt * discAmt/100;
	}
	public void setSpDiscAmt(double spDiscAmt) {
		this.spDiscAmt = spDiscAmt;
	}

    public void computeSpDiscAmt(double totalOrderAmt) {

    }
	public String getCashierName() {
		return cashierName;
	}
	public void setCashierName(String cashierName) {
		this.cashierName = cashierName;
	}
	public String getCashierPass() {
		return cashierPass;
	}
	public void setCashierPass(String cashierPass) {
		this.cashierPass = cashierPass;
	}
	public String getDogNo() {
		return dogNo;
	}
	public void setDogNo(String dogNo) {
		this.dogNo = dogNo;
	}
	public String getCashierId() {
		return cashierId;
	}
	public void setCashierId(String cashierId) {
		this.cashierId = cashierId;
	}
	public String getGrpId() {
		return grpId;
	}
	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}
	
	/**
	 * Uses the raw field, not the capped getter; 85 becomes 8.5 before
	 * NumberUtils.removeFloatEndZero formats it.
	 */
	public String getDisplayDiscAmt() {
		return NumberUtils.removeFloatEndZero((float)(discAmt/10) );
	}
	
	/**
	 * Checks the first character: "YN" gives true and "N" gives false, while a null or empty
	 * grpAuth grants the right.
	 */
	public boolean hasPayBillAuth(){
		if(grpAuth ==null || grpAuth.length()<1)
		{
			return true;
		}
		return grpAuth.substring(0, 1).equals("Y");
	}
	
	/**
	 * Checks the twentieth character, at index 19; a grpAuth shorter than 20 characters denies the
	 * right, the opposite default to hasPayBillAuth.
	 */
	public boolean hasZengSongAuth(){
		if(grpAuth ==null || grpAuth.length()<20)
		{
			return false;
		}
		return grpAuth.substring(19, 20).equals("Y");
	}
}
