/*
 * Holds one refund record as filled from a JSON row by AppRefundRsltV2, with plain accessors for
 * each field plus two helpers that turn the stored integer fee into display text. The fee is kept
 * as an integer count of hundredths, and both string getters divide it by 100 through NumberUtils.
 */
package com.telvebex.core.domain;

import app.util.NumberUtils;

public class AppRefund {
	private String clientTradeNo;
	private String outTradeNo;
	private String dogNo;
	private String remark;
	/**
	 * Integer count of hundredths of the amount; the JSON parser fills it from an int read, so a
	 * value set that way stays within the int range.
	 */
	private long totalFee;
	private int tid;
	private int tradeType;
	private int state;
	private String sysTraceNo;	
	private String createTimeString;
	
	
	public long getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(long totalFee) {
		this.totalFee = totalFee;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public String getDogNo() {
		return dogNo;
	}
	public void setDogNo(String dogNo) {
		this.dogNo = dogNo;
	}
	public String getClientTradeNo() {
		return clientTradeNo;
	}
	public void setClientTradeNo(String clientTradeNo) {
		this.clientTradeNo = clientTradeNo;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	public int getTradeType() {
		return tradeType;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSysTraceNo() {
		return sysTraceNo;
	}
	public void setSysTraceNo(String sysTraceNo) {
		this.sysTraceNo = sysTraceNo;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	public String getCreateTimeString() {
		return createTimeString;
	}
	public void setCreateTimeString(String createTimeString) {
		this.createTimeString = createTimeString;
	}

	/**
	 * True only when tradeType is exactly 1; the parser's default of 0 for a missing TradeType
	 * yields false.
	 */
	public boolean isScan() {
		return tradeType == 1;
	}
	
	/**
	 * totalFee holds hundredths of the shown amount, so 1234 gives 12.34. Joining it with "" turns
	 * the long into the string form that NumberUtils takes.
	 */
	public String getTotalFeeString(){
		return NumberUtils.divideStringFloat("" + totalFee, "100.00");
	}
	/**
	 * Divides by the string 100 and then passes 2 to formatFloatNum as the digit count, so a fee
	 * of 1234 is first turned into 12.34 before formatting.
	 */
	public String getTotalFeeStringDesc(){
		return NumberUtils.formatFloatNum(NumberUtils.divideFloat("" + totalFee, "100"), 2);
	}
}
