package com.telvebex.core.command;

import app.util.StringUtils;

/**
 * Builds the ClientCommand XML request. Every element is always written, even when its field was
 * never set, except OrderPay and CheckOnly, which appear only when they have content.
 */
public class SKZLCommand extends CommandBase
{
	private String cltVersion;
	private String userPass;
	private String command;
	private String userID;
	private String userPassword;  //用户密码
	private String devSerial;  //设备序列号
	private String cashierID;  //收银员ID
	private String posNo;  //POS机号
	private String roomNo;  //房间号
	 private String custCount;  //客位数
	 private String deskNo;   //台号
	private String waiterMan;  //点菜人姓名，默认为空
	 private String sourceDeskNo;
	 private String destDeskNo;
	     private String printDriverName;
	private String ordRemarkManual;  //点菜备注,默认为空
	 private String orderPay;  //收银参数
	 private String checkOnly;
	 private String uniqueFlowNo;
	public String getUniqueFlowNo() {
		return uniqueFlowNo;
	}
	public void setUniqueFlowNo(String uniqueFlowNo) {
		this.uniqueFlowNo = uniqueFlowNo;
	}
	
	/**
	 * 设置协议版本
	 * @param cltVersion  协议版本
	 */
	public void setCltVersion(String cltVersion)
	{
		this.cltVersion = cltVersion;
	}
	
	/**
	 * 设置密码
	 * @param userPass  密码
	 */
	public void setUserPass(String userPass)
	{
		this.userPass = userPass;
	}
	
	public void setCommand(String command) {
		this.command = command;
	}
	
	/**
	 * 设置用户ID
	 * @param userID 用户ID
	 */
	public void setUserID(String userID)
	{
		this.userID = userID;
	}
	
	/**
	 * 设置用户密码
	 * @param userPassword 用户密码
	 */
	public void setUserPassword(String userPassword)
	{
		this.userPassword = userPassword;
	}
	
	/**
	 * 设置设备序列号
	 * @param devSerial 设备序列号
	 */
	public void setDevSerial(String devSerial)
	{
		this.devSerial = devSerial;
	}
	
	/**
	 * 设置收银员ID
	 * @param cashierID 收银员ID
	 */
	public void setCashierID(String cashierID)
	{
		this.cashierID = cashierID;
	}
	
	/**
	 * 设置POS机号
	 * @param posNo  POS机号
	 */
	public void setPosNo(String posNo)
	{
		this.posNo = posNo;
	}
	
	/**
	 * 设置点菜人姓名，默认为空
	 * @param waiterMan 点菜人姓名
	 */
	public void setWaiterMan(String waiterMan)
	{
		this.waiterMan = waiterMan;
	}
	
	/**
	 * 设置点菜备注,默认为空
	 * @param ordRemarkManual 点菜备注
	 */
	public void setOrdRemarkManual(String ordRemarkManual)
	{
		this.ordRemarkManual = ordRemarkManual;
	}

	/**
	 * 获取房号
	 * @return 房号
	 */
	public String getRoomNo() {
		return roomNo;
	}

	/**
	 * 设置房号
	 * @param roomNo 房号
	 */
	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	/**
	 * 设置台号
	 * @param deskNo 台号
	 */
	public void setDeskNo(String deskNo) {
		this.deskNo = deskNo;
	}

	/**
	 * 设置客位数
	 * @param custCount 客位数
	 */
	public void setCustCount(String custCount) {
		this.custCount = custCount;
	}

	/**
	 * 设置原台号
	 * @param sourceDeskNo 原台号
	 */
	public void setSourceDeskNo(String sourceDeskNo) {
		this.sourceDeskNo = sourceDeskNo;
	}
	/**
	 * 设置目标台号
	 * @param destDeskNo 目标台号
	 */
	public void setDestDeskNo(String destDeskNo) {
		this.destDeskNo = destDeskNo;
	}
	
	public void setOrderPay(String orderPay) {
		this.orderPay = orderPay;
	}
	
	public void setCheckOnly(String checkOnly) {
		this.checkOnly = checkOnly;
	}	
	
	public void setPrintDriverName(String printDriverName) {
		this.printDriverName = printDriverName;
	}	
	
	/**
	 * Values are escaped before being concatenated, so a value containing < or & stays as text
	 * rather than changing the document structure. OrderPay already holds its Data element and
	 * goes in as it is.
	 */
	@Override
	public String toCommandString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<ClientCommand>");
        sb.append("<CltVersion>" + escapeXml(this.cltVersion) + "</CltVersion>");
        sb.append("<CharSet>gb2312</CharSet>");
		sb.append("<DevType>PayApp</DevType>");
		// UserPass and UserPassword are separate elements filled by separate setters; setting one
		// leaves the other as it was.
		sb.append("<UserPass>" + escapeXml(this.userPass) + "</UserPass>");
		sb.append("<Command>" + escapeXml(this.command) + "</Command>");
        sb.append("<UserID>" + escapeXml(this.userID) + "</UserID>");
        sb.append("<UserPassword>" + escapeXml(this.userPassword) + "</UserPassword>");
        sb.append("<DevSerial>" + escapeXml(this.devSerial) + "</DevSerial>");
		sb.append("<CashierID>" + escapeXml(this.cashierID) + "</CashierID>");
		sb.append("<PosNo>" + escapeXml(this.posNo) + "</PosNo>");

		sb.append("<RoomNo>" + escapeXml(this.roomNo) + "</RoomNo>");
		sb.append("<CustCount>" + escapeXml(this.custCount) + "</CustCount>");
		sb.append("<DeskNo>" + escapeXml(this.deskNo) + "</DeskNo>");
		sb.append("<WaiterMan>" + escapeXml(this.waiterMan) + "</WaiterMan>");
        sb.append("<SourceDeskNo>" + escapeXml(this.sourceDeskNo) + "</SourceDeskNo>");
        sb.append("<DestDeskNo>" + escapeXml(this.destDeskNo) + "</DestDeskNo>");
        sb.append("<PrintDriverName>" + escapeXml(this.printDriverName) + "</PrintDriverName>");
        
        sb.append("<OrdRemarkManual>" + escapeXml(this.ordRemarkManual) + "</OrdRemarkManual>");
        // This element name starts lowercase, unlike its siblings. XML names are case-sensitive,
        // so the reader must match this exact spelling.
        sb.append("<uniqueFlowNo>"+escapeXml(this.uniqueFlowNo)+"</uniqueFlowNo>");

        // The element is left out entirely when StringUtils.isNullOrTrimEmpty accepts the value,
        // instead of being written empty like the fields above.
        if(!StringUtils.isNullOrTrimEmpty(orderPay)){
        	sb.append("<OrderPay>" + StringUtils.notNullString(this.orderPay) + "</OrderPay>");
        }
        // Same rule as OrderPay: a blank CheckOnly produces no element at all.
        if(!StringUtils.isNullOrTrimEmpty(checkOnly)){
        	sb.append("<CheckOnly>" + escapeXml(this.checkOnly) + "</CheckOnly>");
        }
		sb.append("</ClientCommand>");
		return sb.toString();
	}
}
