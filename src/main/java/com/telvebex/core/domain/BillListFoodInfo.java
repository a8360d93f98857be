/*
 * Represents one dish line of a table bill and builds lists of them from either bill XML or
 * PosTableBillListItem objects. Both full parseBillList builders clear the caller's category lists
 * and copy each row's fields into a new item. They then collect distinct big and small categories,
 * deduplicated by number through FoodCate.equals, and keep the item unless an optional predicate
 * rejects it. Quantity and subtotal are stored as text and turned into floats lazily, with two
 * cached fields that the setters reset. The short overloads pass throwaway category lists, so only
 * the item list reaches the caller.
 */
package com.telvebex.core.domain;

import com.telvebex.core.domain.posTask.PosTableBillListItem;
import com.telvebex.core.domain.predicate.IParseBillListPredicate;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.util.Dom4jXmlUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class BillListFoodInfo {
	private String itemSeq;
	private String pluNo;
	private String pluName;
	private String unitName;
	private String itemSize;
	private String saleQty;
	private String salePrice;
	private String sellWay;
	private String havePrtFlag;
	private String foodType;
	private String flagGroup;
	private String bcatno;
	private String bcatname;
	private String scatno;
	private String scatName;
	private String discFlag;
	
	/**
	 * Caches for getSaleQtyVal and getSubTotalPrice; 0 means not yet computed, so a true zero is
	 * recomputed on each call.
	 */
	private float saleQtyVal = 0;
	private float subTotalPrice = 0;

	public String getDiscFlag() {
		return discFlag;
	}
	public void setDiscFlag(String discFlag) {
		this.discFlag = discFlag;
	}
	public String getBcatno() {
		return bcatno;
	}
	public void setBcatno(String bcatno) {
		this.bcatno = bcatno;
	}
	public String getBcatname() {
		return bcatname;
	}
	public void setBcatname(String bcatname) {
		this.bcatname = bcatname;
	}
	public String getScatno() {
		return scatno;
	}
	public void setScatno(String scatno) {
		this.scatno = scatno;
	}
	public String getScatName() {
		return scatName;
	}
	public void setScatName(String scatName) {
		this.scatName = scatName;
	}
	public String getItemSeq() {
		return itemSeq;
	}
	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}
	public String getPluNo() {
		return pluNo;
	}
	public void setPluNo(String pluNo) {
		this.pluNo = pluNo;
	}
	/**
	 * Appends the size in parentheses only when it has non-blank text, so name Rice with size
	 * Large gives Rice(Large).
	 */
	public String getNameWithItemSize(){
		if (StringUtils.isNullOrTrimEmpty(itemSize)){
			return pluName;
		}else{
			return pluName + "(" + itemSize + ")";
		}
	}
	public String getPluName() {
		return pluName;
	}
	public void setPluName(String pluName) {
		this.pluName = pluName;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getItemSize() {
		return itemSize;
	}
	public void setItemSize(String itemSize) {
		this.itemSize = itemSize;
	}
	public String getSaleQty() {
		return saleQty;
	}
	public void setSaleQty(String saleQty) {
		this.saleQty = saleQty;
		// Both caches depend on the quantity, so they are cleared to force reparsing on the next
		// read.
		this.saleQtyVal = 0;
		this.subTotalPrice = 0;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
		// Only the subtotal depends on price, so the quantity cache stays valid.
		this.subTotalPrice = 0;
	}
	public String getSellWay() {
		return sellWay;
	}
	public void setSellWay(String sellWay) {
		this.sellWay = sellWay;
	}
	public String getHavePrtFlag() {
		return havePrtFlag;
	}
	public void setHavePrtFlag(String havePrtFlag) {
		this.havePrtFlag = havePrtFlag;
	}
	/**
	 * The three print-state checks compare havePrtFlag with "0", "1" and "2"; a null or any other
	 * flag makes all three false.
	 */
	public boolean isPrintStateJiQi(){
		return "0".equals(havePrtFlag);
	}
	public boolean isPrintStateDengJiao(){
		return "1".equals(havePrtFlag);
	}
	public boolean isPrintStateBuChu(){
		return "2".equals(havePrtFlag);
	}
	public String getFoodType() {
		return foodType;
	}
	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}
	public String getFlagGroup() {
		return flagGroup;
	}
	public void setFlagGroup(String flagGroup) {
		this.flagGroup = flagGroup;
	}
	
	/**
	 * Rounds the quantity text down to one decimal place and adds the unit name only when it is
	 * non-blank.
	 */
	public String getSaleQtyWithUnit(){
		if(StringUtils.isNullOrTrimEmpty(unitName)){
			return NumberUtils.transRoundDownPlainString(saleQty, 1);
		}else{
			return NumberUtils.transRoundDownPlainString(saleQty, 1) + unitName;
		}
	}
	/**
	 * 数量对应的值
	 */
	public float getSaleQtyVal(){
		// Parses saleQty once and keeps the result, passing 0 as the fallback to parseToFloat; a
		// result of 0 is not kept as cached and is parsed again next time.
		if (0 == saleQtyVal){
			saleQtyVal = StringUtils.parseToFloat(saleQty, 0);
		}
		
		return saleQtyVal;
	}
	
	/**
	 * 价格对应的值
	 */
	public float getSalePriceVal(){
		// Not cached, unlike quantity and subtotal, so it reparses salePrice on every call.
		return StringUtils.parseToFloat(salePrice, 0);
	}
	
	/**
	 * 小计对应的值
	 */
	public float getSubTotalPrice(){
		if (0 == subTotalPrice){
			// Parses both strings afresh rather than using the quantity cache; quantity 2 and
			// price 12.5 give 25.0.
			subTotalPrice = StringUtils.parseToFloat(saleQty, 0) * StringUtils.parseToFloat(salePrice, 0);
		}
		return subTotalPrice;
	}

	public String getSalePriceFormateString() {
		return NumberUtils.transToHalfUpString(salePrice, 2);
	}

	public String getSubTotalPriceFormateString() {
		// Formats the float subtotal half-up to two decimals, so it goes through
		// getSubTotalPrice's lazy parse.
		return NumberUtils.transRoundHalfUpPlainString(getSubTotalPrice(), 2);
	}
	
	public static List<BillListFoodInfo> parseBillList(String billXmlText) {
		// Passes fresh category lists that nothing else holds, so the collected categories are
		// discarded and only the items are returned.
		return parseBillList(billXmlText, new ArrayList<FoodCate>(), new ArrayList<FoodCate>(), null);
	}
	
	public static List<BillListFoodInfo> parseBillList(List<PosTableBillListItem> items) {
		return parseBillList(items, new ArrayList<FoodCate>(), new ArrayList<FoodCate>(), null);
	}
	
	public static List<BillListFoodInfo> parseBillList(String billXmlText, IParseBillListPredicate pre) {
		return parseBillList(billXmlText, new ArrayList<FoodCate>(), new ArrayList<FoodCate>(), pre);
	}	
	
	public static List<BillListFoodInfo> parseBillList(List<PosTableBillListItem> items, IParseBillListPredicate pre) {
		return parseBillList(items, new ArrayList<FoodCate>(), new ArrayList<FoodCate>(), pre);
	}	
	
	public static List<BillListFoodInfo> parseBillList(String billXmlText, List<FoodCate> bigCateList, List<FoodCate> smallCateList, IParseBillListPredicate pre) {
		List<BillListFoodInfo> billList = new ArrayList<BillListFoodInfo>();

		try {
			// The category lists are outputs owned by the caller; clearing them first means they
			// describe only this bill, and a parse failure leaves them holding just the rows read
			// so far.
			bigCateList.clear();
			smallCateList.clear();

			// 禁止 DOCTYPE，防止外部实体注入
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document xmlDoc = reader.read(new StringReader(billXmlText));
			// Rows are read from Row children of a Data element directly under the root, in
			// document order.
			Element dataNode = xmlDoc.getRootElement().element("Data");
			
			List<Element> nodeList = dataNode.elements("Row");
			for (Element r : nodeList) {
				BillListFoodInfo foodItem = new BillListFoodInfo();
				
				// Attribute names are matched exactly as written here, mixed case included, such
				// as SalePrice and FoodType.
				foodItem.setItemSeq(Dom4jXmlUtils.getElementAttributeText(r, "itemseq"));
				foodItem.setPluNo(Dom4jXmlUtils.getElementAttributeText(r, "pluno"));
				foodItem.setPluName(Dom4jXmlUtils.getElementAttributeText(r, "pluName"));
				foodItem.setUnitName(Dom4jXmlUtils.getElementAttributeText(r, "unitName"));
				foodItem.setItemSize(Dom4jXmlUtils.getElementAttributeText(r, "itemsize"));
				foodItem.setSaleQty(Dom4jXmlUtils.getElementAttributeText(r, "saleQty"));
				foodItem.setSalePrice(Dom4jXmlUtils.getElementAttributeText(r, "SalePrice"));
				foodItem.setSellWay(Dom4jXmlUtils.getElementAttributeText(r, "sellWay"));
				foodItem.setHavePrtFlag(Dom4jXmlUtils.getElementAttributeText(r, "havePrtFlag"));
				foodItem.setFoodType(Dom4jXmlUtils.getElementAttributeText(r, "FoodType"));
				foodItem.setFlagGroup(Dom4jXmlUtils.getElementAttributeText(r, "FlagGroup"));
				
				foodItem.setBcatno(Dom4jXmlUtils.getElementAttributeText(r, "bcatno"));
				foodItem.setBcatname(Dom4jXmlUtils.getElementAttributeText(r, "bcatname"));
				foodItem.setScatno(Dom4jXmlUtils.getElementAttributeText(r, "scatno"));
				foodItem.setScatName(Dom4jXmlUtils.getElementAttributeText(r, "scatName"));
				foodItem.setDiscFlag(Dom4jXmlUtils.getElementAttributeText(r, "discFlag"));
				
				// A row adds its big category only when it has a category number and the
				// predicate, if any, accepts it; contains relies on FoodCate.equals, so a later
				// row with the same number keeps the first row's name.
				if (null != foodItem.getBcatno()){
					if (null != pre){
						// The predicate gets the item with two null arguments and may be asked up
						// to three times per row, once for each category and once for the item,
						// and the three answers decide the big category, the small category and
						// the item separately.
						if (pre.add(foodItem, null, null)){
							FoodCate bigCate = new FoodCate();
							bigCate.setName(foodItem.getBcatname());
							bigCate.setNo(foodItem.getBcatno());
							bigCate.setIsBigCate(true);
							
							if (!bigCateList.contains(bigCate)){
								bigCateList.add(bigCate);
							}
						}
					}else{
						FoodCate bigCate = new FoodCate();
						bigCate.setName(foodItem.getBcatname());
						bigCate.setNo(foodItem.getBcatno());
						bigCate.setIsBigCate(true);
						
						if (!bigCateList.contains(bigCate)){
							bigCateList.add(bigCate);
						}
					}
				}
				if (null != foodItem.getScatno()){
					if (null != pre){
						if (pre.add(foodItem, null, null)){
							FoodCate smallCate = new FoodCate();
							// Small categories are not marked with setIsBigCate, so they keep the
							// default false.
							smallCate.setName(foodItem.getScatName());
							smallCate.setNo(foodItem.getScatno());
							
							if (!smallCateList.contains(smallCate)){
								smallCateList.add(smallCate);
							}
						}
					}else{
						FoodCate smallCate = new FoodCate();
						smallCate.setName(foodItem.getScatName());
						smallCate.setNo(foodItem.getScatno());
						
						if (!smallCateList.contains(smallCate)){
							smallCateList.add(smallCate);
						}
					}
				}

				// Items are kept in input order; without a predicate every row is kept.
				if (null != pre){
					if (pre.add(foodItem, null, null)){
						billList.add(foodItem);
					}
				}else{
					billList.add(foodItem);
				}
			}// foreach
		} catch (Exception ex) {
			// 解析出错时返回已解析的部分
		}

		return billList;
	}
	
	/**
	 * 解析账单项目列表为 List<BillListFoodInfo>
	 */
	public static List<BillListFoodInfo> parseBillList(List<PosTableBillListItem> items, List<FoodCate> bigCateList, List<FoodCate> smallCateList, IParseBillListPredicate pre) {
		List<BillListFoodInfo> billList = new ArrayList<BillListFoodInfo>();

		try {
			bigCateList.clear();
			smallCateList.clear();
			
			// Copies fields the same way as the XML path, but sellWay, havePrtFlag, flagGroup and
			// scatName are not set here, so small categories get a null name and canChengZhong
			// returns false for these items.
			for (PosTableBillListItem r : items) {
				BillListFoodInfo foodItem = new BillListFoodInfo();
				
				foodItem.setItemSeq(r.ItemSeq);
				foodItem.setPluNo(r.PluNo);
				foodItem.setPluName(r.PluName);
				foodItem.setUnitName(r.UnitName);
				foodItem.setItemSize(r.ItemSize);
				foodItem.setSaleQty(r.SaleQty);
				foodItem.setSalePrice(r.SalePrice);
				foodItem.setFoodType(r.FoodType);
				
				foodItem.setBcatno(r.BCatNo);
				foodItem.setBcatname(r.BCatName);					
				foodItem.setScatno(r.SCatNo);
				foodItem.setDiscFlag(r.DiscFlag);
				
				
				if (null != foodItem.getBcatno()){
					if (null != pre){
						if (pre.add(foodItem, null, null)){
							FoodCate bigCate = new FoodCate();
							bigCate.setName(foodItem.getBcatname());
							bigCate.setNo(foodItem.getBcatno());
							bigCate.setIsBigCate(true);
							
							if (!bigCateList.contains(bigCate)){
								bigCateList.add(bigCate);
							}
						}
					}else{
						FoodCate bigCate = new FoodCate();
						bigCate.setName(foodItem.getBcatname());
						bigCate.setNo(foodItem.getBcatno());
						bigCate.setIsBigCate(true);
						
						if (!bigCateList.contains(bigCate)){
							bigCateList.add(bigCate);
						}
					}
				}
				if (null != foodItem.getScatno()){
					if (null != pre){
						if (pre.add(foodItem, null, null)){
							FoodCate smallCate = new FoodCate();
							smallCate.setName(foodItem.getScatName());
							smallCate.setNo(foodItem.getScatno());
							
							if (!smallCateList.contains(smallCate)){
								smallCateList.add(smallCate);
							}
						}
					}else{
						FoodCate smallCate = new FoodCate();
						smallCate.setName(foodItem.getScatName());
						smallCate.setNo(foodItem.getScatno());
						
						if (!smallCateList.contains(smallCate)){
							smallCateList.add(smallCate);
						}
					}
				}

				if (null != pre){
					if (pre.add(foodItem, null, null)){
						billList.add(foodItem);
					}
				}else{
					billList.add(foodItem);
				}
			}// foreach
		} catch (Exception ex) {
			// 解析出错时返回已解析的部分
		}

		return billList;
	}	
	
	
	/**
	 * 是否可称重
	 */
	public boolean canChengZhong(){
		// Reads the second character of flagGroup, and only when the text is longer than two
		// characters: NYN gives true, while NY gives false even though its second character is Y.
		if (StringUtils.isNullOrTrimEmpty(flagGroup)){
			return false;
		}
		
		if (flagGroup.length() > 2){
			return "Y".equals(flagGroup.substring(1, 2));
		}else{
			return false;
		}
	}

	/**
	 * 是否时套菜
	 */
	public boolean isSuitDetail(){
		// True only when foodType is exactly M.
		return "M".equals(foodType);
	}
	
	public boolean canDiscount(){
		// Only the exact uppercase Y allows a discount; blank or null text, or any other value,
		// returns false.
		if (StringUtils.isNullOrTrimEmpty(discFlag)){
			return false;
		}
		
		return "Y".equals(discFlag);
	}
}
