/*
 * Turns the JSON for one dish into a FoodInfo: parseJsonVal takes the "Data" object and stores the
 * result in the inherited data field. parseCompleteFoodInfo reads the dish itself, then each entry
 * of SuitFoodList as a set-meal child, then each non-null entry of Sizes as a SizeItem. Children
 * are parsed with the flag set, so they also read their SuitFoodChangeList, and those entries are
 * parsed with the flag cleared, so nesting stops at three levels. FoodListRslt and FoodListRsltV2
 * reuse parseCompleteFoodInfo for every dish in a menu.
 */
package com.telvebex.core.domain;

import app.order.SizeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodInfoRsltV2 extends BaseJsonRsltV2<FoodInfo> {

    @Override
    public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException {
    	// org.json's getJSONObject throws JSONException when "Data" is absent or not an object, so
    	// such a reply fails here before data is assigned.
    	data = parseCompleteFoodInfo(rsltJsonObj.getJSONObject("Data"));
    }
    
    /**
     * 解析单个完整的菜品数据信息
     */
    public FoodInfo parseCompleteFoodInfo(JSONObject foodInfoJsonObj) throws JSONException{
    	// Returns the FoodInfo without touching the inherited data field, which is why the
    	// menu-list parsers can call it on a fresh instance.
    	JSONArray tasteListJsonArray = getJSONArray(foodInfoJsonObj, "SuitFoodList");
		int i;
		
    	// The top-level dish is parsed with the flag false, so its own SuitFoodChangeList is not
    	// read; only the set-meal children below get one.
    	FoodInfo foodInfo = parseFoodInfoWithTasteInfo(foodInfoJsonObj, false);
		
		// The suit list is always a new list, so a dish without SuitFoodList ends with an empty
		// list rather than null.
		foodInfo.setSuitFoodList(new ArrayList<FoodInfo>());
		if (tasteListJsonArray!=null) {
			for(i=0;i<tasteListJsonArray.length();i++)
			{
				// For example, a set meal with two children, each offering three change options,
				// yields 1 + 2 + 6 FoodInfo objects.
				foodInfo.getSuitFoodList().add(parseFoodInfoWithTasteInfo((JSONObject)tasteListJsonArray.opt(i), true));
			}
		}
		
		JSONArray sizesJsonArray = getJSONArray(foodInfoJsonObj, "Sizes");
		// Unlike the suit list, sizes are set only when the array has at least one entry; an
		// absent or empty Sizes leaves whatever FoodInfo holds by default.
		if (sizesJsonArray != null && sizesJsonArray.length()>0) {
			foodInfo.setSizes(new ArrayList<SizeItem>());
			for(i=0;i<sizesJsonArray.length();i++)
			{
				JSONObject sizeJsonObject = (JSONObject)sizesJsonArray.opt(i);
				// Null entries are skipped, so the size list can be shorter than the array.
				if (sizeJsonObject != null) {
					foodInfo.getSizes().add(parseFoodItemSize(sizeJsonObject));
				}
			}
		}
		
		return foodInfo;
    }
    
    /**
     * Builds one SizeItem from a size entry, passing 0 as the default for both prices and false
     * for IsSelected.
     */
    private SizeItem parseFoodItemSize(JSONObject foodItemSizeJSONObj)
    {
    	SizeItem foodItemSize = new SizeItem();
    	
    	foodItemSize.setFoodNo(getString(foodItemSizeJSONObj, "FoodNo"));
		foodItemSize.setName(getString(foodItemSizeJSONObj, "Name"));
		foodItemSize.setSalePrice(getDouble(foodItemSizeJSONObj, "SalePrice",0));
		foodItemSize.setMemberPrice(getDouble(foodItemSizeJSONObj, "MemberPrice",0));
		foodItemSize.setSelected(getBoolean(foodItemSizeJSONObj, "IsSelected",false));
    	
    	return foodItemSize;
    }
    
    /**
     * isSuitChildFoodInfo decides whether SuitFoodChangeList is read, and change entries are
     * parsed with it false, so the recursion ends one level below a suit child.
     */
    private FoodInfo parseFoodInfoWithTasteInfo(JSONObject foodInfoJsonObj, boolean isSuitChildFoodInfo) throws JSONException{
    	FoodInfo foodInfo = new FoodInfo();
    	foodInfo.setNo(getString(foodInfoJsonObj, "FoodNo"));
		foodInfo.setScate(getString(foodInfoJsonObj, "SCateNo"));		
		foodInfo.setBcate(getString(foodInfoJsonObj, "BCateNo"));
		// Carriage returns and line feeds become spaces so the name stays on one line; "A\r\nB"
		// becomes "A  B" with two spaces.
		foodInfo.setName(getString(foodInfoJsonObj, "FoodName").replace('\r', ' ').replace('\n', ' '));
		foodInfo.setSubName(getString(foodInfoJsonObj, "FoodSubName"));
		foodInfo.setType(getString(foodInfoJsonObj, "FoodType"));
		foodInfo.setCurrPriceFlag(getString(foodInfoJsonObj, "CurrPriceFlag"));
		foodInfo.setTjFlag(getString(foodInfoJsonObj, "TjFlag"));
		foodInfo.setTmpFoodFlag(getString(foodInfoJsonObj, "TempFoodFlag"));
		foodInfo.setSpellName(getString(foodInfoJsonObj, "SpellName"));
		foodInfo.setSalePrice1(getString(foodInfoJsonObj, "SalePrice1"));
		// OrgSalePrice1 starts as a copy of the SalePrice1 just read; placing this before the
		// previous line would copy the earlier value instead.
		foodInfo.setOrgSalePrice1(foodInfo.getSalePrice1());
		foodInfo.setSalePrice2(getString(foodInfoJsonObj, "SalePrice2"));
		foodInfo.setSalePrice3(getString(foodInfoJsonObj, "SalePrice3"));
		foodInfo.setMemberPrice(getString(foodInfoJsonObj, "MemberPrice"));
		foodInfo.setUnit(getString(foodInfoJsonObj, "UnitName"));
		foodInfo.setRemark(getString(foodInfoJsonObj, "Remark"));
		foodInfo.setItemSize(getString(foodInfoJsonObj, "ItemSize"));
    	foodInfo.setPicUrl(getString(foodInfoJsonObj, "PicFile"));


		foodInfo.setOrgFoodNo(getString(foodInfoJsonObj, "OrgFoodNo"));
		foodInfo.setSuitNo(getString(foodInfoJsonObj, "SuitNo"));
		// Amounts and quantities arrive as doubles and are narrowed to float, so digits beyond
		// float precision are rounded away.
		foodInfo.setChangeAmt((float)getDouble(foodInfoJsonObj, "ChangeAmt", 0));
		foodInfo.setFoodQtyInSuit((float)getDouble(foodInfoJsonObj, "FoodQtyInSuit", 0));
		foodInfo.setCanChangeFoodDetail(getBoolean(foodInfoJsonObj, "CanChangeFoodDetail", false));
		foodInfo.setFoodPrice((float)getDouble(foodInfoJsonObj, "FoodPrice", 0));
		foodInfo.setSmallPicUrl(getString(foodInfoJsonObj, "SmallPicture"));
		foodInfo.setHasTasteInfo(getBoolean(foodInfoJsonObj, "HasTasteInfo", false));
		foodInfo.setUseBigCate(getBoolean(foodInfoJsonObj, "UseBigCate", false));
    	foodInfo.setCurrCateNo(getString(foodInfoJsonObj, "CurrCateNo"));
    	// IsNormal is the only dish flag here that defaults to true; every other boolean on the
    	// dish defaults to false.
    	foodInfo.setNormal(getBoolean(foodInfoJsonObj, "IsNormal", true));
		foodInfo.setSuit(getBoolean(foodInfoJsonObj, "IsSuit", false));
		foodInfo.setSuitDetail(getBoolean(foodInfoJsonObj, "IsSuitDetail", false));
		foodInfo.setSaleQty((float)getDouble(foodInfoJsonObj, "SaleQty", 0));
		
		foodInfo.setDiscFlag(getString(foodInfoJsonObj, "DiscFlag"));
		foodInfo.setFlagGroup(getString(foodInfoJsonObj, "FlagGroup"));
		foodInfo.setPrintState(getInt(foodInfoJsonObj, "PrintState", 0));
		
		//赠送及起售量相关
		foodInfo.setZengsong(getBoolean(foodInfoJsonObj, "IsZengsong", false));
		foodInfo.setSellWay(getString(foodInfoJsonObj, "SellWay"));
		foodInfo.setAuthID(getString(foodInfoJsonObj, "AuthID"));
		foodInfo.setChangeAmtZengsong((float)getDouble(foodInfoJsonObj, "ChangeAmtZengsong", 0));
		foodInfo.setSalePrice1Zengsong(getString(foodInfoJsonObj, "SalePrice1Zengsong"));
		foodInfo.setSaleStartQty((float)getDouble(foodInfoJsonObj, "SaleStartQty", 0));

		//如果是赠送服务，从qudan取一些字段出来指定
		if (foodInfo.isZengsong()) {
			// Runs only after every field above has been read, so moving it earlier would let the
			// later setters overwrite whatever it changes.
			foodInfo.restoreZengsongFromQudan();
		}
		
		// Taste lists are read at every level, including suit children and their change options;
		// parseTasteInfoList turns a null array into an empty list.
		foodInfo.setTasteList(parseTasteInfoList(getJSONArray(foodInfoJsonObj, "TasteList")));
		
		if (isSuitChildFoodInfo) { //如果是用于解析套餐子菜对象的变更菜，一旦只要解析一层即可，否则可能会循环嵌套过深
			JSONArray tasteListJsonArray = getJSONArray(foodInfoJsonObj, "SuitFoodChangeList");
			// For suit children the change list is always a new list, while a dish parsed with the
			// flag false never has it set here.
			foodInfo.setSuitFoodChangeList(new ArrayList<FoodInfo>());
			if (tasteListJsonArray!=null) {
				for(int i=0;i<tasteListJsonArray.length();i++)
				{
					foodInfo.getSuitFoodChangeList().add(parseFoodInfoWithTasteInfo((JSONObject)tasteListJsonArray.opt(i), false));
				}
			}			
		}
		
		return foodInfo;
    }
    
    /**
     * Always returns a non-null list; each TasteInfo is added before its fields are filled, which
     * is harmless because the list holds that same object.
     */
    public ArrayList<TasteInfo> parseTasteInfoList(JSONArray tasteListJsonArray){
		ArrayList<TasteInfo> tasteList = new ArrayList<TasteInfo>();
		if (tasteListJsonArray!=null) {
			for(int i = 0;i<tasteListJsonArray.length();i++)
			{
				TasteInfo tasteInfo = new TasteInfo();
				tasteList.add(tasteInfo);

				JSONObject tasteJsonObj = (JSONObject)tasteListJsonArray.opt(i);
				
				tasteInfo.setTasteNo(getString(tasteJsonObj, "TasteNo"));
				tasteInfo.setTasteCatNo(getString(tasteJsonObj, "TasteCatNo"));
				tasteInfo.setTasteName(getString(tasteJsonObj, "TasteName"));
				tasteInfo.setReasonAmt((float)getDouble(tasteJsonObj, "ReasonAmt", 0));
				tasteInfo.setAmtStyle(getString(tasteJsonObj, "AmtStyle"));
				tasteInfo.setQtyStyle(getString(tasteJsonObj, "QtyStyle"));
				tasteInfo.setEmptyTasteInfo(getBoolean(tasteJsonObj, "IsEmptyTasteInfo", false));
				tasteInfo.setManual(getBoolean(tasteJsonObj, "IsManual", false));
				tasteInfo.setAmtByPercent(getBoolean(tasteJsonObj, "AmtByPercent", false));
				tasteInfo.setSelected(getBoolean(tasteJsonObj, "IsSelected", false));
				// IsBind defaults to true, while every other taste flag defaults to false.
				tasteInfo.setBind(getBoolean(tasteJsonObj, "IsBind", true));
			}
		}
		return tasteList;
    }


}
