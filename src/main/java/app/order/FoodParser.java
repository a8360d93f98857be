/*
 * Converts food JSON objects into FoodItem trees. parseCompleteFoodInfo parses the top food, then
 * parses each "SuitFoodList" entry as a suit member and each "Sizes" entry as a SizeItem.
 * parseFood maps one object's fields, restores gift data, and parses the taste list. For suit
 * members it also parses "SuitFoodChangeList" with isSuitList false, so nesting stops one level
 * below a member. Missing numbers default to 0 and most flags to false.
 */
package app.order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.util.JsonHelper.getBoolean;
import static app.util.JsonHelper.getDouble;
import static app.util.JsonHelper.getInt;
import static app.util.JsonHelper.getJSONArray;
import static app.util.JsonHelper.getString;

public class FoodParser {


    //FoodNo           菜品编号
    //SCateNo          小类编号
    //BCateNo          大类编号
    //FoodName       菜品名称
    //FoodSubName      菜品副名称
    //FoodType           菜品类型
    //TjFlag          推荐标志
    //SpellName          拼音代码
    //SalePrice1        零售价1
    //SalePrice2          零售价2
    //SalePrice3          零售价3
    //MemberPrice         会员价
    //UnitName         计量单位名称
    //Remark             备注(是否称重)
    //PicFile 菜品图片地址


    private static FoodItem parseFood(JSONObject jsonObjectFood, boolean isSuitList) {

        // isSuitList is true only for members of a suit list, and it decides whether
        // SuitFoodChangeList is read.
        final FoodItem foodItem = new FoodItem();

        foodItem.setNo(getString(jsonObjectFood, "FoodNo"));
        foodItem.setScate(getString(jsonObjectFood, "SCateNo"));
        foodItem.setBcate(getString(jsonObjectFood, "BCateNo"));
        // Line breaks become spaces so the name stays on one line. For example, "Beef\r\nNoodle"
        // becomes "Beef  Noodle", with two spaces.
        foodItem.setName(getString(jsonObjectFood, "FoodName").replace('\r', ' ').replace('\n', ' '));
        foodItem.setSubName(getString(jsonObjectFood, "FoodSubName"));
        foodItem.setType(getString(jsonObjectFood, "FoodType"));
        foodItem.setCurrPriceFlag(getString(jsonObjectFood, "CurrPriceFlag"));
        foodItem.setTjFlag(getString(jsonObjectFood, "TjFlag"));
        foodItem.setTmpFoodFlag(getString(jsonObjectFood, "TempFoodFlag"));
        foodItem.setSpellName(getString(jsonObjectFood, "SpellName"));
        foodItem.setSalePrice1(getString(jsonObjectFood, "SalePrice1"));
        // The original price is copied right after SalePrice1 is set, so it holds the server's
        // value.
        foodItem.setOrgSalePrice1(foodItem.getSalePrice1());
        foodItem.setSalePrice2(getString(jsonObjectFood, "SalePrice2"));
        foodItem.setSalePrice3(getString(jsonObjectFood, "SalePrice3"));
        foodItem.setMemberPrice(getString(jsonObjectFood, "MemberPrice"));
        foodItem.setUnit(getString(jsonObjectFood, "UnitName"));
        foodItem.setRemark(getString(jsonObjectFood, "Remark"));
        foodItem.setItemSize(getString(jsonObjectFood, "ItemSize"));
        foodItem.setPicUrl(getString(jsonObjectFood, "PicFile"));
        foodItem.setOrgFoodNo(getString(jsonObjectFood, "OrgFoodNo"));
        foodItem.setSuitNo(getString(jsonObjectFood, "SuitNo"));
        // Numeric fields are read as double and narrowed to float here and below.
        foodItem.setChangeAmt((float) getDouble(jsonObjectFood, "ChangeAmt", 0));
        foodItem.setFoodQtyInSuit((float) getDouble(jsonObjectFood, "FoodQtyInSuit", 0));
        foodItem.setGroupChooseQty((float) getDouble(jsonObjectFood, "GroupChooseQty", 0));
        foodItem.setCanChangeFoodDetail(getBoolean(jsonObjectFood, "CanChangeFoodDetail", false));
        foodItem.setFoodPrice((float) getDouble(jsonObjectFood, "FoodPrice", 0));
        foodItem.setSmallPicUrl(getString(jsonObjectFood, "SmallPicture"));
        foodItem.setHasTasteInfo(getBoolean(jsonObjectFood, "HasTasteInfo", false));
        foodItem.setUseBigCate(getBoolean(jsonObjectFood, "UseBigCate", false));
        foodItem.setCurrCateNo(getString(jsonObjectFood, "CurrCateNo"));
        // IsNormal is the only boolean here that defaults to true, so a food counts as normal
        // unless the reply says otherwise.
        foodItem.setNormal(getBoolean(jsonObjectFood, "IsNormal", true));
        foodItem.setSuit(getBoolean(jsonObjectFood, "IsSuit", false));
        foodItem.setSuitDetail(getBoolean(jsonObjectFood, "IsSuitDetail", false));
        foodItem.setSaleQty((float) getDouble(jsonObjectFood, "SaleQty", 0));
        foodItem.setDiscFlag(getString(jsonObjectFood, "DiscFlag"));
        foodItem.setFlagGroup(getString(jsonObjectFood, "FlagGroup"));
        // A missing PrintState reads as 0.
        foodItem.setPrintState(getInt(jsonObjectFood, "PrintState", 0));
        foodItem.setZengsong(getBoolean(jsonObjectFood, "IsZengsong", false));
        foodItem.setSellWay(getString(jsonObjectFood, "SellWay"));
        foodItem.setAuthID(getString(jsonObjectFood, "AuthID"));
        foodItem.setChangeAmtZengsong((float) getDouble(jsonObjectFood, "ChangeAmtZengsong", 0));
        foodItem.setSalePrice1Zengsong(getString(jsonObjectFood, "SalePrice1Zengsong"));

        foodItem.setSaleStartQty((float) getDouble(jsonObjectFood, "SaleStartQty", 0));
        foodItem.setGroupFlag(getString(jsonObjectFood, "GroupFlag"));
        foodItem.setDtlDupFlag(getString(jsonObjectFood, "DtlDupFlag"));
        foodItem.setRequiredFlag(getString(jsonObjectFood, "RequiredFlag"));
        foodItem.setDefaultFlag(getString(jsonObjectFood, "DefaultFlag"));
        foodItem.setInSuitGroup(getBoolean(jsonObjectFood, "InSuitGroup", false));
        foodItem.setSuitGroupSaleQty((float) getDouble(jsonObjectFood, "SuitGroupSaleQty", 0));

        //还原赠送口味.
        if (foodItem.isZengsong()) {
            // This runs only after every field above is set, so any of them it reads already holds
            // its parsed value.
            foodItem.restoreZengsongFromQudan();
        }

        foodItem.setTasteList(DataTasteCategoryParser.parseTasteInfoList(getJSONArray(jsonObjectFood, "TasteList"), true));

        //设置套餐内			SuitFoodChange
        if (isSuitList) {
            // Only suit members get a change list.
            final JSONArray jsonArraySuitChange = getJSONArray(jsonObjectFood, "SuitFoodChangeList");
            // The list is created even when the array is absent, so a suit member has an empty
            // list rather than null.
            foodItem.setSuitFoodChangeList(new ArrayList<FoodItem>());
            if (jsonArraySuitChange != null) {
                for (int j = 0; j < jsonArraySuitChange.length(); j++) {
                    // false is passed so change items get no change list of their own, which
                    // limits recursion to one level.
                    FoodItem subItem = parseFood((JSONObject) jsonArraySuitChange.opt(j), false);
                    foodItem.getSuitFoodChangeList().add(subItem);
                }
            }
        }

        return foodItem;
    }

    private static SizeItem parseSize(JSONObject jsonNode) {
        // Prices default to 0 and IsSelected to false. These keys match the ones
        // SizeItem.getGuaDanJsonObject writes.
        final SizeItem sizeItem = new SizeItem();
        sizeItem.setFoodNo(getString(jsonNode, "FoodNo"));
        sizeItem.setName(getString(jsonNode, "Name"));
        sizeItem.setSalePrice(getDouble(jsonNode, "SalePrice", 0));
        sizeItem.setMemberPrice(getDouble(jsonNode, "MemberPrice", 0));
        sizeItem.setSelected(getBoolean(jsonNode, "IsSelected", false));
        sizeItem.setItemSizeNo(getString(jsonNode, "ItemSizeNo"));
        return sizeItem;
    }

    //获得完整的菜信息
    public static FoodItem parseCompleteFoodInfo(JSONObject jsonObjectFood) {
        // Builds one full food: the food itself, its suit members and its sizes.
        FoodItem foodItem = null;

        final JSONArray jsonSuitList = getJSONArray(jsonObjectFood, "SuitFoodList");
        // The top-level food is parsed with false, so it never gets a SuitFoodChangeList; only its
        // suit members do.
        foodItem = parseFood(jsonObjectFood, false);
        // The suit list is always set, and it is empty when "SuitFoodList" is absent.
        foodItem.setSuitFoodList(new ArrayList<FoodItem>());
        if (jsonSuitList != null) {
            for (int i = 0; i < jsonSuitList.length(); i++) {
                final FoodItem subItem = parseFood((JSONObject) jsonSuitList.opt(i), true);
                foodItem.getSuitFoodList().add(subItem);
            }
        }

        //解析尺码.
        final JSONArray jsonSizeList = getJSONArray(jsonObjectFood, "Sizes");
        // Unlike the suit list, setSizes is called only for a non-empty "Sizes" array; otherwise
        // the item's sizes are left untouched.
        if (null != jsonSizeList && jsonSizeList.length() > 0) {
            foodItem.setSizes(new ArrayList<SizeItem>());
            for (int i = 0; i < jsonSizeList.length(); i++) {
                final JSONObject sizeNode = (JSONObject) jsonSizeList.opt(i);
                if (null != sizeNode) {
                    foodItem.getSizes().add(parseSize(sizeNode));
                }
            }
        }

        return foodItem;
    }


}
