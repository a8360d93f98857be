/*
 * Builds a client command as an XML string from plain string properties set through the setters.
 * toXmlString writes each property as a child of ClientCommand in a fixed order, sending every
 * value through one of two appendXml overloads. UserID, UserPass, StoreNo, DogNo and DogPass
 * always appear, empty if unset. The other elements appear only when their value is set and
 * non-empty.
 */
package com.telvebex.core.command;

public class YYZLCommand
{
	private String devSerial;
	private String devType; 
	private String command;
	private boolean needEmptyStoreNode;
	private String userID; //用户ID 
	private String userPass;
	private String userNewPass;	
	private String storeNo;
	private String dogNo;
	private String dogPass;
	private String beginDate; //营业日期
	private String endDate;
	private String serviceType;
	
	public String getDevSerial() {
		return devSerial;
	}
	public void setDevSerial(String devSerial) {
		this.devSerial = devSerial;
	}
	public String getDevType() {
		return devType;
	}
	public void setDevType(String devType) {
		this.devType = devType;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserPass() {
		return userPass;
	}
	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}
	public String getUserNewPass() {
		return userNewPass;
	}
	public void setUserNewPass(String userNewPass) {
		this.userNewPass = userNewPass;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStoreNo() {
		return storeNo;
	}
	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getDogNo() {
		return dogNo;
	}
	public void setDogNo(String dogNo) {
		this.dogNo = dogNo;
	}
	public String getDogPass() {
		return dogPass;
	}
	public void setDogPass(String dogPass) {
		this.dogPass = dogPass;
	}
	
	
	public boolean isNeedEmptyStoreNode() {
		return needEmptyStoreNode;
	}
	public void setNeedEmptyStoreNode(boolean needEmptyStoreNode) {
		this.needEmptyStoreNode = needEmptyStoreNode;
	}
	/**
	 * 转换为xml字符串
	 * @return xml字符串
	 */
	public String toXmlString()
	{
		StringBuilder sb = new StringBuilder();
		// The declaration names gb2312, but the method returns a Java String, so whatever turns it
		// into bytes must use that charset for the declaration to hold.
		sb.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
		sb.append("<ClientCommand>");
		appendXml(this.getDevSerial(), sb, "DevSerial");
		appendXml(this.getDevType(), sb, "DevType");
		appendXml(this.getCommand(), sb, "Command");
		
		// Passing true means a null UserID still yields <UserID></UserID> instead of no element.
		appendXml(this.getUserID(), sb, "UserID", true);
		appendXml(this.getUserPass(), sb, "UserPass", true);
		appendXml(this.getUserNewPass(), sb, "UserNewPass");
		appendXml(this.getBeginDate(), sb, "BeginDate");
		appendXml(this.getEndDate(), sb, "EndDate");
		appendXml(this.getStoreNo(), sb, "StoreNo", true);
		appendXml(this.getServiceType(), sb, "ServiceType");
		appendXml(this.getDogNo(), sb, "DogNo", true);
		appendXml(this.getDogPass(), sb, "DogPass", true);
		sb.append("</ClientCommand>");
		return sb.toString();
	}
	
	/**
	 * Writes the element only for a non-null value longer than zero; a single space counts as
	 * present. For example, name DevType with value PayApp gives <DevType>PayApp</DevType>.
	 */
	public void appendXml(String value,StringBuilder sb,String name){
		if(value != null && value.length() > 0){
			sb.append(String.format("<%s>%s</%s>", name,value,name));  //值不为空时才生成节点
		}
	}
	
	/**
	 * For a null or "" value, true writes <name></name> and false writes nothing, so false behaves
	 * exactly like the three-argument overload.
	 */
	public void appendXml(String value,StringBuilder sb,String name,boolean forceStoreNode){
		if(value != null && value.length() > 0){
			sb.append(String.format("<%s>%s</%s>", name,value,name));
		}else{
			if(forceStoreNode){
				sb.append(String.format("<%s></%s>", name,name));  //如果值不存在也要生成节点
			}
		}
	}
	
}
