/*
 * Holds one menu item as order-line state: catalogue fields, string prices, quantity, selected
 * tastes, size options and, for a set item, its component items, each of which can carry a list of
 * alternatives. computeSubTotalPrice combines four parts: salePrice1 times saleQty, plus taste
 * surcharges, plus component surcharges. The last two come from two private helpers that both
 * return zero while the Zengsong flag is set. setZengsong(boolean, String) stashes and zeroes
 * salePrice1 and changeAmt on this item and its direct components, and the false call restores
 * them. filedClone and deepClone copy the tree to different depths, and getGuaDanJsonObject
 * serialises it recursively.
 */
package com.telvebex.core.domain;

import app.order.SizeItem;

import app.util.NumberUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import telvebex.model.host.Hosts;

public class FoodInfo {
	private String no;// 编号
	private String name;// 名称
	private String scate;
	private String bcate;
	private String subName;
	private String type;// 类型
	private String currPriceFlag;
	private String tjFlag;
	private String discFlag;
	private String flagGroup;
	private String tmpFoodFlag;// 临时菜标记
	private String spellName;// 拼音全名
	private String salePrice1;// 售价1
	private String salePrice2;// 售价2
	private String salePrice3;// 售价3
	private String orgSalePrice1;// 菜品的原价
	private String memberPrice;// 会员价
	private String unit;// 单位
	private String remark;// 菜品备注
	private String itemSize;// 规格
	private String picUrl;// 菜品照片
	private String smallPicUrl;// 小照片
	/**
	 * Only stored, copied and serialised here; the subtotal parses salePrice1 instead of reading
	 * this value.
	 */
	private float foodPrice;
	private boolean hasTasteInfo;
	private boolean useBigCate;
	private String currCateNo;
	private boolean isNormal;
	private boolean isSuit;
	private boolean isSuitDetail;
	private float saleStartQty;
	private float saleQty;
	/**
	 * Holds 0, 1 or 2 through the named setters below; setPrintState can store any other int, and
	 * then all three isPrintState checks return false.
	 */
	private int printState;
	private int orderListPosition;

	/**
	 * While true, getTasteExtTotal and getSuitExtTotal both return 0, whatever the stored prices
	 * are.
	 */
	private boolean isZengsong;
	private String sellWay;// 营销方式
	private String authID;
	/**
	 * Together with salePrice1Zengsong, keeps the pre-Zengsong values so that a later false call
	 * or restoreZengsongFromQudan can put them back.
	 */
	private float changeAmtZengsong;
	private String salePrice1Zengsong;

	private ArrayList<TasteInfo> tasteList;
	private ArrayList<SizeItem> sizes;

	// -------套餐-----------------------------------------------
	// FoodInfo自身可能是套餐菜品
	private ArrayList<FoodInfo> suitFoodList;
	// FoodInfo自身可能是单品更换菜品
	private String orgFoodNo;// 该单品更换菜的原菜编号
	private String suitNo;// 该单品更换菜如果是套餐引起的，此字段表示那个套餐编号
	private float changeAmt;// 该单品更换菜总的加价金额(套餐只计算其中该加价的总和)
	private float foodQtyInSuit;// 该单品更换菜在套餐中的个数(所有单品更换菜的个数还是要乘以主点菜的份数的)
	private boolean canChangeFoodDetail;// 该单品更换菜是否可以更换单品
	private ArrayList<FoodInfo> suitFoodChangeList;// 更换菜的FoodInfo集合
	// ---------------------------------------------------------

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	/**
	 * Appends the size in parentheses, so name "Rice" with itemSize "L" gives "Rice(L)"; a null or
	 * blank itemSize returns the bare name.
	 */
	public String getNameWithItemSize() {
		if (StringUtils.isNullOrTrimEmpty(itemSize))
			return name;
		return (name + '(' + itemSize + ')');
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
		return this.currPriceFlag;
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

	public String getOrgSalePrice1() {
		return this.orgSalePrice1;
	}

	public void setOrgSalePrice1(String orgSalePrice1) {
		this.orgSalePrice1 = orgSalePrice1;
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

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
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

	public String getOrgFoodNo() {
		return this.orgFoodNo;
	}

	public void setOrgFoodNo(String orgFoodNo) {
		this.orgFoodNo = orgFoodNo;
	}

	public String getSuitNo() {
		return this.suitNo;
	}

	public void setSuitNo(String suitNo) {
		this.suitNo = suitNo;
	}

	public float getChangeAmt() {
		return this.changeAmt;
	}

	public void setChangeAmt(float changeAmt) {
		this.changeAmt = changeAmt;
	}

	public float getFoodQtyInSuit() {
		return this.foodQtyInSuit;
	}

	public void setFoodQtyInSuit(float foodQtyInSuit) {
		this.foodQtyInSuit = foodQtyInSuit;
	}

	public boolean isCanChangeFoodDetail() {
		return this.canChangeFoodDetail;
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
		return isNormal;
	}

	public void setNormal(boolean isNormal) {
		this.isNormal = isNormal;
	}

	public boolean isSuit() {
		return isSuit;
	}

	public void setSuit(boolean isSuit) {
		this.isSuit = isSuit;
	}

	public boolean isSuitDetail() {
		return isSuitDetail;
	}

	public void setSuitDetail(boolean isSuitDetail) {
		this.isSuitDetail = isSuitDetail;
	}

	public float getSaleQty() {
		return saleQty;
	}

	public void setSaleQty(float saleQty) {
		this.saleQty = saleQty;
	}

	public ArrayList<TasteInfo> getTasteList() {
		return tasteList;
	}

	/**
	 * A null argument does not replace the list. It keeps the current list and only deselects its
	 * entries, so getTasteList never turns null through this setter.
	 */
	public void setTasteList(ArrayList<TasteInfo> list) {
		if (list == null) {
			clearTasteList();
			return;
		}
		this.tasteList = list;
	}

	/**
	 * Keeps every entry and only clears each selection flag; a null list is left as it is.
	 */
	public void clearTasteList() {
		if (tasteList != null) {
			for (TasteInfo taste : tasteList) {
				taste.setSelected(false);
			}
		}
	}

	public ArrayList<FoodInfo> getSuitFoodList() {
		return suitFoodList;
	}

	public void setSuitFoodList(ArrayList<FoodInfo> list) {
		this.suitFoodList = list;
	}

	public ArrayList<FoodInfo> getSuitFoodChangeList() {
		return this.suitFoodChangeList;
	}

	public void setSuitFoodChangeList(ArrayList<FoodInfo> list) {
		this.suitFoodChangeList = list;
	}

	/**
	 * The three named setters and checks below map to the values 0, 1 and 2 of printState.
	 */
	public void setPrintStateJiQi() {
		this.printState = 0;
	}

	public void setPrintStateDengJiao() {
		this.printState = 1;
	}

	public void setPrintStateBuChu() {
		this.printState = 2;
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

	public int getPrintState() {
		return printState;
	}

	public void setPrintState(int printState) {
		this.printState = printState;
	}

	public int getOrderListPosition() {
		return orderListPosition;
	}

	public void setOrderListPosition(int orderListPosition) {
		this.orderListPosition = orderListPosition;
	}

	/**
	 * Returns true only for a non-null, non-empty sizes list.
	 */
	public boolean hasMoreSize() {
		return sizes != null && sizes.size() > 0;
	}

	/**
	 * Exact, case-sensitive match on "Y"; a null flag gives false.
	 */
	public boolean isShiJia() {
		return "Y".equals(currPriceFlag);
	}

	public boolean isTempFood() {
		return "Y".equals(tmpFoodFlag);
	}

	public String getDiscFlag() {
		return this.discFlag;
	}

	public String getFlagGroup() {
		return this.flagGroup;
	}

	public void setDiscFlag(String val) {
		this.discFlag = val;
	}

	public void setFlagGroup(String val) {
		this.flagGroup = val;
	}

	public ArrayList<SizeItem> getSizes() {
		return this.sizes;
	}

	public void setSizes(ArrayList<SizeItem> list) {
		this.sizes = list;
	}

	public float getSaleStartQty() {
		return saleStartQty;
	}

	public void setSaleStartQty(float saleStartQty) {
		this.saleStartQty = saleStartQty;
	}

	public String getSellWay() {
		return sellWay;
	}

	public void setSellWay(String sellWay) {
		this.sellWay = sellWay;
	}

	public String getAuthID() {
		return authID;
	}

	public void setAuthID(String authID) {
		this.authID = authID;
	}

	public void setChangeAmtZengsong(float val) {
		this.changeAmtZengsong = val;
	}

	public void setSalePrice1Zengsong(String val) {
		this.salePrice1Zengsong = val;
	}

	public boolean isZengsong() {
		return this.isZengsong;
	}

	/**
	 * Sets only the flag and leaves prices, sellWay and authID untouched, unlike the two-argument
	 * overload; the surcharge helpers still read it.
	 */
	public void setZengsong(boolean val) {
		this.isZengsong = val;
	}

	/**
	 * When the flag is set, copies the stashed values into salePrice1 and changeAmt. It does
	 * nothing to components and nothing when the flag is false.
	 */
	public void restoreZengsongFromQudan() {
		// 从起单里面恢复过来的赠送菜品
		if (isZengsong) {
			changeAmt = changeAmtZengsong;
			salePrice1 = salePrice1Zengsong;
		}
	}

	/**
	 * True stashes salePrice1 and changeAmt, then sets them to "0" and 0, with sellWay "C" and
	 * authID reasonNo; false copies the stash back, with sellWay "A" and an empty authID. The
	 * stash assumes the calls alternate: a second true call stashes the already-zeroed values, and
	 * a later false then restores "0".
	 */
	public void setZengsong(boolean val, String reasonNo) {
		this.isZengsong = val;
		if (isZengsong) {
			this.salePrice1Zengsong = this.salePrice1;
			this.salePrice1 = "0";
			this.changeAmtZengsong = this.changeAmt;
			this.changeAmt = 0;
			this.sellWay = "C";
			this.authID = reasonNo;
		} else {
			this.salePrice1 = this.salePrice1Zengsong;
			this.changeAmt = this.changeAmtZengsong;
			this.sellWay = "A";
			this.authID = "";
		}
		// Repeats the same stash or restore on each direct component, one level deep. On true,
		// components get sellWay "C" but their authID is not set; on false their authID is
		// cleared.
		ArrayList<FoodInfo> suitFoodList = getSuitFoodList();
		if (suitFoodList != null) {
			for (int i = 0; i < suitFoodList.size(); i++) {
				FoodInfo suitFoodInfo = suitFoodList.get(i);
				suitFoodInfo.isZengsong = val;
				if (isZengsong) {
					suitFoodInfo.salePrice1Zengsong = suitFoodInfo.salePrice1;
					suitFoodInfo.salePrice1 = "0";
					suitFoodInfo.changeAmtZengsong = suitFoodInfo.changeAmt;
					suitFoodInfo.changeAmt = 0f;
					suitFoodInfo.sellWay = "C";
				} else {
					suitFoodInfo.salePrice1 = suitFoodInfo.salePrice1Zengsong;
					suitFoodInfo.changeAmt = suitFoodInfo.changeAmtZengsong;
					suitFoodInfo.sellWay = "A";
					suitFoodInfo.authID = "";
				}
			}
		}
	}

	// display sale price
	private String displaySalePrice;

	public String getDisplaySalePrice() {
		return getDisplaySalePrice(false);
	}

	/**
	 * The formatted salePrice1 is cached on first use, so a later change to salePrice1 (for
	 * example by setZengsong) shows only after a call with recompute true.
	 */
	public String getDisplaySalePrice(boolean recompute) {
		if (recompute) {
			displaySalePrice = NumberUtils.transToHalfUpString(salePrice1, 2);
		} else {
			if (displaySalePrice == null) {
				displaySalePrice = NumberUtils.transToHalfUpString(salePrice1, 2);
			}
		}
		return displaySalePrice;
	}

	public String getBigFoodPictureUrl(boolean isOffline) {
		if (isOffline) {
			return this.picUrl;
		}
		return StringUtils.isNullOrTrimEmpty(picUrl) ? StringUtils.emptyString() : "http://" + Hosts.getHost_Posbar() + "/" + picUrl;
	}

	public String getSmallFoodPictureUrl(boolean isOffline) {
		if (isOffline) {
			return this.smallPicUrl;
		}
		return StringUtils.isNullOrTrimEmpty(smallPicUrl) ? StringUtils.emptyString() : "http://" + Hosts.getHost_Posbar() + "/" + smallPicUrl;
	}

	/**
	 * Copies the scalar fields, and copies tastes and sizes entry by entry through their own
	 * filedClone. The copy starts with the Zengsong flag and stash, sellWay, authID,
	 * orderListPosition and the display and group caches at their defaults, and with no component
	 * or alternative lists.
	 */
	public FoodInfo filedClone() {
		FoodInfo ret = new FoodInfo();
		ret.no = this.no;
		ret.name = this.name;
		ret.scate = this.scate;
		ret.bcate = this.bcate;
		ret.subName = this.subName;
		ret.type = this.type;
		ret.currPriceFlag = this.currPriceFlag;
		ret.tjFlag = this.tjFlag;
		ret.tmpFoodFlag = this.tmpFoodFlag;
		ret.spellName = this.spellName;
		ret.salePrice1 = this.salePrice1;
		ret.salePrice2 = this.salePrice2;
		ret.salePrice3 = this.salePrice3;
		ret.orgSalePrice1 = this.orgSalePrice1;
		ret.memberPrice = this.memberPrice;
		ret.unit = this.unit;
		ret.remark = this.remark;
		ret.itemSize = this.itemSize;
		ret.picUrl = this.picUrl;
		ret.orgFoodNo = this.orgFoodNo;
		ret.suitNo = this.suitNo;
		ret.changeAmt = this.changeAmt;
		ret.foodQtyInSuit = this.foodQtyInSuit;
		ret.canChangeFoodDetail = this.canChangeFoodDetail;

		ret.foodPrice = this.foodPrice;
		ret.smallPicUrl = this.smallPicUrl;
		ret.hasTasteInfo = this.hasTasteInfo;
		ret.useBigCate = this.useBigCate;
		ret.currCateNo = this.currCateNo;
		ret.isNormal = this.isNormal;
		ret.isSuit = this.isSuit;
		ret.isSuitDetail = this.isSuitDetail;
		ret.saleQty = this.saleQty;
		ret.printState = this.printState;

		ret.discFlag = this.discFlag;
		ret.flagGroup = this.flagGroup;
		ret.saleStartQty = this.saleStartQty;
		// Each taste is cloned rather than shared, so changing a selection on the copy leaves the
		// source item's tastes as they were.
		if (tasteList != null) {
			ret.tasteList = new ArrayList<TasteInfo>();
			for (TasteInfo taste : tasteList) {
				ret.tasteList.add(taste.filedClone());
			}
		}

		if (this.sizes != null) {
			ret.sizes = new ArrayList<SizeItem>();
			for (SizeItem item : sizes) {
				ret.sizes.add(item.filedClone());
			}
		}
		return ret;
	}

	/**
	 * Adds two levels on top of filedClone: each component in suitFoodList, and each alternative
	 * in that component's suitFoodChangeList. This item's own suitFoodChangeList and any deeper
	 * lists are not copied.
	 */
	public FoodInfo deepClone() {
		FoodInfo ret = this.filedClone();
		if (suitFoodList != null) {
			ret.suitFoodList = new ArrayList<FoodInfo>();
			for (FoodInfo suitFood : this.suitFoodList) {
				FoodInfo item = suitFood.filedClone();
				if (suitFood.suitFoodChangeList != null) {
					item.suitFoodChangeList = new ArrayList<FoodInfo>();
					for (FoodInfo changeFood : suitFood.suitFoodChangeList) {
						FoodInfo changeItem = changeFood.filedClone();
						item.suitFoodChangeList.add(changeItem);
					}
				}
				ret.suitFoodList.add(item);
			}
		}
		return ret;
	}

	// 用targetFoodInfo替换套餐中index位置的单品foodInfo
	public static void changeSuitDetail(FoodInfo foodInfo, FoodInfo targetFoodInfo, int index) {
		// Swaps a component for one of its alternatives. Both items have their tastes deselected;
		// the alternatives list moves from foodInfo to targetFoodInfo; foodInfo replaces the entry
		// at index; and targetFoodInfo records foodInfo's number as orgFoodNo. foodInfo must hold
		// a non-null alternatives list and index must be in range. The method does not put
		// targetFoodInfo into any suitFoodList.
		if (foodInfo.getTasteList() != null) {
			for (TasteInfo taste : foodInfo.getTasteList()) {
				taste.setSelected(false);
			}
		}
		if (targetFoodInfo.getTasteList() != null) {
			for (TasteInfo taste : targetFoodInfo.getTasteList()) {
				taste.setSelected(false);
			}
		}
		// 注意这里，更换后替换原来的
		foodInfo.canChangeFoodDetail = false;
		targetFoodInfo.canChangeFoodDetail = true;
		targetFoodInfo.suitFoodChangeList = foodInfo.suitFoodChangeList;
		foodInfo.suitFoodChangeList = null;

		// Example: original A with alternatives [B, C]. Swapping to B at index 0 leaves B with [A,
		// C] and orgFoodNo A. Then swapping B for C at index 1 leaves C with [A, B] and orgFoodNo
		// B, the item it replaced.
		targetFoodInfo.suitFoodChangeList.remove(index);
		targetFoodInfo.suitFoodChangeList.add(index, foodInfo);
		targetFoodInfo.setOrgFoodNo(foodInfo.getNo());
	}

	/**
	 * Matches on no, name, type and itemSize, treating null as empty, and on salePrice1 compared
	 * directly. Taste lists, with null treated as empty, must have equal sizes and each of this
	 * item's tastes must occur in the other list.
	 */
	@Override
	public boolean equals(Object aThat) {
		if (aThat instanceof FoodInfo) {
			FoodInfo that = (FoodInfo) aThat;
			if (!StringUtils.notNullString(that.no).equals(StringUtils.notNullString(this.no)))
				return false;
			if (!StringUtils.notNullString(that.name).equals(StringUtils.notNullString(this.name)))
				return false;
			if (!that.getSalePrice1().equals(this.getSalePrice1()))
				return false;
			if (!StringUtils.notNullString(that.type).equals(StringUtils.notNullString(this.type)))
				return false;
			if (!StringUtils.notNullString(that.itemSize).equals(StringUtils.notNullString(this.itemSize)))
				return false;
			// Whenever the compared item is a set item, the result is false, even for the same
			// object. Set items therefore never count as equal to anything.
			if (that.isSuit())
				return false;
			// 是否有口味
			ArrayList<TasteInfo> tasteListThat = that.getTasteList();
			ArrayList<TasteInfo> tasteListThis = this.getTasteList();
			if (tasteListThat == null)
				tasteListThat = new ArrayList<TasteInfo>();
			if (tasteListThis == null)
				tasteListThis = new ArrayList<TasteInfo>();
			if (tasteListThat.size() != tasteListThis.size())
				return false;
			// Membership is tested one way through indexOf, so the number of duplicates is not
			// compared: [a, a] matches [a, b].
			for (int i = tasteListThat.size() - 1; i >= 0; i--) {
				int idx = tasteListThat.indexOf(tasteListThis.get(i));
				if (idx < 0) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Keeps, in their original order, only tastes that are bound or selected. It refills the same
	 * list objects rather than replacing them, so other holders of those lists see the result. It
	 * applies to this item and its direct components.
	 */
	public void removeAllUselessTaste() {
		// 1.首先清楚常规口味菜的所有没有选中的口味
		ArrayList<TasteInfo> tasteList = getTasteList();
		if (tasteList != null && tasteList.size() > 0) {
			ArrayList<TasteInfo> tempList = new ArrayList<TasteInfo>();
			for (int i = 0; i < tasteList.size(); i++) {
				TasteInfo taste = tasteList.get(i);
				if (taste.isBind()) {
					tempList.add(taste);
				} else if (taste.isSelected()) {
					tempList.add(taste);
				}
			}
			tasteList.clear();
			tasteList.addAll(tempList);
		}

		// 2.其次清楚套餐菜的所有没有选中的口味
		ArrayList<FoodInfo> suitFoodList = getSuitFoodList();
		if (suitFoodList != null && suitFoodList.size() > 0) {
			for (int i = 0; i < suitFoodList.size(); i++) {
				FoodInfo suitFood = suitFoodList.get(i);
				ArrayList<TasteInfo> tasteList2 = suitFood.getTasteList();
				if (tasteList2 != null && tasteList2.size() > 0) {
					ArrayList<TasteInfo> tempList = new ArrayList<TasteInfo>();
					for (int j = 0; j < tasteList2.size(); j++) {
						TasteInfo taste = tasteList2.get(j);
						if (taste.isBind()) {
							tempList.add(taste);
						} else if (taste.isSelected()) {
							tempList.add(taste);
						}
					}
					tasteList2.clear();
					tasteList2.addAll(tempList);
				}
			}
		}
	}

	// 计算小计金额, 包括口味加价和套餐加价
	public float computeSubTotalPrice() {
		// Example: salePrice1 "20" and saleQty 2 give 40. With a taste surcharge of 11 and a
		// component surcharge of 20 (traced in the helpers below), the subtotal is 71. An
		// unparseable price counts as 0.
		float ff_foodPrice = StringUtils.parseToFloat(salePrice1, 0f);
		float ff_price = saleQty * ff_foodPrice;
		return ff_price + getTasteExtTotal() + getSuitExtTotal();
	}

	// 该菜会变化的口味加价, 套餐的口味加价也会更新到口味加价里面来
	private float getTasteExtTotal() {
		// Multiple-choice surcharges are scaled by saleQty, while single-choice ones are added
		// once. A percent rate applies to salePrice1 for this item's tastes and to a component's
		// changeAmt for its tastes. Example: a selected multiple 10% taste on price 20 adds 2, and
		// a single taste of 3 adds 3.
		if (isZengsong())
			return 0l;
		float ff_mulExtTotal = 0f, ff_singleExtTotal = 0f;
		float ff_foodPrice = StringUtils.parseToFloat(salePrice1, 0f);

		ArrayList<TasteInfo> tasteList = getTasteList();
		if (tasteList != null && tasteList.size() > 0) {
			for (int i = 0; i < tasteList.size(); i++) {
				TasteInfo taste = tasteList.get(i);
				if (taste.isSelected()) {
					if (taste.allowMultiple()) {
						ff_mulExtTotal += (taste.isAmtByPercent() ? (ff_foodPrice * taste
								.getReasonAmt() / 100f) : taste.getReasonAmt());
					} else {
						ff_singleExtTotal += (taste.isAmtByPercent() ? (ff_foodPrice * taste.getReasonAmt() / 100f) : taste.getReasonAmt());
					}
				}
			}
		}
		ArrayList<FoodInfo> suitFoodList = getSuitFoodList();
		if (suitFoodList != null && suitFoodList.size() > 0) {
			for (int i = 0; i < suitFoodList.size(); i++) {
				FoodInfo suitFood = suitFoodList.get(i);
				// Components with no tastes are skipped by the continue below, so their changeAmt
				// affects only getSuitExtTotal.
				float ff_changeAmt = suitFood.getChangeAmt();
				float ff_mulExtTotal2 = 0f;
				ArrayList<TasteInfo> tasteList2 = suitFood.getTasteList();
				if (tasteList2 == null || tasteList2.size() == 0)
					continue;
				for (int j = 0; j < tasteList2.size(); j++) {
					TasteInfo taste2 = tasteList2.get(j);
					if (taste2.isSelected()) {
						if (taste2.allowMultiple()) {
							ff_mulExtTotal2 += (taste2.isAmtByPercent() ? (ff_changeAmt * taste2
									.getReasonAmt() / 100f) : taste2.getReasonAmt());
						} else {
							// Single-choice component tastes go into the shared single total once,
							// not multiplied by foodQtyInSuit or saleQty.
							ff_singleExtTotal += (taste2.isAmtByPercent() ? (ff_changeAmt * taste2.getReasonAmt() / 100f)
									: taste2.getReasonAmt());
						}
					}
				}
				// Example: a component with one selected multiple taste of 1 and foodQtyInSuit 2
				// adds 2 here.
				ff_mulExtTotal += (ff_mulExtTotal2 * suitFood.getFoodQtyInSuit());
			}
		}
		// Continuing the example: (2 + 2) times saleQty 2 is 8, plus the single 3, gives 11.
		return ff_mulExtTotal * saleQty + ff_singleExtTotal;
	}

	// 套餐加价, 口味加价已经在上面计算过了
	private float getSuitExtTotal() {
		// Sums changeAmt times foodQtyInSuit over direct components, then multiplies by saleQty.
		// Example: changeAmt 5, quantity 2 and saleQty 2 give 20.
		if (isZengsong())
			return 0l;
		float fget = 0f;
		ArrayList<FoodInfo> suitFoodList = getSuitFoodList();
		if (suitFoodList == null || suitFoodList.size() == 0)
			return fget;
		for (int i = 0; i < suitFoodList.size(); i++) {
			FoodInfo suitFood = suitFoodList.get(i);
			fget += suitFood.getChangeAmt() * suitFood.getFoodQtyInSuit();
		}
		return fget * saleQty;
	}

	/**
	 * The parameter, not the field, picks which selected tastes to include: those whose isManual
	 * equals it. Their pack strings are joined by commas and the trailing comma is removed, so
	 * "a,b," becomes "a,b". No matches give an empty string.
	 */
	public String getTasteOrderPackString(boolean isSuit) {
		String ret = StringUtils.emptyString();
		ArrayList<TasteInfo> tasteList = getTasteList();
		if (tasteList != null && tasteList.size() > 0) {
			for (int i = 0; i < tasteList.size(); i++) {
				TasteInfo taste = tasteList.get(i);
				if (taste.isSelected() && isSuit == taste.isManual())
					ret += taste.getOrderPackString() + ",";
			}
		}
		return ret.endsWith(",") ? ret.substring(0, ret.length() - 1) : ret;
	}

	/**
	 * Writes the order-line fields. The Zengsong stash and sellWay are included so that the values
	 * can be restored later, while catalogue-only fields such as prices 2 and 3, memberPrice,
	 * unit, remark and picture paths are left out.
	 */
	public JSONObject getGuaDanJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("FoodNo", this.no);
			jsonObj.put("FoodName", this.name);
			jsonObj.put("SCateNo", this.scate);
			jsonObj.put("BCateNo", this.bcate);
			jsonObj.put("FoodType", this.type);
			jsonObj.put("CurrPriceFlag", this.currPriceFlag);
			jsonObj.put("TjFlag", this.tjFlag);
			jsonObj.put("TempFoodFlag", this.tmpFoodFlag);
			jsonObj.put("SalePrice1", this.salePrice1);
			jsonObj.put("ItemSize", this.itemSize);
			jsonObj.put("OrgFoodNo", this.orgFoodNo);
			jsonObj.put("SuitNo", this.suitNo);
			jsonObj.put("ChangeAmt", this.changeAmt);
			jsonObj.put("FoodQtyInSuit", this.foodQtyInSuit);
			jsonObj.put("CanChangeFoodDetail", this.canChangeFoodDetail);
			jsonObj.put("FoodPrice", this.foodPrice);
			jsonObj.put("HasTasteInfo", this.hasTasteInfo);
			jsonObj.put("UseBigCate", this.useBigCate);
			jsonObj.put("CurrCateNo", this.currCateNo);
			jsonObj.put("IsNormal", this.isNormal);
			jsonObj.put("IsSuit", this.isSuit);
			jsonObj.put("IsSuitDetail", this.isSuitDetail);
			jsonObj.put("SaleQty", this.saleQty);
			jsonObj.put("PrintState", this.printState);
			jsonObj.put("IsZengsong", this.isZengsong);
			jsonObj.put("SellWay", this.sellWay);
			jsonObj.put("AuthID", this.authID);
			jsonObj.put("ChangeAmtZengsong", this.changeAmtZengsong);
			jsonObj.put("SalePrice1Zengsong", this.salePrice1Zengsong);

			// json array for tastelist
			if (tasteList != null && tasteList.size() > 0) {
				// Each list is written only when non-empty. Components and alternatives recurse
				// through this same method, so nested set items serialise to any depth.
				JSONArray jsonArray = new JSONArray();
				for (TasteInfo taste : tasteList) {
					jsonArray.put(taste.getGuaDanJsonObject());
				}
				jsonObj.put("TasteList", jsonArray);
			}

			// json array for sizelist
			if (sizes != null && sizes.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (SizeItem item : sizes) {
					jsonArray.put(item.getGuaDanJsonObject());
				}
				jsonObj.put("Sizes", jsonArray);
			}

			// json array for suitfoodlist
			if (suitFoodList != null && suitFoodList.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (FoodInfo subFood : suitFoodList) {
					jsonArray.put(subFood.getGuaDanJsonObject());
				}
				jsonObj.put("SuitFoodList", jsonArray);
			}

			// json array for suitfoodchangelist
			if (suitFoodChangeList != null && suitFoodChangeList.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (FoodInfo changeFood : suitFoodChangeList) {
					jsonArray.put(changeFood.getGuaDanJsonObject());
				}
				jsonObj.put("SuitFoodChangeList", jsonArray);
			}
		} catch (Exception ignore) {
		}
		// Any exception is swallowed, so the returned object can hold only the keys written before
		// the failure.
		return jsonObj;
	}

	/**
	 * Cache filled only by computeGroupTasteList: it stays null until the first call and does not
	 * follow later changes to tasteList.
	 */
	private ArrayList<ArrayList<TasteInfo>> groupTasteList;

	public ArrayList<ArrayList<TasteInfo>> getGroupTasteList() {
		return this.groupTasteList;
	}

	/**
	 * Groups tastes that share getTasteNo into one inner list, keeping their relative order. A
	 * null tasteList gives an empty result.
	 */
	public ArrayList<ArrayList<TasteInfo>> computeGroupTasteList() {
		groupTasteList = new ArrayList<ArrayList<TasteInfo>>();
		if (tasteList == null)
			return groupTasteList;
		// Hashtable rejects null keys, so a taste with a null number makes this throw
		// NullPointerException.
		Hashtable<String, ArrayList<TasteInfo>> hashtable = new Hashtable<String, ArrayList<TasteInfo>>();
		for (TasteInfo taste : tasteList) {
			ArrayList<TasteInfo> list = null;
			if (hashtable.containsKey(taste.getTasteNo())) {
				list = hashtable.get(taste.getTasteNo());
			} else {
				list = new ArrayList<TasteInfo>();
				hashtable.put(taste.getTasteNo(), list);
			}
			list.add(taste);
		}
		// The groups come out in Hashtable key order, which does not follow where each taste
		// number first appears in tasteList.
		for (String key : hashtable.keySet()) {
			groupTasteList.add(hashtable.get(key));
		}
		return groupTasteList;
	}

}
