/*
 * Builds the FWYZLCommand objects for desk, food, payment, bill and status operations, with one
 * static method per operation. Each public builder first calls newCommand to fill the login and
 * device fields from the POS user, password and auth key/value. It then sets the command name from
 * one of the constants below, followed by the fields of that operation. Boolean flags become
 * "Y"/"N" text, and the two payment builders also serialize an OrderPay with
 * formatToXmlOrderPayData and put the result on the command. The class keeps no state beyond
 * constants, so the builders can be called in any order, and each call returns a newly created
 * command.
 */
package command;

import android.content.Context;

import com.telvebex.core.command.FWYZLCommand;
import com.telvebex.core.domain.OrderPay;
import app.util.AppUtil;
import app.util.StringUtils;

public class CommandFactory {
	/**
	 * Each constant is the text a builder passes to setCommand. Some are shared: PayDesk is used
	 * by both getCheckPayInfoCommand and getPayDeskCommand, and GetDeskPaymentInfo by both
	 * payment-info builders, so changing one value changes every builder that uses it.
	 */
	public static final String getLoginCommand_Name = "wxFwzlUserLogIn";
	public static final String getKaiTaiCommand_Name = "KaiTai";
	public static final String getChangeDeskCommand_Name = "ChangeDesk";
	public static final String getMergeDeskCommand_Name = "MergeDesk";
	public static final String getEditDeskCommand_Name = "EditDesk";
	public static final String getCancelDeskCommand_Name = "CancelDesk";
	public static final String getReturnFoodCommand_Name = "ReturnFood";
	public static final String getDeskHurryCommand_Name = "DeskHurry";
	public static final String getCatHurryCommand_Name = "CatHurry";
	public static final String getFoodHurryCommand_Name = "FoodHurry";
	public static final String getDeskWakeUpCommand_Name = "DeskWakeUp";
	public static final String getCatWakeUpCommand_Name = "CatWakeUp";
	public static final String getFoodWakeUpCommand_Name = "FoodWakeUp";
	public static final String getConfirmQtyCommand_Name = "ConfirmQty";
	public static final String getDeskSaleListCommand_Name = "GetDeskSaleList";
	public static final String getDeskPaymentInfoCommand_Name = "GetDeskPaymentInfo";
	public static final String getPayDeskCommand_Name = "PayDesk";
	public static final String getPrintDeskBillCommand_Name = "PrintDeskBill";
	public static final String getDeskDiscountCommand_Name = "DeskDiscount";
	public static final String getRoomInfoCommand_Name = "GetRoomInfo";
	/**
	 * The constant's name and its text differ: getTableInfoCommand sends GetDeskStateInfo, not a
	 * name with Table in it.
	 */
	public static final String getTableInfoCommand_Name = "GetDeskStateInfo";
	public static final String getCheckServerStatusCommand_Name = "CheckServerStatus";
	/**************************************************************/
	private static final String PayReamrk = "FWYZLApp付款";

	/**
	 * Fills the fields that every command carries. ClientVer and AppVersion both get the app
	 * version code as text (version code 42 gives "42"), CashierID repeats the user ID, DevSerial
	 * comes from AppUtil.getUniqueNo, and the auth key and value go to DogNo and DogPass. Command
	 * is left unset, so each caller must call setCommand afterwards.
	 */
	private static FWYZLCommand newCommand(Context context, String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue) {
		FWYZLCommand cmd = new FWYZLCommand();

		cmd.setClientVer(""+AppUtil.getVersionCode(context));
		cmd.setPosNo("01"); // pos终端号固定01
		cmd.setUserID(posUserID);
		cmd.setUserPass(posUserPass);
		cmd.setCashierID(posUserID);
		cmd.setDevSerial(AppUtil.getUniqueNo(context));
		cmd.setDogNo(posAuthKey);
		cmd.setDogPass(posAuthValue);
		cmd.setAppVersion(""+AppUtil.getVersionCode(context));

		return cmd;
	}

	/*******************************************************************/
	/******************************* 开始各种命令 *************************/
	/*******************************************************************/
	public static FWYZLCommand getLoginCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue, String terminalSN,String clientType) {
		// Login copies posAuthValue into FwAuthPass as well, so the same value is sent as both
		// DogPass and FwAuthPass; the terminal serial and client type are added only here.
		FWYZLCommand fwyzlCommand = newCommand(context,posUserID, posUserPass,posAuthKey, posAuthValue);
		fwyzlCommand.setCommand(getLoginCommand_Name);
		fwyzlCommand.setFwAuthPass(posAuthValue);
		fwyzlCommand.setTerminalSn(terminalSN);
		fwyzlCommand.setClientType(clientType);
		return fwyzlCommand;
	}
	
	/*************************************************************************/
	public static FWYZLCommand getKaiTaiCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String custCount) {
		// WaiterMan is taken from the POS user ID, so the logged-in user is recorded as the
		// waiter. custCount is passed on as the caller's text, with no number parsed here.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getKaiTaiCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setCustCount(custCount);
	    CheckRoomCashInfoCommand.setWaiterMan(posUserID);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getChangeDeskCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String sourceDeskNo, String destDeskNo) {
		// ChangeDesk moves from sourceDeskNo to destDeskNo, and the order of the two arguments
		// decides which desk is the source.
		FWYZLCommand changeDeskCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		changeDeskCommand.setCommand(getChangeDeskCommand_Name);
		changeDeskCommand.setSourceDeskNo(sourceDeskNo); // 源桌号
		changeDeskCommand.setDestDeskNo(destDeskNo); // 目的桌号
		return changeDeskCommand;
	}

	public static FWYZLCommand getMergeDeskCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String sourceDeskNo, String destDeskNo) {
		FWYZLCommand changeDeskCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		// The fields are the same as in getChangeDeskCommand and only the command name differs, so
		// calling the wrong builder sends the other operation with identical data.
		changeDeskCommand.setCommand(getMergeDeskCommand_Name);
		changeDeskCommand.setSourceDeskNo(sourceDeskNo); // 源桌号
		changeDeskCommand.setDestDeskNo(destDeskNo); // 目的桌号
		return changeDeskCommand;
	}

	public static FWYZLCommand getEditDeskCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String custCount) {
		// Fills the same desk, customer-count and WaiterMan fields as getKaiTaiCommand, but under
		// the EditDesk name.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getEditDeskCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setCustCount(custCount);
		CheckRoomCashInfoCommand.setWaiterMan(posUserID);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getCancelDeskCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo) {
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		// Only the desk number is added to the base fields.
		CheckRoomCashInfoCommand.setCommand(getCancelDeskCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getReturnFoodCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String foodNo, String foodQty, String returnReason,
			String ItemSeq) {
		// ItemSeq is sent along with foodNo, so the command names one bill line (the ItemSeq of
		// PosTableBillListItem) rather than every line of that food. foodQty and returnReason are
		// passed through as given.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getReturnFoodCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setFoodNo(foodNo);
		CheckRoomCashInfoCommand.setFoodQty(foodQty);
		CheckRoomCashInfoCommand.setReturnReason(returnReason);
		CheckRoomCashInfoCommand.setItemSeq(ItemSeq);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getDeskHurryCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo) {
		// The Hurry and WakeUp builders come in three scopes: desk only, desk plus category
		// number, and desk plus food number. Each scope has its own command name.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getDeskHurryCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getCatHurryCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String catNo) {
		// Desk plus catNo scope of the Hurry family.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getCatHurryCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setCatNo(catNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getFoodHurryCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String foodNo) {
		// Desk plus foodNo scope of the Hurry family.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getFoodHurryCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setFoodNo(foodNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getDeskWakeUpCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo) {
		// WakeUp builders mirror the three Hurry scopes field for field and differ only in the
		// command name.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getDeskWakeUpCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getCatWakeUpCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String catNo) {
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getCatWakeUpCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setCatNo(catNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getFoodWakeUpCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String foodNo) {
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getFoodWakeUpCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setFoodNo(foodNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getConfirmQtyCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String foodNo, String foodQty, String ItemSeq) {
		// Sets the same desk, food, quantity and ItemSeq fields as getReturnFoodCommand but sends
		// no reason.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getConfirmQtyCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setFoodNo(foodNo);
		CheckRoomCashInfoCommand.setFoodQty(foodQty);
		CheckRoomCashInfoCommand.setItemSeq(ItemSeq);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getDeskSaleListCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo,boolean isQuickMode,String uniqueFlowNo) {
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getDeskSaleListCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		// quickMode becomes "Y" or "N", so false is still sent as "N" rather than left out.
		// uniqueFlowNo is passed on unchanged.
		CheckRoomCashInfoCommand.setQuickMode(isQuickMode?"Y":"N");
		CheckRoomCashInfoCommand.setUniqueFlowNo(uniqueFlowNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getDeskPaymentInfoCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, boolean isQuickMode,String uniqueFlowNo) {
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getDeskPaymentInfoCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setQuickMode(isQuickMode?"Y":"N");
		CheckRoomCashInfoCommand.setUniqueFlowNo(uniqueFlowNo);
		return CheckRoomCashInfoCommand;
	}
	
	public static FWYZLCommand getDeskPaymentInfoWithMbCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, boolean isQuickMode,String uniqueFlowNo,String memberCardNo) {
		// Uses the same command name as getDeskPaymentInfoCommand, but always sends UseMemberPrice
		// "Y" together with the member card number. The plain builder sets neither field.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getDeskPaymentInfoCommand_Name);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setQuickMode(isQuickMode?"Y":"N");
		CheckRoomCashInfoCommand.setUniqueFlowNo(uniqueFlowNo);
		CheckRoomCashInfoCommand.setUseMemberPrice("Y");
		CheckRoomCashInfoCommand.setCardNo(memberCardNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getRoomInfoCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue) {
		// Sends only the base fields from newCommand plus the command name.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getRoomInfoCommand_Name);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getTableInfoCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String roomNo, String deskNo) {
		// Sends both roomNo and deskNo with the base fields.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getTableInfoCommand_Name);
		CheckRoomCashInfoCommand.setRoomNo(roomNo);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getCheckServerStatusCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue) {
		// Like getRoomInfoCommand, carries no operation fields beyond the command name.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getCheckServerStatusCommand_Name);
		return CheckRoomCashInfoCommand;
	}

	public static FWYZLCommand getCheckPayInfoCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String payNo, String amt, String changeAmt, String deskNo,String uniqueFlowNo) {
		// Builds a PayDesk command with CheckOnly "Y". Unlike getPayDeskCommand, it sets no
		// QuickMode, UseMemberPrice or PrintDriverName.
		FWYZLCommand CheckPayInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckPayInfoCommand.setCommand(getPayDeskCommand_Name);
		CheckPayInfoCommand.setUniqueFlowNo(uniqueFlowNo);
		CheckPayInfoCommand.setDeskNo(deskNo);
		CheckPayInfoCommand.setCheckOnly("Y");

		// PayCardNo and OutFlowNo are set to empty strings here, and DiscAmt is not set at all.
		// The remark is the fixed PayReamrk text shared with getPayDeskCommand, while amt and
		// changeAmt keep the caller's text.
		OrderPay orderPay = new OrderPay();
		orderPay.PayNo = payNo;
		orderPay.PayAmt = amt;
		orderPay.ChangeAmt = changeAmt;
		orderPay.PayCardNo = StringUtils.emptyString();
		orderPay.OutFlowNo = StringUtils.emptyString();
		orderPay.PayRemark = PayReamrk;
		CheckPayInfoCommand.setOrderPay(orderPay.formatToXmlOrderPayData());
		return CheckPayInfoCommand;
	}

	public static FWYZLCommand getPayDeskCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String payNo, String payAmt, String payCardNo,
			String outFlowNo, String printDriverName,String uniqueFlowNo,
			String changeAmt,boolean needResultDataList, boolean quickMode,String discAmt,boolean useMemberPrice) {
		FWYZLCommand payDeskCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		// Sends the same command name as getCheckPayInfoCommand, but does not set CheckOnly.
		payDeskCommand.setCommand(getPayDeskCommand_Name);
		payDeskCommand.setUniqueFlowNo(uniqueFlowNo);
		payDeskCommand.setQuickMode(quickMode?"Y":"N");

		payDeskCommand.setDeskNo(deskNo);
		// UseMemberPrice is always sent, "Y" or "N". getDeskPaymentInfoWithMbCommand, by contrast,
		// only ever sends "Y".
		payDeskCommand.setUseMemberPrice(useMemberPrice?"Y":"N");
		// needResultDataList takes priority over printDriverName. When it is true, the literal
		// "NeedResultDataList" goes into PrintDriverName and the given driver name is dropped, so
		// (true, "PrinterA") sends NeedResultDataList and (false, "PrinterA") sends PrinterA.
		if (needResultDataList) {
			payDeskCommand.setPrintDriverName("NeedResultDataList");
		}else {
			payDeskCommand.setPrintDriverName(printDriverName);
		}

		// Unlike getCheckPayInfoCommand, the card number, outside flow number and DiscAmt all come
		// from the caller. The remark is still the fixed PayReamrk.
		OrderPay orderPay = new OrderPay();
		orderPay.PayNo = payNo;
		orderPay.PayAmt = payAmt;
		orderPay.ChangeAmt = changeAmt;
		orderPay.PayCardNo = payCardNo;
		orderPay.OutFlowNo = outFlowNo;
		orderPay.PayRemark = PayReamrk;
		orderPay.DiscAmt = discAmt;
		payDeskCommand.setOrderPay(orderPay.formatToXmlOrderPayData());
		return payDeskCommand;
	}

	public static FWYZLCommand getPrintDeskBillCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String _deskNo, String printDriverName, boolean needResultDataList,boolean quickMode,
			String uniqueFlowNo) {
		FWYZLCommand printDeskBillCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		printDeskBillCommand.setCommand(getPrintDeskBillCommand_Name);
		printDeskBillCommand.setDeskNo(_deskNo);
		printDeskBillCommand.setQuickMode(quickMode?"Y":"N");
		printDeskBillCommand.setUniqueFlowNo(uniqueFlowNo);
		// Follows the same rule as getPayDeskCommand: when needResultDataList is true, the given
		// printDriverName is replaced by "NeedResultDataList".
		if (needResultDataList) {
			printDeskBillCommand.setPrintDriverName("NeedResultDataList");
		}else {
			printDeskBillCommand.setPrintDriverName(printDriverName);
		}
		return printDeskBillCommand;
	}

	public static FWYZLCommand getDeskDiscountCommand(Context context,String posUserID,
			String posUserPass, String posAuthKey, String posAuthValue,
			String deskNo, String DiscType, String DiscValue,
			String authID,boolean quickMode,String uniqueFlowNo) {
		// Sends CheckOnly "Y" like getCheckPayInfoCommand, but the discount travels as a raw
		// OrderDisc element set through setOrderDiscNode instead of an OrderPay.
		FWYZLCommand CheckRoomCashInfoCommand = newCommand(context,posUserID, posUserPass,
				posAuthKey, posAuthValue);
		CheckRoomCashInfoCommand.setCommand(getDeskDiscountCommand_Name);
		CheckRoomCashInfoCommand.setQuickMode(quickMode?"Y":"N");
		CheckRoomCashInfoCommand.setUniqueFlowNo(uniqueFlowNo);
		CheckRoomCashInfoCommand.setDeskNo(deskNo);
		CheckRoomCashInfoCommand.setCheckOnly("Y");

		// 拼接 <OrderDisc DiscType="..." DiscValue="..." AuthId="..." /> 节点
		String dataStr = StringUtils.emptyString();
		// The element is built by plain concatenation. DiscType "1", DiscValue "9.5" and authID
		// "U01" give <OrderDisc DiscType="1" DiscValue="9.5" AuthId="U01" />, with each value
		// inserted exactly as given.
		dataStr += "<OrderDisc";
		dataStr += " DiscType=\"" + DiscType + "\"";
		dataStr += " DiscValue=\"" + DiscValue + "\"";
		dataStr += " AuthId=\"" + authID + "\"";
		dataStr += " />";
		CheckRoomCashInfoCommand.setOrderDiscNode(dataStr);
		return CheckRoomCashInfoCommand;
	}
}
