/*
 * Holds one table's order in progress: the food items, running per-category and per-food quantity
 * tallies, the table-level taste requirements and a client flow number. Items are staged by
 * prepareOrderFood and added by addPreOrderFood, which merges an item into an equal existing item
 * or appends it. The add, remove, change and delete methods each adjust both tallies together with
 * the list, clamping tallies at zero. Totals are summed from the items plus taste charges.
 * genPosServerOrderPack turns the whole state into an XML command string, and saving and loading
 * are handed to OrderPackStorage.
 */
package zzdc.telvebex.com.bll;

import android.content.Context;

import com.telvebex.core.client.pay.PayClientUtils;
import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.domain.TasteInfo;
import com.telvebex.core.utils.CommonUtil;
import com.telvebex.core.utils.NumberUtil;
import com.telvebex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.model.db.OrderPackStorage;
import zzdc.telvebex.com.model.entity.OrderPay;

/**
 * 订单管理类用于管理点餐时的订单数据 职责包括：添加/删除订单项，计算汇总值
 */
public class OrderPackManager {

	private String tableNo; // 客台号
	private int cusCount; // 就餐人数
	private ArrayList<FoodInfo> orderList; // 当前客台点单列表
	/**
	 * Kept in step with orderList only by the add, remove, change and delete methods; replacing
	 * orderList through its setter leaves this map and foodAmount as they were.
	 */
	private HashMap<String, Float> cateAmount; // key为分类唯一键，value为货品分类份数
	private HashMap<String, Float> foodAmount; // key为货品编号，value为份数
	private ArrayList<TasteInfo> tasteList; // 当前客台所有口味要求
	private OrderPay orderPay; // 会员卡支付信息
	/**
	 * Null at construction and set to empty by finishOrderList; genFlowNo treats both as not yet
	 * generated.
	 */
	private String uniqueFlowNo; // 客户端交易流水号
	private FoodInfo preOrderFood; // 缓存即将要加入购物车的订单项

	/**
	 * 准备货品订单项
	 */
	public void prepareOrderFood(FoodInfo foodInfo) {

		// 时价货品点单时价格为0
		if (foodInfo.isShiJia()) {
			// The price is set on the caller's object before cloning, so the argument itself also
			// ends up with price "0".
			foodInfo.setSalePrice1("0");
		}
		// 深拷贝
		preOrderFood = foodInfo.deepClone();
	}

	public FoodInfo getPreOrderFood() {
		return preOrderFood;
	}

	private void setTasteList(ArrayList<TasteInfo> list) {

		tasteList = list;
	}

	/**
	 * 口味要求列表
	 */
	public ArrayList<TasteInfo> getTasteList() {
		return tasteList;
	}

	/**
	 * 口味订单表达式
	 *
	 * @param isZdy
	 *            true取自定义口味，false取非自定义口味
	 */
	public String getTasteOrderPackString(boolean isZdy) {
		// Starts empty, so with no matching selected tastes the result is an empty string.
		String result = StringUtil.emptyString();
		ArrayList<TasteInfo> tTasteList = getTasteList();
		if (tTasteList != null && tTasteList.size() > 0) {
			for (int i = 0; i < tTasteList.size(); i++) {
				TasteInfo tInfo = tTasteList.get(i);
				if (tInfo.isSelected()) {
					// Only selected tastes whose manual flag equals isZdy are kept. For example,
					// selected A (not manual), B (manual) and C (not manual) with isZdy false give
					// "A,C".
					if (isZdy == tInfo.isManual()) {
						result += tInfo.getOrderPackString() + ",";
					}
				}
			}
		}

		// Each kept taste adds a trailing comma, so one final comma is stripped.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * 就餐人数
	 */
	public int getCusCount() {
		return cusCount;
	}

	public void setCusCount(int cusCount) {
		this.cusCount = cusCount;
	}

	/**
	 * 桌台编号
	 */
	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}

	/**
	 * 当前订单菜单总数
	 */
	public float getOrderListTotalQty() {
		// Sums only top-level items, so set-meal components are not counted. Quantities 2 and 1.5
		// give 3.5.
		float result = 0F;
		for (FoodInfo info : orderList) {
			result += info.getSaleQty();
		}
		return result;
	}

	/**
	 * 当前订单菜单总数描述
	 */
	public String getOrderListTotalQtyDesc() {
		return NumberUtil.getShortString(getOrderListTotalQty());
	}

	/**
	 * 当前订单总金额(含口味收费项)
	 */
	public float computeOrderListTotalPrice() {
		float result = 0F;
		for (int i = 0; i < orderList.size(); i++) {
			result += orderList.get(i).computeSubTotalPrice();
		}
		// 按比例收费的口味项以货品小计为基数
		float foodTotal = result;
		for (TasteInfo info : tasteList) {
			if (!info.isSelected())
				continue;
			result += info.isAmtByPercent() ? info.getReasonAmt() * foodTotal / 100
					: info.getReasonAmt();
		}
		return result;
	}

	/**
	 * 当前订单总金额描述(含口味收费项)
	 */
	public String computeOrderListTotalPriceDesc() {
		// Rounds half up to two decimals, so 12.345 is shown as "12.35".
		return NumberUtil.transRoundHalfUpPlainString(
				computeOrderListTotalPrice(), 2);
	}

	/**
	 * 会员卡支付信息
	 */
	public OrderPay getOrderPay() {
		return orderPay;
	}

	public void setOrderPay(OrderPay orderPay) {
		this.orderPay = orderPay;
	}

	/**
	 * 当前订单项集合
	 */
	public ArrayList<FoodInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<FoodInfo> orderList) {
		this.orderList = orderList;
	}

	public HashMap<String, Float> getCateAmount() {
		return cateAmount;
	}

	public void setCateAmount(HashMap<String, Float> cateAmount) {
		this.cateAmount = cateAmount;
	}

	public HashMap<String, Float> getFoodAmount() {
		return foodAmount;
	}

	public void setFoodAmount(HashMap<String, Float> foodAmount) {
		this.foodAmount = foodAmount;
	}

	public OrderPackManager() {
		// All four collections start empty rather than null, so the summing and tally methods can
		// iterate them directly; tableNo and uniqueFlowNo start null.
		cateAmount = new HashMap<String, Float>();
		foodAmount = new HashMap<String, Float>();
		orderList = new ArrayList<FoodInfo>();
		tasteList = new ArrayList<TasteInfo>();
	}

	/**
	 * 清空订单项数据集合内容
	 */
	public void clearOrderList() {
		// Unlike finishOrderList, this keeps tableNo, cusCount and uniqueFlowNo, so a later pack
		// for the same table reuses the same flow number.
		orderList.clear();
		cateAmount.clear();
		foodAmount.clear();
		tasteList.clear();
	}

	/**
	 * 客户订单结账后清空订单数据集合
	 */
	public void finishOrderList() {
		// 订单项集合
		orderList.clear();
		cateAmount.clear();
		foodAmount.clear();
		// Clearing the flow number makes the next genPosServerOrderPack call generate a new one;
		// orderPay is not reset here.
		tableNo = StringUtil.emptyString();
		cusCount = 0;
		tasteList.clear();
		uniqueFlowNo = StringUtil.emptyString();
	}

	/**
	 * 获取订单项列表中所有货品订单项(包含组合货品)
	 */
	public ArrayList<FoodInfo> getAllFoodInfoInOrderList() {
		ArrayList<FoodInfo> result = new ArrayList<FoodInfo>();
		for (int i = 0; i < orderList.size(); i++) {
			FoodInfo tempFoodInfo = orderList.get(i);
			// Stamps each top-level item with its current list index, which delOrderListFoodInfo
			// uses to find it. Set-meal components are appended right after their parent but are
			// not stamped.
			tempFoodInfo.setOrderListPosition(i);
			result.add(tempFoodInfo);
			if (tempFoodInfo.getSuitFoodList() != null
					&& tempFoodInfo.getSuitFoodList().size() > 0) {
				result.addAll(tempFoodInfo.getSuitFoodList());
			}
		}
		return result;
	}

	/**
	 * 添加准备好要添加的货品订单项
	 */
	public void addPreOrderFood() {
		// Adds the object staged by prepareOrderFood, so prepareOrderFood must be called first.
		this.addFoodInfo(preOrderFood);
	}

	/**
	 * 将货品订单项加入订单项列表容器 判断是否需要合并订单项
	 */
	private void addFoodInfo(FoodInfo foodInfo) {
		FoodInfo tempFoodInfo = findFoodInfoInOrderListForAdd(foodInfo);
		// When an equal item already exists, only its quantity grows and the new object is
		// dropped. Existing quantity 2 plus an added 1 gives a single item with 3.
		if (tempFoodInfo == null) {
			this.orderList.add(foodInfo);
		} else {
			tempFoodInfo.setSaleQty(tempFoodInfo.getSaleQty()
					+ foodInfo.getSaleQty());
		}
		// 处理分类汇总
		Float fldCate = cateAmount.get(foodInfo.getCurrCateNo());
		if (fldCate == null) {
			cateAmount.put(foodInfo.getCurrCateNo(), foodInfo.getSaleQty());
		} else {
			fldCate = fldCate + foodInfo.getSaleQty();
			cateAmount.put(foodInfo.getCurrCateNo(), fldCate);
		}
		// 处理货品汇总
		Float fldFood = foodAmount.get(foodInfo.getNo());
		if (fldFood == null) {
			foodAmount.put(foodInfo.getNo(), foodInfo.getSaleQty());
		} else {
			fldFood = fldFood + foodInfo.getSaleQty();
			foodAmount.put(foodInfo.getNo(), fldFood);
		}
	}

	/**
	 * 简单移除一个对应货品编号的订单项 规则:从尾往头匹配订单项 1.找到则减少订单项-1如果减少后不大于0则移除 2. 修改分类汇总/货品汇总
	 *
	 * @param foodNo
	 *            货品编号
	 */
	public void simpleRemoveOneByFoodNo(String foodNo) {
		int index = -1;
		FoodInfo tempFoodInfo = null;
		// Matches by food number alone, newest first, so the most recently added item with that
		// number is decremented.
		for (int j = orderList.size() - 1; j >= 0; j--) {
			if (foodNo.equals(orderList.get(j).getNo())) {
				index = j;
				tempFoodInfo = orderList.get(j);
				break;
			}
		}
		if (tempFoodInfo != null) {
			// 1.减少订单项-1
			float qty = tempFoodInfo.getSaleQty() - 1;
			// An item with quantity at most 1 is removed outright. One with 0.5 is removed, yet
			// both tallies still drop by a full 1, and 0.5 − 1 is clamped to 0.
			if (qty <= 0) {
				orderList.remove(index);
			} else {
				tempFoodInfo.setSaleQty(qty);
			}
			// 2.修改分类汇总
			Float tempFldCate = cateAmount.get(tempFoodInfo.getCurrCateNo());
			// A tally missing for the key is left absent rather than created.
			if (tempFldCate != null) {
				tempFldCate = tempFldCate - 1;
				if (tempFldCate < 0) {
					tempFldCate = 0F;
				}
				cateAmount.put(tempFoodInfo.getCurrCateNo(), tempFldCate);
			}
			// 3.修改货品汇总
			Float tempFldFood = foodAmount.get(tempFoodInfo.getNo());
			if (tempFldFood != null) {
				tempFldFood = tempFldFood - 1;
				if (tempFldFood < 0) {
					tempFldFood = 0F;
				}
				foodAmount.put(tempFoodInfo.getNo(), tempFldFood);
			}
		}
	}

	/**
	 * 修改某货品订单项的销售数量
	 *
	 * @param foodInfo
	 *            货品订单项
	 * @param saleQty
	 *            新销售数量
	 */
	public void changeFoodSaleQty(FoodInfo foodInfo, float saleQty) {
		// foodInfo is changed in place, so it should be the object held in orderList for the list
		// and tallies to agree. The item is not removed even if saleQty is 0.
		float oldQty = foodInfo.getSaleQty();
		foodInfo.setSaleQty(saleQty);
		// 修改分类汇总
		Float tempFldCate = cateAmount.get(foodInfo.getCurrCateNo());
		if (tempFldCate == null) {
			cateAmount.put(foodInfo.getCurrCateNo(), foodInfo.getSaleQty());
		} else {
			// Tallies move by the difference between old and new quantity. A tally of 7 with the
			// item going from 2 to 5 becomes 7 − 2 + 5 = 10.
			tempFldCate = tempFldCate - oldQty + saleQty;
			if (tempFldCate < 0) {
				tempFldCate = 0F;
			}
			cateAmount.put(foodInfo.getCurrCateNo(), tempFldCate);
		}
		// 修改货品汇总
		Float tempFldFood = foodAmount.get(foodInfo.getNo());
		// If no tally exists yet, it is set to the new quantity rather than to a difference.
		if (tempFldFood == null) {
			foodAmount.put(foodInfo.getNo(), foodInfo.getSaleQty());
		} else {
			tempFldFood = tempFldFood - oldQty + saleQty;
			if (tempFldFood < 0) {
				tempFldFood = 0F;
			}
			foodAmount.put(foodInfo.getNo(), tempFldFood);
		}
	}

	/**
	 * 删除订单列表中的某项
	 */
	public void delOrderListFoodInfo(FoodInfo foodInfo) {
		// Relies on the position stamped by getAllFoodInfoInOrderList. After a removal, later
		// items keep their old positions until that method runs again, so a stale position picks a
		// different item.
		FoodInfo target = orderList.get(foodInfo.getOrderListPosition());
		orderList.remove(target.getOrderListPosition());
		// 修改分类汇总
		Float fldCate = cateAmount.get(target.getCurrCateNo());
		if (fldCate != null) {
			// Subtracts the item's full quantity, clamped at 0, unlike simpleRemoveOneByFoodNo,
			// which subtracts 1.
			fldCate = fldCate - target.getSaleQty();
			if (fldCate < 0f) {
				fldCate = 0f;
			}
			cateAmount.put(target.getCurrCateNo(), fldCate);
		}
		// 修改货品汇总
		Float fldFood = foodAmount.get(target.getNo());
		if (fldFood != null) {
			fldFood = fldFood - target.getSaleQty();
			if (fldFood < 0f) {
				fldFood = 0f;
			}
			foodAmount.put(target.getNo(), fldFood);
		}
	}

	/**
	 * 从尾往头匹配订单列表中的同样货品
	 *
	 * @param addFoodInfo
	 *            即将添加的订单项
	 */
	private FoodInfo findFoodInfoInOrderListForAdd(FoodInfo addFoodInfo) {
		FoodInfo result = null;
		for (int j = orderList.size() - 1; j >= 0; j--) {
			// Uses FoodInfo.equals to decide whether two items merge; the newest match wins.
			if (orderList.get(j).equals(addFoodInfo)) {
				result = orderList.get(j);
				break;
			}
		}
		return result;
	}

	/**
	 * 某分类下菜品数量描述
	 */
	public String getCateAmountDesc(String cateNo) {
		// A category with no tally reads as "0".
		String result = "0";
		Float fld = cateAmount.get(cateNo);
		if (fld != null) {
			result = NumberUtil.getShortString(fld);
		}
		return result;
	}

	/**
	 * 某货品点单数
	 */
	public String getFoodAmountDesc(String foodNo) {
		String result = "0";
		Float fld = foodAmount.get(foodNo);
		if (fld != null) {
			result = NumberUtil.getShortString(fld);
		}
		return result;
	}

	/**
	 * 获取当前客台点单唯一流水号。
	 */
	public String getUniqueFlowNo() {
		return uniqueFlowNo;
	}

	public void setUniqueFlowNo(String uniqueFlowNo) {
		this.uniqueFlowNo = uniqueFlowNo;
	}

	/**
	 * 生成当前客台交易流水号(尚未生成时)。
	 *
	 * @param dogNo
	 *            产生流水的POS的机器号
	 */
	private void genFlowNo(String dogNo) {
		// Generated only when null or blank, so repeated genPosServerOrderPack calls send the same
		// number until finishOrderList clears it.
		if (StringUtil.isNullOrTrimEmpty(uniqueFlowNo)) {
			uniqueFlowNo = PayClientUtils.genTradeNo(dogNo);
		}
	}

	/**
	 * 生成点单/会员卡支付数据包
	 *
	 * @param dogNo
	 *            当前机器设备号
	 * @param authPass
	 *            Pos服务器连接秘钥
	 * @param userId
	 *            登录用户名
	 * @param userPass
	 *            点登录用户名密码
	 * @param waiterMan
	 *            服务员代码
	 * @param wxOrderType
	 *            微信点餐方式
	 * @param wxCustName
	 *            微信订餐联系人姓名
	 * @param wxCustAddr
	 *            外送订餐送货地址
	 * @param wxCustRemark
	 *            备注信息
	 * @param bookPersons
	 *            预定人数
	 * @param bookTime
	 *            预定时间
	 * @param checkOnly
	 *            是否只测试
	 * @param quickMode
	 *            是否是点餐节后后支付模式
	 * @param orderPay
	 *            注意:如果使用快速模式然后点餐后立即支付的方式订餐，需要提供一个订单支付对象
	 * @param isResultDataList
	 *            是否是需要返回详细的结果的集合
	 * @param printDriverName
	 *            打印机驱动名
	 */
	public String genPosServerOrderPack(String dogNo, String authPass,
			String userId, String userPass, String waiterMan,
			String wxOrderType, String wxCustName, String wxCustAddr,
			String wxCustRemark, String bookPersons, String bookTime,
			boolean checkOnly, boolean quickMode, OrderPay orderPay,
			boolean isResultDataList, String autoPrtBillReport,
			String printDriverName,Context context) {

		// 生成流水编号
		genFlowNo(dogNo);
		// This local shadows the field but holds the same value just produced by genFlowNo.
		String uniqueFlowNo = getUniqueFlowNo();
		// 获取当前手机唯一编码
		String uniqueNo = CommonUtil.getUniqueNo(context);

		StringBuilder builder = new StringBuilder();

		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		builder.append("<ClientCommand>");

		// Fixed protocol header values that do not depend on the order.
		builder.append("<Ver>").append("20150908").append("</Ver>");
		builder.append("<CharSet>").append("gb2312").append("</CharSet>");
		builder.append("<DevType>").append("WAScanPay").append("</DevType>");
		builder.append("<RealDevType>").append("DaPingDc").append("</RealDevType>");
		builder.append("<DevSerial>").append(uniqueNo).append("</DevSerial>");
		builder.append("<wxOpenId>").append(StringUtil.emptyString()).append("</wxOpenId>");
		builder.append("<FlowNo>").append(uniqueFlowNo).append("</FlowNo>");
		builder.append("<DogNo>").append(
				escapeXml(StringUtil.notNullString(dogNo))).append("</DogNo>");
		builder.append("<DcAuthPass>")
				.append(escapeXml(StringUtil.notNullString(authPass)))
				.append("</DcAuthPass>");

		// 点线上 Auth验证机制 fwAuthPass
		builder.append("<fwAuthPass>")
				.append(escapeXml(StringUtil.notNullString(authPass)))
				.append("</fwAuthPass>");

		builder.append("<UserID>").append(escapeXml(StringUtil.notNullString(userId)))
				.append("</UserID>");
		builder.append("<UserPass>").append(
				escapeXml(StringUtil.notNullString(userPass))).append("</UserPass>");
		// Booleans are sent as "Y" or "N".
		builder.append("<CheckOnly>").append(checkOnly ? "Y" : "N").append(
				"</CheckOnly>");
		builder.append("<OrderPackStyle>").append("1").append("</OrderPackStyle>");
		builder.append("<PosNo>").append(
				escapeXml(StringUtil.notNullString(dogNo))).append("</PosNo>");
		builder.append("<CashierID>").append(StringUtil.emptyString()).append(
				"</CashierID>");
		builder.append("<Command>").append("wxOrderPack").append("</Command>");

		builder.append("<DeskNo>").append(escapeXml(StringUtil.notNullString(tableNo)))
				.append("</DeskNo>");
		builder.append("<WaiterMan>").append(
				escapeXml(StringUtil.notNullString(waiterMan))).append("</WaiterMan>");
		builder.append("<CustCount>").append(cusCount).append("</CustCount>");
		builder.append("<OrdRemarkDef>").append(escapeXml(getTasteOrderPackString(false)))
				.append("</OrdRemarkDef>");
		builder.append("<OrdRemarkManual>").append(escapeXml(getTasteOrderPackString(true)))
				.append("</OrdRemarkManual>");
		builder.append("<UniqueFlowNo>").append(uniqueFlowNo)
				.append("</UniqueFlowNo>");
		builder.append("<QuickMode>").append(quickMode ? "Y" : "N").append(
				"</QuickMode>");
		// notNullString is given "N" as its fallback when autoPrtBillReport is null.
		builder.append("<AutoPrtBillReport>").append(
				escapeXml(StringUtil.notNullString(autoPrtBillReport, "N"))).append(
				"</AutoPrtBillReport>");

		// When isResultDataList is true, the marker "NeedResultDataList" is sent in place of the
		// printer driver name.
		builder.append("<PrintDriverName>")
				.append(escapeXml(StringUtil.notNullString( isResultDataList ? "NeedResultDataList" : printDriverName)))
				.append("</PrintDriverName>");

		// 签名参数 预先存储排序
		SortedMap<String, String> signParams = new TreeMap<String, String>();
		// 将设备号/命令/用户名/密码键入参数集合
		signParams.put("DevSerial", uniqueNo);
		// The TreeMap sorts keys as Command, DevSerial, UserID, UserPass, so the signature input
		// order is fixed. Only these four values are signed, and they go in without XML escaping.
		signParams.put("Command", "wxOrderPack");
		signParams.put("UserID", StringUtil.notNullString(userId));
		signParams.put("UserPass", StringUtil.notNullString(userPass));
		// genSign receives the sorted parameters together with the key suffix string.
		builder.append("<ClientSign>")
				.append(CommonUtil.genSign(signParams, "&skey=YOUR_SIGN_KEY"))
				.append("</ClientSign>");
		builder.append("<OrderDetail>");
		if (orderList != null && orderList.size() > 0) {
			// Each top-level item and each set-meal component takes the next ItemSeq. Item A with
			// two components followed by item B gives A=1, its components 2 and 3 (SuitIndex 1),
			// and B=4.
			int counter = 0;
			for (FoodInfo orderFoodInfo : orderList) {
				++counter;
				// 套餐明细的SuitIndex为所属套餐的ItemSeq
				int suitIndex = counter;
				// 套餐/单菜的点单数据
				builder.append("<Data");
				builder.append(" ItemSeq=\"").append(counter).append("\"");
				builder.append(" foodNo=\"").append(escapeXml(orderFoodInfo.getNo()))
						.append("\"");
				builder.append(" foodName=\"").append(escapeXml(orderFoodInfo.getName()))
						.append("\"");
				builder.append(" FoodType=\"").append(orderFoodInfo.getType())
						.append("\"");
				builder.append(" ItemSize=\"")
						.append(
								escapeXml(StringUtil.notNullString(orderFoodInfo
										.getItemSize()))).append("\"");
				builder.append(" SaleQty=\"").append(
						orderFoodInfo.getSaleQty()).append("\"");
				builder.append(" SalePrice=\"").append(
						orderFoodInfo.getSalePrice1()).append("\"");
				builder.append(" SuitNo=\"").append(
						escapeXml(StringUtil.notNullString(orderFoodInfo.getSuitNo())))
						.append("\"");
				// For a top-level item, OrgFoodNo repeats its own food number, and SuitIndex is 0.
				builder.append(" OrgFoodNo=\"").append(escapeXml(orderFoodInfo.getNo()))
						.append("\"");
				builder.append(" SuitIndex=\"").append("0").append("\"");
				builder.append(" TasteDef=\"").append(
						escapeXml(orderFoodInfo.getTasteOrderPackString(false))).append(
						"\"");
				builder.append(" TasteManual=\"").append(
						escapeXml(orderFoodInfo.getTasteOrderPackString(true))).append(
						"\"");
				builder.append(" PrintState=\"").append(
						orderFoodInfo.getPrintState()).append("\"");
				builder.append(" TempFoodFlag=\"").append(
						orderFoodInfo.getTmpFoodFlag()).append("\"");
				builder.append(" CurrpriceFlag=\"").append(
						orderFoodInfo.getCurrPriceFlag()).append("\"");
				builder.append(" SellWay=\"").append(
						escapeXml(StringUtil.notNullString(orderFoodInfo.getSellWay(), "A")))
						.append("\"");
				builder.append(" AuthID=\"").append(
						escapeXml(StringUtil.notNullString(orderFoodInfo.getAuthID())))
						.append("\"");

				builder.append(" />");
				ArrayList<FoodInfo> suitList = orderFoodInfo.getSuitFoodList();
				if (suitList != null && suitList.size() > 0) {
					for (FoodInfo foodInfo : suitList) {
						++counter;
						builder.append("<Data");
						builder.append(" ItemSeq=\"").append(counter)
								.append("\"");
						builder.append(" foodNo=\"").append(escapeXml(foodInfo.getNo()))
								.append("\"");
						builder.append(" foodName=\"").append(
								escapeXml(foodInfo.getName())).append("\"");
						// Components are always sent with type "M", priced at their change amount,
						// and with SuitNo set to the parent's food number.
						builder.append(" FoodType=\"M\"");
						builder.append(" ItemSize=\"").append(
								escapeXml(StringUtil.notNullString(foodInfo.getItemSize())))
								.append("\"");
						// A component's quantity scales with the parent's. A parent ordered 2
						// times with 3 of this component per set sends 6.
						builder.append(" SaleQty=\"").append(
								orderFoodInfo.getSaleQty()
										* foodInfo.getFoodQtyInSuit()).append(
								"\"");
						builder.append(" SalePrice=\"").append(
								foodInfo.getChangeAmt()).append("\"");
						builder.append(" SuitNo=\"").append(
								escapeXml(StringUtil.notNullString(orderFoodInfo.getNo())))
								.append("\"");
						builder.append(" OrgFoodNo=\"").append(
								escapeXml(StringUtil.notNullString(foodInfo.getOrgFoodNo())))
								.append("\"");
						builder.append(" SuitIndex=\"").append(suitIndex)
								.append("\"");
						builder.append(" TasteDef=\"").append(
								escapeXml(foodInfo.getTasteOrderPackString(false))).append(
								"\"");
						builder.append(" TasteManual=\"").append(
								escapeXml(foodInfo.getTasteOrderPackString(true))).append(
								"\"");
						builder.append(" PrintState=\"").append(
								foodInfo.getPrintState()).append("\"");
						builder.append(" TempFoodFlag=\"").append(
								foodInfo.getTmpFoodFlag()).append("\"");
						builder.append(" CurrpriceFlag=\"").append(
								foodInfo.getCurrPriceFlag()).append("\"");
						builder.append(" SellWay=\"").append(
								escapeXml(StringUtil.notNullString(foodInfo.getSellWay(), "A")))
								.append("\"");
						builder.append(" AuthID=\"").append(
								escapeXml(StringUtil.notNullString(foodInfo.getAuthID())))
								.append("\"");
						builder.append(" />");
					}
				}
			}
		}
		builder.append("</OrderDetail>");
		// Uses the orderPay argument, not the field, and only in quick mode; otherwise no OrderPay
		// element is written.
		if (quickMode && orderPay != null) {
			builder.append("<OrderPay>");
			builder.append("<Data");
			builder.append(" PayNo=\"").append(escapeXml(orderPay.getPayNo()))
					.append("\"");
			builder.append(" PayAmt=\"").append(orderPay.getPayAmt()).append(
					"\"");
			builder.append(" PayCardNo=\"").append(escapeXml(StringUtil.notNullString(orderPay.getPayCardNo())))
					.append("\"");
			builder.append(" PayReamrk=\"").append(escapeXml(orderPay.getPayRemark()))
					.append("\"");
			builder.append(" OutFlowNo=\"").append(escapeXml(orderPay.getOutFlowNo()))
					.append("\"");
			builder.append(" />");
			builder.append("</OrderPay>");
		}
		// Customer fields follow the order detail and are sent as empty strings when null.
		builder.append("<wxOrderType>").append(
				escapeXml(StringUtil.notNullString(wxOrderType))).append(
				"</wxOrderType>");
		builder.append("<wxCustName>").append(
				escapeXml(StringUtil.notNullString(wxCustName))).append("</wxCustName>");
		builder.append("<wxCustAddr>").append(
				escapeXml(StringUtil.notNullString(wxCustAddr))).append("</wxCustAddr>");
		builder.append("<wxCustRemark>").append(
				escapeXml(StringUtil.notNullString(wxCustRemark))).append(
				"</wxCustRemark>");
		builder.append("<wxBookPersons>").append(
				escapeXml(StringUtil.notNullString(bookPersons))).append(
				"</wxBookPersons>");
		builder.append("<wxBookTime>").append(
				escapeXml(StringUtil.notNullString(bookTime))).append("</wxBookTime>");
		builder.append("</ClientCommand>");
		return builder.toString();
	}

	/**
	 * Replaces the five XML special characters with entities. Null input returns null, which
	 * StringBuilder.append writes as the text "null".
	 */
	private static String escapeXml(Object value) {
		if (value == null) {
			return null;
		}
		String text = value.toString();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	//  桌台号是否为空字符串
	public boolean checkTableNoIsEmpty(){
		// Null, empty and whitespace-only table numbers all count as empty.
		return StringUtil.isNullOrTrimEmpty(tableNo);
	}

	//	 是否点了单
	public boolean checkHasOrderFood(){
		// Counts only top-level items, so any added item makes this true.
		return orderList.size() != 0;
	}

	//	 清空点单数据
	public void clearSavedOrderPack(Context context){
		OrderPackStorage.clearOrderPack(context);
	}

	//	 序列化点单数据并存储起来
	public void saveOrderPack(Context context){
		// Stores the application-wide manager from ZzdcApplication, which need not be this
		// instance.
		OrderPackStorage.saveOrderPack(context,ZzdcApplication.getInstance().getOrderPackManager());
	}


	//	 从缓存中读取出点单数据
	public void getSavedOrderPack(Context context){
		// Loading is left entirely to OrderPackStorage.getOrderPack; this method returns nothing
		// and changes no fields itself.
		OrderPackStorage.getOrderPack(context);
	}


}
