/*
 * Models one ordered food line: its names, category codes, string prices, quantities, flags, taste
 * options, sizes and, for a suit, child items that may each carry their own list of alternatives.
 * computeSubTotalPrice adds the parsed salePrice1 times saleQty to computeTasteAmount and
 * computeSuitFoodPrice, and both helpers walk the same suitFoodList and suitFoodChangeList
 * structure. setZengsong saves the current price and change amount into the *Zengsong fields and
 * zeroes them, and a later false call or restoreZengsongFromQudan copies them back. The same
 * object graph is also written to JSON, reduced to a comparison signature, compared in equals and
 * copied by filedClone and deepClone.
 */
package app.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.NumberUtils;
import app.util.StringUtils;
import config.AppConfig2;

/**
 * 点菜项——菜
 */

public class FoodItem {

    /**
     * Set by changeSuitDetail to the no of the item that the new choice replaced.
     */
    private String orgFoodNo;
    private String suitNo;
    /**
     * Per-unit add-on for a suit child, multiplied by foodQtyInSuit (and suitGroupSaleQty for
     * group entries) in computeSuitFoodPrice; it is also the base for percent tastes on that
     * child.
     */
    private float changeAmt;
    private float foodQtyInSuit;
    /**
     * Target count for a group child; isGroupRulesSatisfied compares it with suitGroupSaleQty.
     */
    private float groupChooseQty;
    private boolean canChangeFoodDetail;
    private float foodPrice;
    private String smallPicUrl;
    private boolean hasTasteInfo;
    private boolean useBigCate;
    private String currCateNo;
    private boolean normal;
    private boolean suit;
    private boolean suitDetail;
    private float saleQty;
    /**
     * Holds 0, 1 or 2, written by the setPrintState* helpers and read by the isPrintState* checks.
     */
    private int printState;
    private String discFlag;
    private String flagGroup;
    private float saleStartQty;
    private String dtlDupFlag;
    private String requiredFlag;
    private String defaultFlag;
    private boolean inSuitGroup;
    /**
     * Running count for a group entry, raised or lowered by addOrderQty and used as a multiplier
     * in both price helpers.
     */
    private float suitGroupSaleQty;

    private boolean sellout;
    private String groupFlag;

    /**
     * Copy of salePrice1 taken when setZengsong(true, ...) zeroes the price, so the price can be
     * put back later.
     */
    private String salePrice1Zengsong;

    /**
     * Copy of changeAmt taken alongside salePrice1Zengsong.
     */
    private float changeAmtZengsong;

    private boolean zengsong;

    /**
     * Set to "C" or "A" by setZengsong.
     */
    private String sellWay;

    private String authID;

    private String no;

    private String name;

    private String scate;

    private String bcate;

    private String subName;

    private String type;

    private String currPriceFlag;

    private String tjFlag;

    private String tmpFoodFlag;

    private String spellName;

    /**
     * Kept as text; every price calculation parses it through StringUtils.parseToFloat with 0 as
     * the fallback.
     */
    private String salePrice1;

    private String salePrice2;

    private String salePrice3;

    private String orgSalePrice1;
    private String memberPrice;

    private String unit;

    private String remark;

    private String itemSize;

    private String picUrl;

    private ArrayList<TasteItem> tasteList;

    private ArrayList<SizeItem> sizes;

    /**
     * Children of a suit item; only read when the parent is treated as a suit or when walking its
     * children.
     */
    private ArrayList<FoodItem> suitFoodList;

    /**
     * For a group child, these entries are what the price helpers and getCompareSignature count
     * instead of the child itself; changeSuitDetail moves this list between items.
     */
    private ArrayList<FoodItem> suitFoodChangeList;

    private boolean uiPlaceHolder;

    /**
     * Plain index values that the class stores but never reads itself; neither clone method copies
     * them.
     */
    private int orderListPosition;
    private int suitListPosition;

    /**
     * Only the placeholder flag is set, so every other field keeps its Java default (null, 0 or
     * false).
     */
    public static FoodItem createPlaceHolderItem() {
        FoodItem item = new FoodItem();
        item.uiPlaceHolder = true;
        return item;
    }

    public boolean isSellout() {
        return sellout;
    }

    public void setSellout(boolean sellout) {
        this.sellout = sellout;
    }

    public boolean isUIPlaceHolder() {
        return uiPlaceHolder;
    }

    public int getOrderListPosition() {
        return orderListPosition;
    }

    public void setOrderListPosition(int orderListPosition) {
        this.orderListPosition = orderListPosition;
    }

    public int getSuitListPosition() {
        return suitListPosition;
    }

    public void setSuitListPosition(int suitListPosition) {
        this.suitListPosition = suitListPosition;
    }

    /**
     * False both when sizes is null and when it is empty.
     */
    public boolean hasMoreSize() {
        return this.sizes != null && !this.sizes.isEmpty();
    }

    /**
     * Case-insensitive match on "Y"; a null groupFlag gives false.
     */
    public boolean isGroup() {
        return "Y".equalsIgnoreCase(groupFlag);
    }

    /**
     * Returns the first group child whose suitGroupSaleQty differs from its groupChooseQty, or
     * null when this is not a suit, has no children or every group matches. Example: a child with
     * groupChooseQty 2 and suitGroupSaleQty 1 is returned. The comparison uses exact float
     * inequality.
     */
    public FoodItem isGroupRulesSatisfied() {
        if (!this.isSuit()) {
            return null;
        }

        ArrayList<FoodItem> suits = this.getSuitFoodList();
        if (suits == null) {
            return null;
        }

        for (FoodItem suit : suits) {
            if (suit.isGroup()) {
                float orderQty = suit.getSuitGroupSaleQty();
                float chooseQty = suit.getGroupChooseQty();
                if (orderQty != chooseQty){
                    return suit;
                }
            }
        }

        return null;
    }

    /**
     * No bounds are checked, so a negative argument lowers the count and it may go below zero.
     */
    public void addOrderQty(float orderQty) {
        this.suitGroupSaleQty += orderQty;
    }

    public String getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getDtlDupFlag() {
        return dtlDupFlag;
    }

    public void setDtlDupFlag(String dtlDupFlag) {
        this.dtlDupFlag = dtlDupFlag;
    }

    public String getRequiredFlag() {
        return requiredFlag;
    }

    public void setRequiredFlag(String requiredFlag) {
        this.requiredFlag = requiredFlag;
    }

    /**
     * These three checks use the same case-insensitive "Y" test as isGroup, and a null flag gives
     * false.
     */
    public boolean multipleChoose() {
        return "Y".equalsIgnoreCase(dtlDupFlag);
    }

    public boolean defaultChoose() {
        return "Y".equalsIgnoreCase(defaultFlag);
    }

    public boolean requiredChoose() {
        return "Y".equalsIgnoreCase(requiredFlag);
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public boolean isInSuitGroup() {
        return inSuitGroup;
    }

    public void setInSuitGroup(boolean inSuitGroup) {
        this.inSuitGroup = inSuitGroup;
    }

    public float getSuitGroupSaleQty() {
        return suitGroupSaleQty;
    }

    public void setSuitGroupSaleQty(float suitGroupSaleQty) {
        this.suitGroupSaleQty = suitGroupSaleQty;
    }

    public String getSellWay() {
        return sellWay;
    }

    public void setSellWay(String sellWay) {
        this.sellWay = sellWay;
    }

    public boolean isZengsong() {
        return zengsong;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScate() {
        return scate;
    }

    public void setScate(String scate) {
        this.scate = scate;
    }

    public String getBcate() {
        return bcate;
    }

    public void setBcate(String bcate) {
        this.bcate = bcate;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrPriceFlag() {
        return currPriceFlag;
    }

    public void setCurrPriceFlag(String currPriceFlag) {
        this.currPriceFlag = currPriceFlag;
    }

    public String getTjFlag() {
        return tjFlag;
    }

    public void setTjFlag(String tjFlag) {
        this.tjFlag = tjFlag;
    }

    public String getTmpFoodFlag() {
        return tmpFoodFlag;
    }

    public void setTmpFoodFlag(String tmpFoodFlag) {
        this.tmpFoodFlag = tmpFoodFlag;
    }

    public String getSpellName() {
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    public String getSalePrice1() {
        return salePrice1;
    }

    public void setSalePrice1(String salePrice1) {
        this.salePrice1 = salePrice1;
    }

    public void setSalePrice1Zengsong(String salePrice1Zengsong) {
        this.salePrice1Zengsong = salePrice1Zengsong;
    }

    public String getSalePrice2() {
        return salePrice2;
    }

    public void setSalePrice2(String salePrice2) {
        this.salePrice2 = salePrice2;
    }

    public String getSalePrice3() {
        return salePrice3;
    }

    public void setSalePrice3(String salePrice3) {
        this.salePrice3 = salePrice3;
    }

    public String getOrgSalePrice1() {
        return orgSalePrice1;
    }

    public void setOrgSalePrice1(String price) {
        this.orgSalePrice1 = price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String price) {
        this.memberPrice = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public ArrayList<TasteItem> getTasteList() {
        return tasteList;
    }

    /**
     * The list itself is copied, but the TasteItem objects are shared with the caller. A null
     * argument does not replace the list; it deselects the current entries and keeps them.
     */
    public void setTasteList(ArrayList<TasteItem> tastes) {
        if (tastes == null) {
            clearTasteList();
            return;
        }

        ArrayList<TasteItem> tmp = new ArrayList<>();
        for (TasteItem taste : tastes) {
            tmp.add(taste);
        }
        this.tasteList = tmp;
    }

    /**
     * The entries stay in the list and only their selected flag is set to false.
     */
    public void clearTasteList() {
        if (this.tasteList != null) {
            for (TasteItem taste : this.tasteList) {
                taste.setSelected(false);
            }
        }
    }

    public ArrayList<SizeItem> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<SizeItem> sizes) {
        this.sizes = sizes;
    }

    public ArrayList<FoodItem> getSuitFoodList() {
        return suitFoodList;
    }

    public void setSuitFoodList(ArrayList<FoodItem> suitFoodList) {
        this.suitFoodList = suitFoodList;
    }

    public ArrayList<FoodItem> getSuitFoodChangeList() {
        return suitFoodChangeList;
    }

    public void setSuitFoodChangeList(ArrayList<FoodItem> suitFoodChangeList) {
        this.suitFoodChangeList = suitFoodChangeList;
    }

    public String getOrgFoodNo() {
        return orgFoodNo;
    }

    public void setOrgFoodNo(String orgFoodNo) {
        this.orgFoodNo = orgFoodNo;
    }

    public String getSuitNo() {
        return suitNo;
    }

    public void setSuitNo(String suitNo) {
        this.suitNo = suitNo;
    }

    public float getChangeAmt() {
        return changeAmt;
    }

    public void setChangeAmt(float changeAmt) {
        this.changeAmt = changeAmt;
    }

    public void setChangeAmtZengsong(float changeAmtZengsong) {
        this.changeAmtZengsong = changeAmtZengsong;
    }

    public float getFoodQtyInSuit() {
        return foodQtyInSuit;
    }

    public void setFoodQtyInSuit(float foodQtyInSuit) {
        this.foodQtyInSuit = foodQtyInSuit;
    }

    public float getGroupChooseQty() {
        return groupChooseQty;
    }

    public void setGroupChooseQty(float groupChooseQty) {
        this.groupChooseQty = groupChooseQty;
    }

    public boolean isCanChangeFoodDetail() {
        return canChangeFoodDetail;
    }

    public void setCanChangeFoodDetail(boolean canChangeFoodDetail) {
        this.canChangeFoodDetail = canChangeFoodDetail;
    }

    public float getFoodPrice() {
        return foodPrice;
    }

    public void setFoodPrice(float foodPrice) {
        this.foodPrice = foodPrice;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public boolean isHasTasteInfo() {
        return hasTasteInfo;
    }

    public void setHasTasteInfo(boolean hasTasteInfo) {
        this.hasTasteInfo = hasTasteInfo;
    }

    public boolean isUseBigCate() {
        return useBigCate;
    }

    public void setUseBigCate(boolean useBigCate) {
        this.useBigCate = useBigCate;
    }

    public String getCurrCateNo() {
        return currCateNo;
    }

    public void setCurrCateNo(String currCateNo) {
        this.currCateNo = currCateNo;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public boolean isSuit() {
        return suit;
    }

    public void setSuit(boolean suit) {
        this.suit = suit;
    }

    public boolean isSuitDetail() {
        return suitDetail;
    }

    public void setSuitDetail(boolean suitDetail) {
        this.suitDetail = suitDetail;
    }

    public float getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(float saleQty) {
        this.saleQty = saleQty;
    }

    public int getPrintState() {
        return printState;
    }

    public void setPrintState(int printState) {
        this.printState = printState;
    }

    public String getDiscFlag() {
        return discFlag;
    }

    public void setDiscFlag(String discFlag) {
        this.discFlag = discFlag;
    }

    public String getFlagGroup() {
        return flagGroup;
    }

    public void setFlagGroup(String flagGroup) {
        this.flagGroup = flagGroup;
    }

    public float getSaleStartQty() {
        return saleStartQty;
    }

    public void setSaleStartQty(float saleStartQty) {
        this.saleStartQty = saleStartQty;
    }

    public void setZengsong(boolean zengsong) {
        this.zengsong = zengsong;
    }

    public String getAuthID() {
        return authID;
    }

    public void setAuthID(String authID) {
        this.authID = authID;
    }

    /**
     * Swaps the displayed choice: _new takes over _current's alternatives list, and the slot at
     * position is filled with _current. Example: X holds [Y, Z] and Y at position 0 is chosen, so
     * Y ends up holding [X, Z] with orgFoodNo set to X's no. _current must hold a non-null list
     * with a valid position, or the remove call throws.
     */
    public static void changeSuitDetail(FoodItem _current, FoodItem _new, int position) {
        // Tastes on both items are deselected so that neither carries selections into the new
        // arrangement.
        if (_current.getTasteList() != null) {
            for (TasteItem taste : _current.getTasteList()) {
                taste.setSelected(false);
            }
        }
        if (_new.getTasteList() != null) {
            for (TasteItem taste : _new.getTasteList()) {
                taste.setSelected(false);
            }
        }
        _current.setCanChangeFoodDetail(false);
        _new.setCanChangeFoodDetail(true);
        // The list is handed to _new before _current's reference is cleared; in the reverse order
        // _new would receive null.
        _new.setSuitFoodChangeList(_current.getSuitFoodChangeList());
        _current.setSuitFoodChangeList(null);
        _new.getSuitFoodChangeList().remove(position);
        _new.getSuitFoodChangeList().add(position, _current);
        _new.setOrgFoodNo(_current.getNo());
    }

    /**
     * Writes every persisted field under fixed keys and recurses into tastes, sizes, suit children
     * and alternatives. Each nested array is added only when its list is non-empty. Because
     * org.json's put with a null value removes the key, null string fields are left out. If an
     * exception is thrown partway through, the object is returned with the keys written so far.
     */
    public JSONObject getGuaDanJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("FoodNo", no);

            json.put("FoodName", name);
            json.put("SCateNo", scate);
            json.put("BCateNo", bcate);
            json.put("FoodType", type);
            json.put("CurrPriceFlag", currPriceFlag);
            json.put("TjFlag", tjFlag);
            json.put("TempFoodFlag", tmpFoodFlag);
            json.put("SalePrice1", salePrice1);

            json.put("ItemSize", itemSize);
            json.put("OrgFoodNo", orgFoodNo);
            json.put("SuitNo", suitNo);
            json.put("ChangeAmt", changeAmt);
            json.put("FoodQtyInSuit", foodQtyInSuit);
            json.put("GroupChooseQty", groupChooseQty);
            json.put("CanChangeFoodDetail", canChangeFoodDetail);

            json.put("FoodPrice", foodPrice);
            json.put("HasTasteInfo", hasTasteInfo);
            json.put("UseBigCate", useBigCate);
            json.put("CurrCateNo", currCateNo);
            json.put("IsNormal", normal);
            json.put("IsSuit", suit);
            json.put("IsSuitDetail", suitDetail);
            json.put("SaleQty", saleQty);
            json.put("PrintState", printState);

            json.put("IsZengsong", zengsong);
            json.put("SellWay", sellWay);
            json.put("AuthID", authID);
            json.put("ChangeAmtZengsong", changeAmtZengsong);
            json.put("SalePrice1Zengsong", salePrice1Zengsong);

            json.put("IsSellout", sellout);
            json.put("GroupFlag", groupFlag);
            json.put("DtlDupFlag", dtlDupFlag);
            json.put("RequiredFlag", requiredFlag);
            json.put("DefaultFlag", defaultFlag);
            json.put("InSuitGroup", inSuitGroup);
            json.put("SuitGroupSaleQty", suitGroupSaleQty);

            // TasteItem and SizeItem serialise themselves through their own getGuaDanJsonObject.
            if (null != tasteList && !tasteList.isEmpty()) {
                JSONArray i_array = new JSONArray();
                for (TasteItem ti : tasteList) {
                    i_array.put(ti.getGuaDanJsonObject());
                }
                json.put("TasteList", i_array);
            }

            if (null != sizes && !sizes.isEmpty()) {
                JSONArray i_array = new JSONArray();
                for (SizeItem si : sizes) {
                    i_array.put(si.getGuaDanJsonObject());
                }
                json.put("Sizes", i_array);
            }

            // Recursion covers one item per level, so children and their alternatives are written
            // with their full field set.
            if (null != suitFoodList && !suitFoodList.isEmpty()) {
                JSONArray i_array = new JSONArray();
                for (FoodItem i : suitFoodList) {
                    i_array.put(i.getGuaDanJsonObject());
                }
                json.put("SuitFoodList", i_array);
            }

            if (null != suitFoodChangeList && !suitFoodChangeList.isEmpty()) {
                JSONArray i_array = new JSONArray();
                for (FoodItem i : suitFoodChangeList) {
                    i_array.put(i.getGuaDanJsonObject());
                }
                json.put("SuitFoodChangeList", i_array);
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Unlike isGroup, this check and isTempFood are case-sensitive, so "y" gives false.
     */
    public boolean isShiJia() {
        return "Y".equals(currPriceFlag);
    }

    public boolean isTempFood() {
        return "Y".equals(tmpFoodFlag);
    }

    /**
     * A null or blank price gives "0". Otherwise the parsed value, with 0 for unparsable text,
     * goes through NumberUtils.formatFloatNum with 2 and true.
     */
    public String getShortDisplaySalePrice() {
        return StringUtils.isNullOrTrimEmpty(salePrice1) ? "0" :
                NumberUtils.formatFloatNum(StringUtils.parseToFloat(salePrice1, 0f), 2, true);
    }

    /**
     * Formats the raw string through NumberUtils.transToHalfUpString with 2 as the digit argument;
     * it does not check for blank input first.
     */
    public String getDisplaySalePrice() {
        return NumberUtils.transToHalfUpString(salePrice1, 2);
    }

    public void setPrintStateJiQi() {
        this.printState = 0;
    }

    public void setPrintStateDengJiao() {
        this.printState = 1;
    }

    public void setPrintStateBuChu() {
        this.printState = 2;
    }

    /**
     * With next true the state cycles 0 to 1, 1 to 2 and 2 to 0. With next false only 0 and 1
     * swap, and 2 stays 2. Any value other than 0, 1 or 2 is left unchanged in both modes.
     */
    public void switchPintState(boolean next) {
        if(next){
            if(isPrintStateJiQi()){
                setPrintStateDengJiao();
            }else if(isPrintStateDengJiao()){
                setPrintStateBuChu();
            } else if(isPrintStateBuChu()) {
                setPrintStateJiQi();
            }
        } else {
            if(isPrintStateJiQi()){
                setPrintStateDengJiao();
            }else if(isPrintStateDengJiao()){
                setPrintStateJiQi();
            }
        }

    }

    public boolean isPrintStateJiQi() {
        return printState == 0;
    }

    public boolean isPrintStateDengJiao() {
        return printState == 1;
    }

    public boolean isPrintStateBuChu() {
        return printState == 2;
    }

    /**
     * These three helpers set this item's state and then push the same value to its children
     * through setAllSuitPrintState.
     */
    public void setPrintStateJiQiIncludeSuit() {
        setPrintStateJiQi();
        setAllSuitPrintState(0);
    }

    public void setPrintStateDengJiaoIncludeSuit() {
        setPrintStateDengJiao();
        setAllSuitPrintState(1);
    }

    public void setPrintStateBuChuIncludeSuit() {
        setPrintStateBuChu();
        setAllSuitPrintState(2);
    }

    /**
     * Does nothing unless this is a suit with a non-null child list. Each child and each entry in
     * that child's alternatives list receives the state, and nothing deeper is visited.
     */
    public void setAllSuitPrintState(int state) {
        if (!isSuit() || null == suitFoodList) {
            return;
        }
        for (FoodItem suitItem : suitFoodList) {
            suitItem.setPrintState(state);
            if (null != suitItem.getSuitFoodChangeList()) {
                for (FoodItem changItem : suitItem.getSuitFoodChangeList()) {
                    changItem.setPrintState(state);
                }
            }
        }
    }

    /**
     * Copies the saved change amount and price back when the flag is set, but leaves the flag true
     * and does not touch suit children.
     */
    public void restoreZengsongFromQudan() {
        if (zengsong) {
            changeAmt = changeAmtZengsong;
            salePrice1 = salePrice1Zengsong;
        }
    }

    /**
     * Turning the flag on saves the price and change amount, zeroes them, sets sellWay "C" and
     * stores authCode. Turning it off restores the saved values, sets "A" and clears authID.
     * Children in suitFoodList get the same treatment, but their authID is only cleared, never
     * set, and alternatives lists are not visited.
     */
    public void setZengsong(boolean zengsongFlag, String authCode) {
        zengsong = zengsongFlag;
        if (zengsongFlag) {
            salePrice1Zengsong = salePrice1;
            salePrice1 = "0";
            changeAmtZengsong = changeAmt;
            changeAmt = 0.0f;
            sellWay = "C";
            authID = authCode;
        } else {
            salePrice1 = salePrice1Zengsong;
            changeAmt = changeAmtZengsong;
            sellWay = "A";
            authID = "";
        }
        ArrayList<FoodItem> suitList = getSuitFoodList();
        if (suitList != null) {
            for (int j = 0; j < suitList.size(); j++) {
                FoodItem suitItem = suitList.get(j);
                suitItem.zengsong = zengsongFlag;
                if (zengsongFlag) {
                    suitItem.salePrice1Zengsong = suitItem.getSalePrice1();
                    suitItem.salePrice1 = "0";
                    suitItem.changeAmtZengsong = suitItem.getChangeAmt();
                    suitItem.changeAmt = 0.0f;
                    suitItem.sellWay = "C";
                } else {
                    suitItem.salePrice1 = suitItem.salePrice1Zengsong;
                    suitItem.changeAmt = suitItem.changeAmtZengsong;
                    suitItem.sellWay = "A";
                    suitItem.authID = "";
                }
            }
        }
    }

    /**
     * Gives 0 when the flag is set. Otherwise it sums changeAmt × foodQtyInSuit for plain children
     * and changeAmt × foodQtyInSuit × suitGroupSaleQty for each alternative of a group child, then
     * multiplies by saleQty. Example: saleQty 2, a plain child with 3 × 1 and a group alternative
     * with 5 × 1 × 2 give (3 + 10) × 2 = 26.
     */
    private float computeSuitFoodPrice() {
        if (this.isZengsong()) {
            return 0.0f;
        }
        float suitAmt = 0;
        ArrayList<FoodItem> suitFoodList = this.getSuitFoodList();
        if (suitFoodList != null && !suitFoodList.isEmpty()) {
            for (int i = 0; i < suitFoodList.size(); ++i) {
                FoodItem suitItem = suitFoodList.get(i);
                if (suitItem.isGroup()) {
                    ArrayList<FoodItem> casList = suitItem.getSuitFoodChangeList();
                    // A group child without alternatives adds nothing; the child's own changeAmt
                    // is never counted.
                    if (casList == null) {
                        continue;
                    }
                    for (FoodItem change : casList) {
                        float changeAmt = change.getChangeAmt();
                        suitAmt += changeAmt * change.getFoodQtyInSuit() * change.getSuitGroupSaleQty();
                    }
                    continue;
                }

                float changeAmt = suitItem.getChangeAmt();
                suitAmt += changeAmt * suitItem.getFoodQtyInSuit();
            }
            suitAmt *= this.getSaleQty();
        } else {
            suitAmt = 0;
        }
        return suitAmt;
    }

    /**
     * Selected pack and service tastes go into tastePackAmtSum, which is added once. All other
     * selected tastes go into tasteAmtSum, which is multiplied by saleQty. A percent taste uses
     * salePrice1 as its base on this item and the child's or alternative's changeAmt on suit
     * entries. Example: price "20", saleQty 3, a 10% taste and a fixed 1 pack taste give 2 × 3 + 1
     * = 7.
     */
    private float computeTasteAmount() {
        if (this.isZengsong()) {
            return 0f;
        }

        float baseFoodPrice = StringUtils.parseToFloat(salePrice1, 0f);
        float tasteAmtSum = 0;// 数量、套菜以外的属性
        float tastePackAmtSum = 0;// 数量、套菜
        ArrayList<TasteItem> tasteList = this.getTasteList();
        if (tasteList != null && !tasteList.isEmpty()) {
            // 属性、服务项目
            for (int i = 0; i < tasteList.size(); ++i) {
                TasteItem taste = tasteList.get(i);
                boolean choosed = taste.isSelected();
                if (!choosed) {
                    continue;
                }
                if (taste.isOrderPackTaste()) {
                    /** 数量、套菜 */
                    tastePackAmtSum += (!taste.isAmtByPercent()) ? taste.getReasonAmt() : baseFoodPrice * taste.getReasonAmt() / 100f;
                } else if (taste.isServiceTaste()) {
                    /** 服务项目 */
                    tastePackAmtSum += (!taste.isAmtByPercent()) ? taste.getReasonAmt() : baseFoodPrice * taste.getReasonAmt() / 100f;
                } else {
                    /** 属性 */
                    tasteAmtSum += taste.isAmtByPercent() ? taste.getReasonAmt() * baseFoodPrice / 100f : taste.getReasonAmt();
                }
            }
        }
        ArrayList<FoodItem> suitList = this.getSuitFoodList();
        if (suitList != null && !suitList.isEmpty()) {
            for (int j = 0; j < suitList.size(); ++j) {
                FoodItem suitItem = suitList.get(j);
                if (suitItem.isGroup()) {
                    ArrayList<FoodItem> casList = suitItem.getSuitFoodChangeList();
                    if (casList != null) {
                        for (FoodItem change : casList) {
                            float changeAmt = change.getChangeAmt();
                            ArrayList<TasteItem> changeTasteList = change.getTasteList();
                            if (changeTasteList != null && !changeTasteList.isEmpty()) {
                                float tastePerChangeAmt = 0f;
                                for (int k = 0; k < changeTasteList.size(); ++k) {
                                    TasteItem taste = changeTasteList.get(k);
                                    boolean choosed = taste.isSelected();
                                    if (!choosed) {
                                        continue;
                                    }
                                    if (taste.isOrderPackTaste()) {
                                        /** 套菜 */
                                        tastePackAmtSum += (!taste.isAmtByPercent()) ? taste.getReasonAmt() : changeAmt * taste.getReasonAmt() / 100f;
                                    } else if (taste.isServiceTaste()) {
                                        /** 服务项目 */
                                        tastePackAmtSum += (!taste.isAmtByPercent()) ? taste.getReasonAmt() : changeAmt * taste.getReasonAmt() / 100f;
                                    } else {
                                        /** 属性 */
                                        tastePerChangeAmt += taste.isAmtByPercent() ? taste.getReasonAmt() * changeAmt / 100f : taste.getReasonAmt();
                                    }
                                }
                                // The per-unit amount for an alternative is scaled by its
                                // foodQtyInSuit × suitGroupSaleQty before the outer saleQty
                                // multiplication.
                                tasteAmtSum += tastePerChangeAmt * (change.getFoodQtyInSuit() * change.getSuitGroupSaleQty());
                            }
                        }
                    }
                } else {
                    float changeAmt = suitItem.getChangeAmt();
                    ArrayList<TasteItem> changeTasteList = suitItem.getTasteList();
                    if (changeTasteList != null && !changeTasteList.isEmpty()) {
                        float tastePerChangeAmt = 0f;
                        for (int k = 0; k < changeTasteList.size(); ++k) {
                            TasteItem taste = changeTasteList.get(k);
                            boolean choosed = taste.isSelected();
                            if (!choosed) {
                                continue;
                            }
                            if (taste.isOrderPackTaste()) {
                                /** 套菜 */
                                tastePackAmtSum += (!taste.isAmtByPercent()) ? taste.getReasonAmt() : changeAmt * taste.getReasonAmt() / 100f;
                            } else if (taste.isServiceTaste()) {
                                /** 服务项目 */
                                tastePackAmtSum += (!taste.isAmtByPercent()) ? taste.getReasonAmt() : changeAmt * taste.getReasonAmt() / 100f;
                            } else {
                                /** 属性 */
                                tastePerChangeAmt += taste.isAmtByPercent() ? taste.getReasonAmt() * changeAmt / 100f : taste.getReasonAmt();
                            }
                        }
                        // Plain children scale by foodQtyInSuit only, since they have no group
                        // count.
                        tasteAmtSum += tastePerChangeAmt * suitItem.getFoodQtyInSuit();
                    }
                }

            }
        }
        // Pack and service amounts from every level are added here without the saleQty factor.
        return tasteAmtSum * this.getSaleQty() + tastePackAmtSum;
    }

    /**
     * Example: price "20", saleQty 3 and no tastes or children give 60. After setZengsong(true,
     * ...) the price is "0" and both helpers return 0, so the result is 0.
     */
    public float computeSubTotalPrice() {
        float basePrice = StringUtils.parseToFloat(salePrice1, 0f);
        return basePrice * this.getSaleQty() + computeTasteAmount() + computeSuitFoodPrice();
    }

    /**
     * Joins the identity and price fields, the signatures of selected tastes and those of suit
     * entries, with no separators; null fields append the text "null". A group child adds only
     * alternatives whose suitGroupSaleQty is above 0, and the child itself is left out. A plain
     * child adds its own full signature through recursion.
     */
    public String getCompareSignature() {
        StringBuilder sb = new StringBuilder();
        sb.append(no);
        sb.append(name);
        sb.append(bcate);
        sb.append(scate);
        sb.append(type);
        sb.append(itemSize);
        sb.append(salePrice1);
        sb.append(salePrice2);
        sb.append(salePrice3);
        sb.append(memberPrice);
        if (tasteList != null) {
            for (TasteItem taste : tasteList) {
                if (taste.isSelected()) {
                    sb.append(taste.getCompareSignature());
                }
            }
        }
        if (suitFoodList != null) {
            for (FoodItem suitItem : suitFoodList) {
                if (suitItem.isGroup()) {
                    if (suitItem.suitFoodChangeList != null) {
                        for (FoodItem suitItemChange : suitItem.suitFoodChangeList) {
                            if (suitItemChange.getSuitGroupSaleQty() > 0) {
                                sb.append(suitItemChange.getCompareSignature());
                            }
                        }
                    }
                } else {
                    sb.append(suitItem.getCompareSignature());
                }
            }
        }
        return sb.toString();
    }

    /**
     * With absolute true the stored value is returned unchanged. Otherwise a blank value gives the
     * empty string, and anything else gets an http prefix and the host from AppConfig2.
     */
    public String getBigFoodPictureUrl(boolean absolute) {
        if (absolute) {
            return picUrl;
        } else {
            String foodPic = null;
            if (StringUtils.isNullOrTrimEmpty(picUrl))
                foodPic = StringUtils.emptyString();
            else
                foodPic = "http://" + AppConfig2.getHost_Posbar() + "/" + picUrl;
            return foodPic;
        }
    }

    /**
     * Same rule as getBigFoodPictureUrl, applied to smallPicUrl.
     */
    public String getSmallFoodPictureUrl(boolean absolute) {
        if (absolute) {
            return smallPicUrl;
        } else {
            String foodPic = null;
            if (StringUtils.isNullOrTrimEmpty(this.smallPicUrl))
                foodPic = StringUtils.emptyString();
            else
                foodPic = "http://" + AppConfig2.getHost_Posbar() + "/" + this.smallPicUrl;
            return foodPic;
        }
    }

    /**
     * Example: name "Rice" with size "L" gives "Rice(L)". A blank size leaves the name alone, and
     * a null name appends "null".
     */
    public String foodNameWithSize() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        boolean hasSize = !StringUtils.isNullOrTrimEmpty(itemSize);
        if (hasSize) {
            sb.append("(");
            sb.append(itemSize);
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * Keeps only tastes that are bound or selected, on this item and on each direct suit child;
     * alternatives lists are not filtered.
     */
    public void removeAllUselessTaste() {
        ArrayList<TasteItem> tasteList = getTasteList();
        if (tasteList != null && !tasteList.isEmpty()) {// remove all useless
            // tastes
            ArrayList<TasteItem> validTastes = new ArrayList<>();
            for (int i = 0; i < tasteList.size(); ++i) {
                TasteItem taste = tasteList.get(i);
                if (taste.isBind()) {
                    validTastes.add(taste);
                } else if (taste.isSelected()) {
                    validTastes.add(taste);
                }
            }
            // The same list object is cleared and refilled rather than replaced, so anyone holding
            // the list from getTasteList sees the filtered contents.
            tasteList.clear();// clear list
            tasteList.addAll(validTastes);// add valid tastes
        }
        ArrayList<FoodItem> originSuitFoodList = getSuitFoodList();
        if (originSuitFoodList != null && !originSuitFoodList.isEmpty()) {
            for (int i = 0; i < originSuitFoodList.size(); ++i) {
                FoodItem suitFoodItem = originSuitFoodList.get(i);
                ArrayList<TasteItem> suitFoodTastes = suitFoodItem.getTasteList();
                if (suitFoodTastes == null || suitFoodTastes.isEmpty()) {
                    continue;
                }
                ArrayList<TasteItem> validTastes = new ArrayList<>();
                for (int j = 0; j < suitFoodTastes.size(); ++j) {
                    TasteItem taste = suitFoodTastes.get(j);
                    if (taste.isBind()) {
                        validTastes.add(taste);
                    } else if (taste.isSelected()) {
                        validTastes.add(taste);
                    }
                }
                suitFoodTastes.clear();// clear list
                suitFoodTastes.addAll(validTastes);// add valid tastes
            }
        }
    }

    /**
     * Groups bound or selected tastes by getKey into a fresh HashMap, so key order is not fixed.
     * When two tastes under one key share a tasteNo, only the first is kept, and its selected flag
     * is overwritten by the later one's. Example: entries A (selected) and A' (bound, unselected)
     * with the same number leave only A, now deselected.
     */
    public Map<String, List<TasteItem>> getBindOrSelectedTastes() {
        Map<String, List<TasteItem>> result = new HashMap<>();
        ArrayList<TasteItem> tastes = this.getTasteList();
        if (tastes == null || tastes.isEmpty()) {
            return result;
        }
        for (TasteItem i : tastes) {
            if (!i.isSelected() && !i.isBind()) {
                continue;
            }

            String trimedKey = i.getKey();
            List<TasteItem> alreadyAssociatedTastes = result.get(trimedKey);
            if (alreadyAssociatedTastes == null) {
                alreadyAssociatedTastes = new ArrayList<>();
                alreadyAssociatedTastes.add(i);
                result.put(trimedKey, alreadyAssociatedTastes);
                continue;
            }

            boolean alreadyExist = false;
            for (TasteItem existTaste : alreadyAssociatedTastes) {
                if (existTaste.getTasteNo().equals(i.getTasteNo())) {
                    // The check skips the flag copy when the same object appears twice in the
                    // list.
                    if (existTaste != i) {
                        existTaste.setSelected(i.isSelected());
                    }
                    alreadyExist = true;
                    break;
                }
            }

            if (alreadyExist) {
                continue;
            }

            alreadyAssociatedTastes.add(i);
        }

        return result;
    }

    /**
     * Example: selected tastes giving "a" and "b" with a manual flag equal to the argument produce
     * "a,b". The trailing comma is cut, and no match gives the empty string.
     */
    public String getTasteOrderPackString(boolean manual) {
        String result = StringUtils.emptyString();
        ArrayList<TasteItem> tasteList = getTasteList();
        if (tasteList != null && !tasteList.isEmpty()) {
            for (int i = 0; i < tasteList.size(); ++i) {
                TasteItem taste = tasteList.get(i);
                if (taste.isSelected() && manual == taste.isManual()) {
                    result = result + taste.getOrderPackString() + ",";
                }
            }
        }
        return result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * Example: groupKey "K:" with selected names "x" and "y" gives "K:x,y". When nothing is
     * selected the empty string is returned, with no key.
     */
    public String getTastePrintContent(String groupKey) {

        ArrayList<TasteItem> taste_bind_list = this.getTasteList();
        StringBuilder sb = new StringBuilder();
        if (taste_bind_list != null) {
            for (TasteItem item : taste_bind_list) {
                if (item.isSelected()) {
                    sb.append(item.getTasteName());
                    sb.append(',');
                }
            }
        }

        if (sb.length() > 0) {
            return String.format("%s%s", groupKey, StringUtils.trimEnd(sb.toString(), ","));
        }

        return StringUtils.emptyString();
    }

    /**
     * Five text fields must match, with the other item's null values read through
     * StringUtils.notNullString. Any suit on the other side gives false. After that the taste
     * lists, with null treated as empty, must have the same size and every entry of this list must
     * be found in the other by TasteItem equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FoodItem) {
            FoodItem other = (FoodItem) obj;
            if (!StringUtils.notNullString(other.no).equals(this.no)) {
                return false;
            }

            if (!StringUtils.notNullString(other.name).equals(this.name)) {
                return false;
            }

            if (!StringUtils.notNullString(other.getSalePrice1()).equals(this.getSalePrice1())) {
                return false;
            }

            if (!StringUtils.notNullString(other.type).equals(this.type)) {
                return false;
            }

            if (!StringUtils.notNullString(other.itemSize).equals(this.itemSize)) {
                return false;
            }

            if (other.isSuit()) {
                return false;
            }

            ArrayList<TasteItem> anotherTasteList = other.getTasteList();
            ArrayList<TasteItem> thisTasteList = this.getTasteList();
            if (anotherTasteList == null) {
                anotherTasteList = new ArrayList<>();
            }
            if (thisTasteList == null) {
                thisTasteList = new ArrayList<>();
            }
            if (anotherTasteList.size() != thisTasteList.size()) {
                return false;
            }

            // The index runs over the other list's size but reads this list, which works because
            // the sizes were checked equal just before.
            for (int i = anotherTasteList.size() - 1; i >= 0; --i) {
                TasteItem tasteItem = thisTasteList.get(i);
                if (!anotherTasteList.contains(tasteItem)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies every field listed here and gives tastes and sizes new lists of cloned entries.
     * suitFoodList and suitFoodChangeList stay null, and the zengsong fields, sellWay, authID and
     * both list positions keep their defaults.
     */
    public FoodItem filedClone() {
        FoodItem clone = new FoodItem();
        clone.no = no;
        clone.name = name;
        clone.scate = scate;
        clone.bcate = bcate;
        clone.subName = subName;
        clone.type = type;
        clone.currPriceFlag = currPriceFlag;
        clone.tjFlag = tjFlag;
        clone.tmpFoodFlag = tmpFoodFlag;
        clone.spellName = spellName;
        clone.salePrice1 = salePrice1;
        clone.salePrice2 = salePrice2;
        clone.salePrice3 = salePrice3;
        clone.orgSalePrice1 = orgSalePrice1;
        clone.memberPrice = memberPrice;
        clone.unit = unit;
        clone.remark = remark;
        clone.itemSize = itemSize;
        clone.picUrl = picUrl;

        clone.orgFoodNo = orgFoodNo;
        clone.suitNo = suitNo;
        clone.changeAmt = changeAmt;
        clone.foodQtyInSuit = foodQtyInSuit;
        clone.groupChooseQty = groupChooseQty;
        clone.canChangeFoodDetail = canChangeFoodDetail;

        clone.foodPrice = foodPrice;
        clone.smallPicUrl = smallPicUrl;
        clone.hasTasteInfo = hasTasteInfo;
        clone.useBigCate = useBigCate;
        clone.currCateNo = currCateNo;
        clone.normal = normal;
        clone.suit = suit;
        clone.suitDetail = suitDetail;
        clone.saleQty = saleQty;
        clone.printState = printState;
        clone.discFlag = discFlag;
        clone.flagGroup = flagGroup;
        clone.saleStartQty = saleStartQty;

        clone.uiPlaceHolder = uiPlaceHolder;
        clone.sellout = sellout;
        clone.groupFlag = groupFlag;
        clone.dtlDupFlag = dtlDupFlag;
        clone.requiredFlag = requiredFlag;
        clone.defaultFlag = defaultFlag;
        clone.inSuitGroup = inSuitGroup;
        clone.suitGroupSaleQty = suitGroupSaleQty;

        if (tasteList != null) {
            clone.tasteList = new ArrayList<>();
            for (TasteItem taste : tasteList) {
                clone.tasteList.add(taste.filedClone());
            }
        }
        if (sizes != null) {
            clone.sizes = new ArrayList<>();
            for (SizeItem size : sizes) {
                clone.sizes.add(size.filedClone());
            }
        }
        return clone;
    }

    /**
     * Adds two levels on top of filedClone: each suit child and each of its alternatives is copied
     * by filedClone. Lists held below that depth stay null in the copy.
     */
    public FoodItem deepClone() {
        FoodItem clone = this.filedClone();
        if (suitFoodList != null) {
            clone.suitFoodList = new ArrayList<>();
            for (FoodItem suitItem : suitFoodList) {
                FoodItem suitCloneItem = suitItem.filedClone();
                if (suitItem.suitFoodChangeList != null) {
                    suitCloneItem.suitFoodChangeList = new ArrayList<>();
                    for (FoodItem suitChangeItem : suitItem.suitFoodChangeList) {
                        FoodItem suitChangeCloneItem = suitChangeItem.filedClone();
                        suitCloneItem.suitFoodChangeList.add(suitChangeCloneItem);
                    }
                }
                clone.suitFoodList.add(suitCloneItem);
            }
        }
        return clone;
    }
}
