/*
 * Collects the string parameters of one POS client command through setters and turns them into a
 * single XML request with root ClientCommand when toCommandString is called. Callers fill the
 * fields first and then serialize; the element order comes from the method body, not from the
 * field order. Each serialization also computes a signature over four of the fields and stores it
 * in clientSign, replacing any value set earlier, so getClientSign reflects the last call.
 */
package com.telvebex.core.command;

import app.util.AppUtil;
import app.util.StringUtils;

import java.util.SortedMap;
import java.util.TreeMap;

/**********************************************************/
/******************* 服务员掌上通 pos命令类型 **************************/
/**********************************************************/

public class FWYZLCommand extends CommandBase {

	/********************** 私有成员变量 *********************************/

	private String clientType;
	private String appVersion;
	private String quickMode; // 快速模式，传Y或N
	/**
	 * Overwritten by toCommandString before it is written out, so a value passed to setClientSign
	 * never reaches the XML.
	 */
	private String clientSign;
	private String clientVer;
	private String ver;
	private String command;
	private String devSerial; // 设备序列号
	private String posNo; // 收银机号，通常设置为“01”
	private String userID; // 服务员编号
	private String userPass; // 服务员密码
	private String cashierID; // 收银员编号
	private String custCount;
	private String dogNo;
	private String dogPass;
	private String deskNo;
	private String waiterMan; // 当前服务员
	private String sourceDeskNo; // 源桌号
	private String destDeskNo; // 目的桌号
	private String catNo;
	private String foodNo; // 菜品编号
	private String roomNo;
	private String checkOnly; // 仅预结
	private String printDriverName; // 需要返回打印结果时，请传递NeedResultDataList
	/**
	 * Treated as ready-made XML content: toCommandString wraps it in OrderPay tags without
	 * escaping it and leaves the element out when it is null or empty.
	 */
	private String orderPay; // 付款时的参数字段
	private String returnReason;// 退菜原因
	private String foodQty;// 菜品数量
	private String fwAuthPass;
	/**
	 * Holds a complete XML element rather than a plain value; see toCommandString for where it is
	 * placed.
	 */
	private String orderDiscNode;
	private String uniqueFlowNo;
	private String terminalSn;

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getTerminalSn() {
		return terminalSn;
	}

	public void setTerminalSn(String terminalSn) {
		this.terminalSn = terminalSn;
	}

	public String getQuickMode() {
		return quickMode;
	}

	public void setQuickMode(String quickMode) {
		this.quickMode = quickMode;
	}

	public String getUniqueFlowNo() {
		return uniqueFlowNo;
	}

	public void setUniqueFlowNo(String uniqueFlowNo) {
		this.uniqueFlowNo = uniqueFlowNo;
	}

	public String getClientVer() {
		return clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public String getClientSign() {
		return clientSign;
	}

	public void setClientSign(String clientSign) {
		this.clientSign = clientSign;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/********************** get/set ************************/
	public void setDevSerial(String devSerial) {
		this.devSerial = devSerial;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public void setCustCount(String custCount) {
		this.custCount = custCount;
	}

	public String getDogNo() {
		return dogNo;
	}

	public void setDogNo(String dogNo) {
		this.dogNo = dogNo;
	}

	public void setPosNo(String posNo) {
		this.posNo = posNo;
	}

	public void setCashierID(String cashierID) {
		this.cashierID = cashierID;
	}

	public void setDeskNo(String deskNo) {
		this.deskNo = deskNo;
	}

	public void setWaiterMan(String waiterMan) {
		this.waiterMan = waiterMan;
	}

	public void setSourceDeskNo(String sourceDeskNo) {
		this.sourceDeskNo = sourceDeskNo;
	}

	public void setDestDeskNo(String destDeskNo) {
		this.destDeskNo = destDeskNo;
	}

	public void setCatNo(String catNo) {
		this.catNo = catNo;
	}

	public void setFoodNo(String foodNo) {
		this.foodNo = foodNo;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public void setCheckOnly(String checkOnly) {
		this.checkOnly = checkOnly;
	}

	public void setPrintDriverName(String printDriverName) {
		this.printDriverName = printDriverName;
	}

	public void setOrderPay(String orderPay) {
		this.orderPay = orderPay;
	}

	public void setFoodQty(String foodQty) {
		this.foodQty = foodQty;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	private String itemSeq;

	public void setDogPass(String dogPass) {
		this.dogPass = dogPass;
	}

	public String getFwAuthPass() {
		return this.fwAuthPass;
	}

	public void setFwAuthPass(String fwAuthPass) {
		this.fwAuthPass = fwAuthPass;
	}

	public String getOrderDiscNode() {
		return this.orderDiscNode;
	}

	public void setOrderDiscNode(String orderDiscNode) {
		this.orderDiscNode = orderDiscNode;
	}

	public String getItemSeq() {
		return this.itemSeq;
	}

	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}

	private String useMemberPrice;// 返回会员价 Y:使用，N:不使用
	private String cardNo;// 卡号

	public String getUseMemberPrice() {
		return useMemberPrice;
	}

	public void setUseMemberPrice(String useMemberPrice) {
		this.useMemberPrice = useMemberPrice;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * Builds the request by plain string appends: an XML declaration, then one child per field
	 * through AppendNode in a fixed order, then the signature, then the closing tag. Ver, CharSet
	 * and DevType are literals, not field values. Calling it again recomputes the signature from
	 * the current fields.
	 */
	@Override
	public String toCommandString() {

		final StringBuilder command = new StringBuilder();
		command.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		command.append("<ClientCommand>");

		// The version sent here is this literal, not the ver field.
		AppendNode(command, "Ver", "20150908");
		AppendNode(command, "DevSerial", devSerial);

		AppendNode(command, "Command", this.command);
		AppendNode(command, "CharSet", "gb2312");
		AppendNode(command, "DevType", "FwzlApp");

		AppendNode(command, "UserID", userID);
		AppendNode(command, "UserPass", userPass);
		AppendNode(command, "CustCount ", custCount);
		AppendNode(command, "DogNo", dogNo);
		AppendNode(command, "DogPass", dogPass);

		AppendNode(command, "PosNo", posNo);
		AppendNode(command, "CashierID", cashierID);

		AppendNode(command, "DeskNo", deskNo);
		AppendNode(command, "WaiterMan", waiterMan);

		AppendNode(command, "SourceDeskNo", sourceDeskNo);
		AppendNode(command, "DestDeskNo", destDeskNo);
		AppendNode(command, "CatNo", catNo);
		AppendNode(command, "FoodNo", foodNo);
		AppendNode(command, "FoodQty", foodQty);
		AppendNode(command, "ReturnReason", returnReason);
		// Written by hand instead of through AppendNode so the element is present even when roomNo
		// is unset. escapeXml is applied to the value here.
		command.append("<RoomNo>" + escapeXml(roomNo)
				+ "</RoomNo>"); // 特殊，始终输出该节点，为空时传空字串
		AppendNode(command, "CheckOnly", checkOnly);
		AppendNode(command, "PrintDriverName", printDriverName);
		// The guard skips both null and empty values. The value is concatenated unescaped, so it
		// may carry nested elements.
		if (orderPay != null && orderPay.length() > 0) AppendNodeIfNotNull(command, "<OrderPay>" + orderPay + "</OrderPay>");

		AppendNode(command, "ClientVer", clientVer);
		AppendNode(command, "fwAuthPass", fwAuthPass);

		AppendNode(command, "uniqueFlowNo", uniqueFlowNo);
		AppendNode(command, "QuickMode", quickMode);
		AppendNode(command, "TerminalSn", terminalSn);
		AppendNode(command, "AppVersion", appVersion);
		AppendNode(command, "ClientType", clientType);
		AppendNode(command, "ItemSeq", itemSeq);
		AppendNode(command, "UseMemberPrice", useMemberPrice);
		AppendNode(command, "CardNo", cardNo);
		// orderDiscNode already holds a whole element built by CommandFactory, so no tag name
		// is passed and it is appended as it is, after CardNo.
		AppendNodeIfNotNull(command, orderDiscNode);

		// 关于签名部分
		{
			// 对字符串进行把请求的签名字符串进行排序
			final SortedMap<String, String> map = new TreeMap<String, String>();

			map.put("DevSerial", devSerial);
			map.put("Command", this.command);
			map.put("UserID", userID);
			map.put("UserPass", userPass);

			// genSign receives only these four sorted pairs plus the key suffix, so changing any
			// other element leaves the signature unchanged. The result is stored in clientSign as
			// a side effect of serializing.
			clientSign = AppUtil
					.genSign(map, "&skey=YOUR_CLIENT_SIGN_KEY");

			// Appended after every other child, so ClientSign is the last element inside
			// ClientCommand.
			AppendNode(command, "ClientSign", clientSign);
		}

		command.append("</ClientCommand>");
		return command.toString();
	}

}
