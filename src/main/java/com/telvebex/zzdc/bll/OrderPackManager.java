/*
 * Keeps the order being built: a list of ordered food lines, whole-order taste options, the table
 * number and guest count, and two running quantity totals keyed by category number and by food
 * number. Foods are staged by prepareOrderFood, added by addPreOrderFood, and then changed or
 * removed by methods that update the list and both totals together, so the totals only match the
 * list when every change goes through these methods. genPosServerOrderPack turns the current state
 * into a wxOrderPack XML command and expands set meals into child rows. It reuses one flow number
 * until finishOrderList resets the order, and saving and loading are handed to OrderPackStorage.
 */
package com.telvebex.zzdc.bll;

import payment.OrderPack;

import android.content.Context;
import android.text.TextUtils;

import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.OrderPackStorage;

import app.pay.PayUtils;

import app.order.FoodItem;
import app.order.TasteItem;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import app.util.AppUtil;
import app.util.NumberUtils;
import app.util.StringUtils;

public class OrderPackManager
{	
	/**
	 * Whole-order taste options. Selected ones add surcharges in computeOrderListTotalPrice and
	 * fill the order-level remark tags in the XML.
	 */
	private ArrayList<TasteItem> tasteList = new ArrayList<TasteItem>();
	
	private String tableNo;
	private int cusCount;  
	private ArrayList<FoodItem> orderList = new ArrayList<FoodItem>();

	/**
	 * Running sale quantity per category number (getCurrCateNo), kept for display through
	 * getCateAmountDesc. Adds and removals adjust it, and removals floor it at zero.
	 */
	private HashMap<String, Float> cateAmount = new HashMap<String, Float>();
	/**
	 * Running sale quantity per food number, kept the same way as cateAmount.
	 */
	private HashMap<String, Float> foodAmount = new HashMap<String, Float>();

	/**
	 * Deep clone staged by prepareOrderFood. addPreOrderFood adds it, so prepareOrderFood must run
	 * first or a null is added.
	 */
	private FoodItem preOrderFood;
	/**
	 * Flow number sent as both FlowNo and UniqueFlowNo. It is created once and stays the same for
	 * repeated sends until finishOrderList empties it.
	 */
	private String uniqueFlowNo;
	
	private OrderPack orderPay;
	
	/**
	 * Merges into an existing line with the same compare signature by adding its quantity,
	 * otherwise appends the item. Both running totals then grow by the added quantity either way,
	 * so a merge and a new line count the same.
	 */
	private void addFoodInfo(FoodItem foodInfo)
	{	
		FoodItem foodInfoExist = findFoodInfoInOrderListForAdd(foodInfo);
		
		if (foodInfoExist == null) { orderList.add(foodInfo); }
		else{ foodInfoExist.setSaleQty(foodInfoExist.getSaleQty() + foodInfo.getSaleQty()); }
		
		// add sale qty to category dict
		Float cateSaleQty = cateAmount.get(foodInfo.getCurrCateNo());
		
		if (cateSaleQty == null) {
			cateAmount.put(foodInfo.getCurrCateNo(), foodInfo.getSaleQty());
		} else {
			cateAmount.put(foodInfo.getCurrCateNo(), cateSaleQty + foodInfo.getSaleQty());
		}
		
		// add sale qty to food dict
		Float foodSaleQty = foodAmount.get(foodInfo.getNo());

		if (foodSaleQty == null) {
			foodAmount.put(foodInfo.getNo(), foodInfo.getSaleQty());
		} else {
			foodAmount.put(foodInfo.getNo(), foodSaleQty + foodInfo.getSaleQty());
		}
	}
	
	/**
	 * Scans from the newest line backwards, so if several lines share a signature the most
	 * recently added one receives the merge.
	 */
	private FoodItem findFoodInfoInOrderListForAdd(FoodItem foodInfoForAdd)
	{
		//
		// 判断商品是否可以被累加到已经点的商品上去
		// 
		for(int i = orderList.size() - 1; i >= 0; i--)
		{
			FoodItem foodInfoInList = orderList.get(i);
			
			if (foodInfoInList.getCompareSignature().equals(foodInfoForAdd.getCompareSignature()))
			{
				return foodInfoInList;
			}		
		}
		
		return null;
	}
	
	/**
	 * Generates a trade number only when none is held. Repeated calls, such as sending the same
	 * order again, therefore keep the first number.
	 */
	private void genFlowNo(String dogNo)
	{
		if (StringUtils.isNullOrTrimEmpty(uniqueFlowNo))  
		{
			uniqueFlowNo = PayUtils.genTradeNo(dogNo);			
		}
	}
	
	private void setTasteList(ArrayList<TasteItem> tasteList) { this.tasteList = tasteList; }
	
	/**
	 * Applies Android's HTML encoding so that characters such as <, & and " inside names and
	 * remarks cannot break the XML elements or attributes they are placed in.
	 */
	private static String escapeXml(Object value) { return TextUtils.htmlEncode(String.valueOf(value)); }
		
	/**
	 * Adds the same preOrderFood instance each time. If it becomes a new line, later merges into
	 * that line change preOrderFood too.
	 */
	public void addPreOrderFood() { addFoodInfo(preOrderFood); }
	
	/**
	 * Sets a line's quantity and moves both totals by the difference. For example, a category
	 * total of 5 with a line changed from 2 to 4 becomes 5 - 2 + 4 = 7. The result is floored at
	 * zero.
	 */
	public void changeFoodSaleQty(FoodItem foodInfo, float saleQty)
	{
		float oldSaleQty = foodInfo.getSaleQty();
		foodInfo.setSaleQty(saleQty);
		
		// add sale qty to category dict
		Float cateSaleQty = cateAmount.get(foodInfo.getCurrCateNo());
		
		// With no existing total, the new quantity becomes the total, and the old quantity is not
		// subtracted.
		if (cateSaleQty == null) {
			cateAmount.put(foodInfo.getCurrCateNo(), foodInfo.getSaleQty());
		} else {
			cateSaleQty = cateSaleQty - oldSaleQty + saleQty;
			if (cateSaleQty < 0f) { cateSaleQty = 0f; }
			cateAmount.put(foodInfo.getCurrCateNo(), cateSaleQty);
		}
		
		// add sale qty to food dict
		Float foodSaleQty = foodAmount.get(foodInfo.getNo());

		if (foodSaleQty == null) {
			foodAmount.put(foodInfo.getNo(), foodInfo.getSaleQty());
		} else {			
			foodSaleQty = foodSaleQty - oldSaleQty + saleQty;
			if (foodSaleQty < 0f) { foodSaleQty = 0f; }
			
			foodAmount.put(foodInfo.getNo(), foodSaleQty);
		}
	}
	
	public boolean checkHasOrderFood(){ return !orderList.isEmpty(); }
	
	/**
	 * Returns the first line whose food, with a minimum sale quantity above zero, is ordered below
	 * that minimum in total across all lines, or null if all minimums are met. For example, two
	 * lines of the same food with 1 each and a minimum of 3 give 2 < 3, so the first of those
	 * lines is returned.
	 */
	public FoodItem checkStartSaleQty()
	{
		// 起售量大于0才表示该菜品有起售量限制
		
		// 按菜品汇总点菜数量
		Dictionary<String, Float> foodMap = new Hashtable<String, Float>();
		
		for(FoodItem foodInfo : orderList)
		{
			if (foodInfo.getSaleStartQty() > 0f)
			{
				Float foodQty = foodMap.get(foodInfo.getNo());
				
				if (foodQty == null) 
				{ 
					foodMap.put(foodInfo.getNo(), foodInfo.getSaleQty());
				}
				else
				{	
					foodQty = foodQty + foodInfo.getSaleQty();
					
					// Removing before putting replaces the summed value for that food number.
					foodMap.remove(foodInfo.getNo());
					foodMap.put(foodInfo.getNo(), foodQty);
				}			
			}
		}
		
		// 判断是否满足起售量	
		for(FoodItem foodInfo : orderList)
		{
			if (foodInfo.getSaleStartQty() > 0f)
			{
				Float foodQty = foodMap.get(foodInfo.getNo());
				
				if (foodQty == null) { return foodInfo; }
				else if (foodQty < foodInfo.getSaleStartQty()) { return foodInfo; }
			}
		}
		
		return null;
	}
	
	public boolean checkTableNoIsEmpty() { return StringUtils.isNullOrTrimEmpty(tableNo); }
		
	/**
	 * Empties the lines, totals and tastes but keeps the table number, guest count and flow
	 * number, unlike finishOrderList.
	 */
	public void clearOrderList()
	{ 
		orderList.clear();
		cateAmount.clear();
		foodAmount.clear();
		tasteList.clear();
	}
	
	public void clearSavedOrderPack(Context context) { OrderPackStorage.clearOrderPack(context);}
	
	/**
	 * Sums each line's subtotal and then adds surcharges for selected whole-order tastes. A
	 * percentage surcharge is based on the food subtotal only, so percentages do not compound. For
	 * example, food 100 with a 10% taste and a fixed 5 taste gives 100 + 10 + 5 = 115.
	 */
	public float computeOrderListTotalPrice()
	{		
		float foodTotalPrice = 0F;
		
		for(int i = 0; i < orderList.size(); i++) { foodTotalPrice = foodTotalPrice + orderList.get(i).computeSubTotalPrice(); }
	
		float totalPrice = foodTotalPrice;
		
		// 加上已选整单口味的加价金额，按比例的以菜品合计为基数
		for (Iterator<TasteItem> iterator = tasteList.iterator(); iterator.hasNext();	)
		{
			TasteItem tasteItem = iterator.next();
	
			if (!tasteItem.isSelected()) { continue; }
	
			if (tasteItem.isAmtByPercent()) 
			{
				totalPrice = totalPrice + ((tasteItem.getReasonAmt() * foodTotalPrice) / 100);
			}
			else
			{
				totalPrice = totalPrice + tasteItem.getReasonAmt();
			}
		}
		
		return totalPrice;
	}
	
	/**
	 * Total price rounded half-up to two decimals as a plain string.
	 */
	public String computeOrderListTotalPriceDesc() { return NumberUtils.transRoundHalfUpPlainString(computeOrderListTotalPrice(), 2); }			
	
	/**
	 * Looks up the line by the orderListPosition stored on the given item. That position is set by
	 * getAllFoodInfoInOrderList, so positions must be refreshed after the list changes. The totals
	 * are then reduced by the removed line's quantity and floored at zero.
	 */
	public void delOrderListFoodInfo(FoodItem toDelete)
	{
		FoodItem foodInfo = orderList.get(toDelete.getOrderListPosition());
		
		orderList.remove(foodInfo.getOrderListPosition());
		
		// remove sale qty from category dict
		Float cateSaleQty = cateAmount.get(foodInfo.getCurrCateNo());
		
		if (cateSaleQty != null)
		{
			cateSaleQty = cateSaleQty - foodInfo.getSaleQty();
			if (cateSaleQty < 0f) { cateSaleQty = 0f; }
			
			cateAmount.put(foodInfo.getCurrCateNo(), cateSaleQty);	
		}
		
		// remove sale qty from food dict
		Float foodSaleQty = foodAmount.get(foodInfo.getNo());
		
		if (foodSaleQty != null)
		{
			foodSaleQty = foodSaleQty - foodInfo.getSaleQty();
			if (foodSaleQty < 0f) { foodSaleQty = 0f; }
			
			foodAmount.put(foodInfo.getNo(), foodSaleQty);		
		}		
	}
	
	/**
	 * Resets the whole order after submission. Emptying uniqueFlowNo makes the next
	 * genPosServerOrderPack create a fresh flow number.
	 */
	public void finishOrderList()
	{	
		orderList.clear();
		cateAmount.clear();
		foodAmount.clear();
		tableNo = StringUtils.emptyString();
		cusCount = 0;
		tasteList.clear();
		uniqueFlowNo = StringUtils.emptyString();
	}
	
	/**
	 * Builds the wxOrderPack XML command from the current order and the arguments. Free-text
	 * values pass through escapeXml, and nulls become empty strings or the given defaults. In
	 * quick mode with a payment, an OrderPay block is added.
	 */
	public String genPosServerOrderPack(String dogNo, 
			String authPass, 
			String userId, 
			String userPass, 
			String waiterMan, 
			String orderType, 
			String custName, 	
			String custAddr, 
			String custRemark,
			String bookPersons,
			String bookTime, 
			boolean checkOnly, 
			boolean quickMode,
			OrderPack orderPay,
			boolean saveClientOP, 
			String autoPrintWAOP, 
			String printDriverName, 
			Context context)
	{
		// Sequence number shared by main and set-meal child rows, increased before each Data row
		// so numbering starts at 1.
		int ItemSeq = 0;
		
		genFlowNo(dogNo);
		
		String uniqueFlowNo = getUniqueFlowNo();

		String devSerial = AppUtil.getUniqueNo(context);
		
		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		
		sb.append("<ClientCommand>");
		sb.append("<Ver>20150908</Ver>");
		sb.append("<CharSet>gb2312</CharSet>");
		sb.append("<DevType>WAScanPay</DevType>");
		sb.append("<RealDevType>DaPingDc</RealDevType>");
		sb.append("<DevSerial>").append(devSerial).append("</DevSerial>");
		sb.append("<wxOpenId>").append(StringUtils.emptyString()).append("</wxOpenId>");		
		sb.append("<FlowNo>").append(uniqueFlowNo).append("</FlowNo>");
		sb.append("<DogNo>").append(StringUtils.notNullString(dogNo)).append("</DogNo>");

		sb.append("<DcAuthPass>").append(escapeXml(StringUtils.notNullString(authPass))).append("</DcAuthPass>");
		sb.append("<fwAuthPass>").append(escapeXml(StringUtils.notNullString(authPass))).append("</fwAuthPass>");
		sb.append("<UserID>").append(escapeXml(StringUtils.notNullString(userId))).append("</UserID>");
		sb.append("<UserPass>").append(escapeXml(StringUtils.notNullString(userPass))).append("</UserPass>");
		// CheckOnly is sent as Y or N.
		sb.append("<CheckOnly>").append(checkOnly ? "Y" : "N").append("</CheckOnly>");
		
		sb.append("<OrderPackStyle>1</OrderPackStyle>");
		
		sb.append("<PosNo>").append(StringUtils.notNullString(dogNo)).append("</PosNo>");
		sb.append("<CashierID>").append(StringUtils.emptyString()).append("</CashierID>");
		
		sb.append("<Command>wxOrderPack</Command>");
		sb.append("<DeskNo>").append(escapeXml(StringUtils.notNullString(tableNo))).append("</DeskNo>");
		sb.append("<WaiterMan>").append(escapeXml(StringUtils.notNullString(waiterMan))).append("</WaiterMan>");
		sb.append("<CustCount>").append(cusCount).append("</CustCount>");
	
		sb.append("<OrdRemarkDef>").append(escapeXml(getTasteOrderPackString(false))).append("</OrdRemarkDef>");	
		sb.append("<OrdRemarkManual>").append(escapeXml(getTasteOrderPackString(true))).append("</OrdRemarkManual>");
		
		sb.append("<UniqueFlowNo>").append(uniqueFlowNo).append("</UniqueFlowNo>");
		sb.append("<QuickMode>").append(quickMode ? "Y" : "N").append("</QuickMode>");
		
		// Defaults to N when no auto-print flag is given.
		sb.append("<AutoPrtBillReport>").append(StringUtils.notNullString(autoPrintWAOP, "N")).append("</AutoPrtBillReport>");
		
		// Requesting saved client results replaces any print driver name passed in with the value
		// NeedResultDataList.
		if (saveClientOP) { printDriverName = "NeedResultDataList"; }
		
		sb.append("<PrintDriverName>").append(StringUtils.notNullString(printDriverName)).append("</PrintDriverName>");
	
		// client signature
		TreeMap<String,String> publicData = new TreeMap<String, String>();		
		
		publicData.put("DevSerial", devSerial);
		publicData.put("Command", "wxOrderPack");

		publicData.put("UserID", StringUtils.notNullString(userId));
		publicData.put("UserPass", StringUtils.notNullString(userPass));
		
		String clientSign = AppUtil.genSign(publicData, "&skey=YOUR_SIGN_KEY");
		
		sb.append("<ClientSign>").append(clientSign).append("</ClientSign>");
	
		sb.append("<OrderDetail>");
	
		// Each top-level line becomes one Data row, followed by a row for each set-meal part. For
		// example, a meal at ItemSeq 1 with two parts gives rows 2 and 3 with SuitIndex 1, and the
		// next main food gets ItemSeq 4.
		if (this.orderList != null && !this.orderList.isEmpty()) 
		{
			for (FoodItem foodInfo : this.orderList) 
			{
				sb.append("<Data");
				sb.append(" ItemSeq=\"").append(++ItemSeq).append("\"");			
				sb.append(" foodNo=\"").append(foodInfo.getNo()).append("\"");
				sb.append(" foodName=\"").append(escapeXml(foodInfo.getName())).append("\"");			
				sb.append(" FoodType=\"").append(foodInfo.getType()).append("\"");			
				sb.append(" ItemSize=\"").append(escapeXml(StringUtils.notNullString(foodInfo.getItemSize()))).append("\"");
				sb.append(" SaleQty=\"").append(foodInfo.getSaleQty()).append("\"");
				sb.append(" SalePrice=\"").append(foodInfo.getSalePrice1()).append("\"");
				sb.append(" SuitNo=\"").append(StringUtils.notNullString(foodInfo.getSuitNo())).append("\"");
				// For top-level rows the original food number equals the food number.
				sb.append(" OrgFoodNo=\"").append(foodInfo.getNo()).append("\"");
				sb.append(" SuitIndex=\"0\"");			
				sb.append(" TasteDef=\"").append(escapeXml(foodInfo.getTasteOrderPackString(false))).append("\"");
				sb.append(" TasteManual=\"").append(escapeXml(foodInfo.getTasteOrderPackString(true))).append("\"");
				sb.append(" PrintState=\"").append(foodInfo.getPrintState()).append("\"");
				sb.append(" TempFoodFlag=\"").append(foodInfo.getTmpFoodFlag()).append("\"");
				sb.append(" CurrpriceFlag=\"").append(foodInfo.getCurrPriceFlag()).append("\"");
				sb.append(" SellWay=\"").append(StringUtils.notNullString(foodInfo.getSellWay(), "A")).append("\"");
				sb.append(" AuthID=\"").append(StringUtils.notNullString(foodInfo.getAuthID())).append("\"");
				sb.append(" />");
				
				// 套餐明细的 SuitIndex 指向所属套餐的 ItemSeq
				int suitIndex = ItemSeq;
				
				// 处理套餐
				if (foodInfo.getSuitFoodList() != null)
				{
					for(FoodItem suitFood : foodInfo.getSuitFoodList())
					{						
						// A group part lists its chosen alternatives in the change list. Only
						// alternatives with a group quantity are sent, and the group row itself is
						// not emitted.
						if(suitFood.isGroup())
						{
							if(suitFood.getSuitFoodChangeList() != null && !suitFood.getSuitFoodChangeList().isEmpty())
							{
								for (FoodItem tempFood : suitFood.getSuitFoodChangeList())
								{
									// Tolerance check so that a float group quantity of zero is
									// skipped.
									if (tempFood.getSuitGroupSaleQty() < 0.00001) { continue; }
									
									sb.append("<Data");
									sb.append(" ItemSeq=\"").append(++ItemSeq).append("\"");										// ItemSeq
									sb.append(" foodNo=\"").append(tempFood.getNo()).append("\"");											// foodNo
									sb.append(" foodName=\"").append(escapeXml(tempFood.getName())).append("\"");									// foodName
									sb.append(" FoodType=\"M").append("\"");																// FoodType																	
									sb.append(" ItemSize=\"").append(escapeXml(StringUtils.notNullString(tempFood.getItemSize()))).append("\"");	// ItemSize
									// Child quantity is meal count × quantity per meal × group
									// quantity. For example, 2 meals × 1 × 3 gives 6.
									sb.append(" SaleQty=\"").append(foodInfo.getSaleQty() * tempFood.getFoodQtyInSuit() * tempFood.getSuitGroupSaleQty()).append("\"");	// SaleQty
									sb.append(" SalePrice=\"").append(tempFood.getChangeAmt()).append("\"");								// SalePrice
									// SuitNo links the child to its parent meal's food number, and
									// SuitIndex links it to the parent row's ItemSeq.
									sb.append(" SuitNo=\"").append(StringUtils.notNullString(foodInfo.getNo())).append("\"");					// SuitNo
									sb.append(" OrgFoodNo=\"").append(StringUtils.emptyString()).append("\"");		// OrgFoodNo
									sb.append(" SuitIndex=\"").append(suitIndex).append("\"");		// SuitIndex								
									sb.append(" TasteDef=\"").append(escapeXml(tempFood.getTasteOrderPackString(false))).append("\"");					// TasteDef
									sb.append(" TasteManual=\"").append(escapeXml(tempFood.getTasteOrderPackString(true))).append("\"");					// TasteManual
									sb.append(" PrintState=\"").append(tempFood.getPrintState()).append("\"");								// PrintState
									sb.append(" TempFoodFlag=\"").append(tempFood.getTmpFoodFlag()).append("\"");
									sb.append(" CurrpriceFlag=\"").append(tempFood.getCurrPriceFlag()).append("\"");
									sb.append(" SellWay=\"").append(StringUtils.notNullString(tempFood.getSellWay(), "A")).append("\"");
									sb.append(" AuthID=\"").append(StringUtils.notNullString(tempFood.getAuthID())).append("\"");										
									sb.append(" />");
								}
							}								 
						}
						else
						{									
							sb.append("<Data");
							sb.append(" ItemSeq=\"").append(++ItemSeq).append("\"");						// ItemSeq
							sb.append(" foodNo=\"").append(suitFood.getNo()).append("\"");					// foodNo
							sb.append(" foodName=\"").append(escapeXml(suitFood.getName())).append("\"");					// foodName
							sb.append(" FoodType=\"M").append("\"");										// FoodType																	
							sb.append(" ItemSize=\"").append(escapeXml(StringUtils.notNullString(suitFood.getItemSize()))).append("\"");	// ItemSize
							// A fixed part's quantity is meal count × quantity per meal. For
							// example, 3 meals × 2 gives 6.
							sb.append(" SaleQty=\"").append(foodInfo.getSaleQty() * suitFood.getFoodQtyInSuit()).append("\"");	// SaleQty
							sb.append(" SalePrice=\"").append(suitFood.getChangeAmt()).append("\"");								// SalePrice
							sb.append(" SuitNo=\"").append(StringUtils.notNullString(foodInfo.getNo())).append("\"");					// SuitNo
							sb.append(" OrgFoodNo=\"").append(StringUtils.notNullString(suitFood.getOrgFoodNo())).append("\"");		// OrgFoodNo
							sb.append(" SuitIndex=\"").append(suitIndex).append("\"");		// SuitIndex								
							sb.append(" TasteDef=\"").append(escapeXml(suitFood.getTasteOrderPackString(false))).append("\"");				// TasteDef
							sb.append(" TasteManual=\"").append(escapeXml(suitFood.getTasteOrderPackString(true))).append("\"");				// TasteManual
							sb.append(" PrintState=\"").append(suitFood.getPrintState()).append("\"");							// PrintState
							sb.append(" TempFoodFlag=\"").append(suitFood.getTmpFoodFlag()).append("\"");						// TempFoodFlag
							sb.append(" CurrpriceFlag=\"").append(suitFood.getCurrPriceFlag()).append("\"");
							sb.append(" SellWay=\"").append(StringUtils.notNullString(suitFood.getSellWay(), "A")).append("\"");
							sb.append(" AuthID=\"").append(StringUtils.notNullString(suitFood.getAuthID())).append("\"");										
							sb.append(" />");
						}
					}				
				}				
			}
		}
		
		sb.append("</OrderDetail>");
		
		// Payment is only sent in quick mode, and an OrderPay passed in without quick mode is
		// ignored.
		if (quickMode && orderPay != null)
		{
			sb.append("<OrderPay>");
			
			sb.append("<Data");
			sb.append(" PayNo=\"").append(orderPay .getPayNo()).append("\"");
			sb.append(" PayAmt=\"").append(orderPay.getPayAmt()).append("\"");
			sb.append(" PayCardNo=\"").append(StringUtils.notNullString(orderPay.getPayCardNo())).append("\"");
			sb.append(" PayReamrk=\"").append(escapeXml(orderPay.getPayRemark())).append("\"");
			sb.append(" OutFlowNo=\"").append(orderPay.getOutFlowNo()).append("\"");
			
			sb.append(" />");
			
			sb.append("</OrderPay>");
		}	
		 
		sb.append("<wxOrderType>").append(escapeXml(StringUtils.notNullString(orderType))).append("</wxOrderType>");
		sb.append("<wxCustName>").append(escapeXml(StringUtils.notNullString(custName))).append("</wxCustName>");	
		sb.append("<wxCustAddr>").append(escapeXml(StringUtils.notNullString(custAddr))).append("</wxCustAddr>");
		sb.append("<wxCustRemark>").append(escapeXml(StringUtils.notNullString(custRemark))).append("</wxCustRemark>");
		sb.append("<wxBookPersons>").append(escapeXml(StringUtils.notNullString(bookPersons))).append("</wxBookPersons>");	
		sb.append("<wxBookTime>").append(escapeXml(StringUtils.notNullString(bookTime))).append("</wxBookTime>");
		
		sb.append("</ClientCommand>");
						 
		return sb.toString();
	}
	
	/**
	 * Flattens the order into top-level lines followed by their visible set-meal parts. Group
	 * parts are replaced by their alternatives with a positive group quantity. It also records
	 * each top-level line's index for delOrderListFoodInfo, and child items keep whatever position
	 * they already had.
	 */
	public ArrayList<FoodItem> getAllFoodInfoInOrderList() 
	{
		ArrayList<FoodItem> allFoodInfo = new ArrayList<FoodItem>();
		
		for(int i = 0; i < orderList.size(); i++)
		{
			FoodItem foodInfo = orderList.get(i);	
			foodInfo.setOrderListPosition(i);
			
			allFoodInfo.add(foodInfo);
			
			if (foodInfo.getSuitFoodList() != null && !foodInfo.getSuitFoodList().isEmpty())
			{
				for(FoodItem suitFood : foodInfo.getSuitFoodList())
				{
					if (suitFood.isGroup())
					{
						if (suitFood.getSuitFoodChangeList() != null)
						{
							for(FoodItem tempFoodInfo : suitFood.getSuitFoodChangeList())
							{
								if (tempFoodInfo.getSuitGroupSaleQty() > 0f) { allFoodInfo.add(tempFoodInfo); }
							}
						}
					}
					else
					{
						allFoodInfo.add(suitFood);
					}
				}
			}									
		}
		
		return allFoodInfo;
	}
	
	public HashMap<String, Float> getCateAmount() { return cateAmount; } 
	
	/**
	 * Returns "0" for a category with no recorded quantity, otherwise the quantity formatted to
	 * two decimals.
	 */
	public String getCateAmountDesc(String cateNo) 
	{ 
		Float cateSaleQty = cateAmount.get(cateNo); 
		
		if (cateSaleQty == null) { return "0"; }
		
		return NumberUtils.formatFloatNum(cateSaleQty, 2, true);
	}
	
	public int getCusCount() { return cusCount; }
	
	public HashMap<String, Float> getFoodAmount() { return foodAmount; } 
	
	/**
	 * Same formatting as getCateAmountDesc, keyed by food number.
	 */
	public String getFoodAmountDesc(String foodNo) 
	{ 
		Float foodSaleQty = foodAmount.get(foodNo); 
		
		if (foodSaleQty == null) { return "0"; }
		
		return NumberUtils.formatFloatNum(foodSaleQty, 2, true);
	}
	
	public ArrayList<FoodItem> getOrderList() { return this.orderList; }
	
	/**
	 * Sums top-level line quantities only, so set-meal parts are not counted.
	 */
	public float getOrderListTotalQty()
	{
		float totalQty = 0F;

		for(FoodItem foodInfo : orderList) { totalQty = totalQty + foodInfo.getSaleQty(); } 
		
		return totalQty;
	}
	
	public String getOrderListTotalQtyDesc() 
	{	
		return NumberUtils.formatFloatNum(getOrderListTotalQty(), 2, true);
	}
	
	public OrderPack getOrderPay() { return orderPay; }
	
	public FoodItem getPreOrderFood() { return preOrderFood; }

	public void getSavedOrderPack(Context context) 
	{				
		OrderPackStorage.getOrderPack(context);
	}
	
	public String getTableNo() { return this.tableNo; }
	
	public ArrayList<TasteItem> getTasteList() { return this.tasteList; }

	/**
	 * Joins the order-pack strings of selected tastes whose manual flag matches the argument,
	 * separated by commas. The trailing comma is then removed, so two matching tastes give "a,b"
	 * and none give an empty string.
	 */
	public String getTasteOrderPackString(boolean isManual)
	{
		String tasteString = StringUtils.emptyString();
			
		ArrayList<TasteItem> tasteList = getTasteList();
			
		if (tasteList == null || tasteList.isEmpty()) { return tasteString; }
			
		for(int i = 0; i < tasteList.size(); i++)
		{				
			TasteItem tasteItem = tasteList.get(i);
		
			if (tasteItem.isSelected() && isManual == tasteItem.isManual())	
			{
				tasteString = tasteString + tasteItem.getOrderPackString() + ",";				
			}
		}
		
		if (tasteString.endsWith(",")) { tasteString = tasteString.substring(0, tasteString.length() -1); }
			
		return tasteString;
	}
		
	public String getUniqueFlowNo() { return this.uniqueFlowNo; }
	
	/**
	 * Returns the first non-gift market-price line whose price parses below 0.001. An unparsable
	 * price becomes -1 and so also matches. It returns null if every such line is priced.
	 */
	public FoodItem getZeroPriceShiJia() 
	{
		for (FoodItem foodItem : orderList) 
		{
			if (foodItem.isZengsong()) { continue ;}
			
			if (foodItem.isShiJia()) 
			{
				if (StringUtils.parseToFloat(foodItem.getSalePrice1(), -1F) < 0.001) 
				{
					return foodItem;					
				}
			}
		}
		
		return null;
	}
	
	/**
	 * A market-price food gets price "0" on the caller's object before cloning. The staged clone
	 * is then separate from later edits to the menu item.
	 */
	public void prepareOrderFood(FoodItem foodInfo)
	{			
		if (foodInfo.isShiJia()) 
		{
			foodInfo.setSalePrice1("0");
		}
			
		preOrderFood = foodInfo.deepClone();
	}

	
	public void saveOrderPack(Context context) { OrderPackStorage.saveOrderPack(context, ZzdcApplication.getInstance().getOrderPackManager()); }
	
	public void setCateAmount(HashMap<String, Float> cateAmount) { this.cateAmount = cateAmount; }
	
	public void setCusCount(int cusCount) { this.cusCount = cusCount; }
	
	public void setFoodAmount(HashMap<String, Float> foodAmount) { this.foodAmount = foodAmount; }
	
	public void setOrderList(ArrayList<FoodItem> orderList) { this.orderList = orderList; }
	
	public void setOrderPay(OrderPack orderPay) { this.orderPay = orderPay; }		
	
	public void setTableNo(String tableNo) { this.tableNo = tableNo; }	
	
	public void setUniqueFlowNo(String uniqueFlowNo) { this.uniqueFlowNo = uniqueFlowNo; }
	
	/**
	 * Takes one unit from the most recent line with this food number, and removes the line when
	 * its quantity reaches zero or below. Both totals drop by exactly 1 and are floored at zero,
	 * so a line of 0.5 is removed while its category total falls by 1. An unknown food number
	 * changes nothing.
	 */
	public void simpleRemoveOneByFoodNo(String foodNo)
	{
		int foodPosition = -1;
		FoodItem foodInfo = null;
		
		for(int i = orderList.size() - 1; i >= 0; i--)
		{
			if (foodNo.equals(orderList.get(i).getNo()))
			{
				foodPosition = i;
				foodInfo = orderList.get(i);
				break;
			}
		}
		
		if (foodInfo == null) { return; }
		
		float saleQty = foodInfo.getSaleQty();	
		
		saleQty = saleQty - 1;
		
		if (saleQty <= 0) { orderList.remove(foodPosition); }
		else { foodInfo.setSaleQty(saleQty); }
		
		Float cateSaleQty = cateAmount.get(foodInfo.getCurrCateNo()); 
		
		if (cateSaleQty != null) 
		{ 
			cateSaleQty = cateSaleQty - 1;
			if (cateSaleQty < 0) { cateSaleQty = 0F; }
			
			cateAmount.put(foodInfo.getCurrCateNo(), cateSaleQty); 
		}		
		
		Float foodSaleQty = foodAmount.get(foodInfo.getNo()); 
		
		if (foodSaleQty != null) 
		{ 
			foodSaleQty = foodSaleQty - 1;
			if (foodSaleQty < 0) { foodSaleQty = 0F; }
			
			foodAmount.put(foodInfo.getNo(), foodSaleQty); 
		}			
	}
}
