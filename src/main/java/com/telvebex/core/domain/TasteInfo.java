/*
 * Holds one taste option and derives the strings the UI and orders need from it. getDisplayName
 * and getShortDisplayName add the surcharge as a percent or a yuan value. getOrderPackString gives
 * the token used for combo items. getGuaDanJsonObject serialises the option for a held order.
 * Equality and hashing use only tasteNo, tasteName and isSelected. filedClone copies every field
 * except isOrderPackTaste.
 */
package com.telvebex.core.domain;

import app.util.StringUtils;

import org.json.JSONObject;

/**
 * <p>
 * 口味信息
 * <p/>
 */
public class TasteInfo {

    private String tasteNo;// 口味编号
    private String tasteCatNo;// 口味分类编号
    private String tasteName;// 口味名称
    private float reasonAmt;// 价格
    private String amtStyle;//添加金额风格
    private String qtyStyle;//数量风格

    private boolean isEmptyTasteInfo;// 是否为空口味
    private boolean isManual;//是否是手工录入
    /**
     * Controls the display suffix: when true reasonAmt is shown as a percent, and when false as a
     * yuan amount.
     */
    private boolean amtByPercent; //amtByPercent 价格算法(true：按比例设置，  false:按值设置)
    private boolean isBind;//是否绑定了默认做法
	private boolean isSelected ;//是否选中
    
    public boolean isOrderPackTaste() {
        return isOrderPackTaste;
    }

    /**
     * 是否为套餐口味
     */
    public void setOrderPackTaste(boolean isOrderPackTaste) {
        this.isOrderPackTaste = isOrderPackTaste;
    }

    /**
     * Not copied by filedClone and not written by getGuaDanJsonObject, so clones and serialised
     * copies always have false here.
     */
    private boolean isOrderPackTaste;//是否为套餐口味
    public String getTasteNo() {
        return tasteNo;
    }

    public void setTasteNo(String tasteNo) {
        this.tasteNo = tasteNo;
    }

    public String getTasteCatNo() {
        return tasteCatNo;
    }

    public void setTasteCatNo(String tasteCatNo) {
        this.tasteCatNo = tasteCatNo;
    }

    public String getTasteName() {
        return tasteName;
    }

    public void setTasteName(String tasteName) {
        this.tasteName = tasteName;
    }

    public float getReasonAmt() {
        return reasonAmt;
    }

    public void setReasonAmt(float reasonAmt) {
        this.reasonAmt = reasonAmt;
    }

    public String getAmtStyle() {
        return amtStyle;
    }

    public void setAmtStyle(String amtStyle) {
        this.amtStyle = amtStyle;
    }

    public String getQtyStyle() {
        return qtyStyle;
    }

    public void setQtyStyle(String qtyStyle) {
        this.qtyStyle = qtyStyle;
    }

    public boolean isEmptyTasteInfo() {
        return isEmptyTasteInfo;
    }

    public void setEmptyTasteInfo(boolean isEmptyTasteInfo) {
        this.isEmptyTasteInfo = isEmptyTasteInfo;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    public boolean isAmtByPercent() {
        return amtByPercent;
    }

    public void setAmtByPercent(boolean amtByPercent) {
        this.amtByPercent = amtByPercent;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * 展示的名称
     */
    public String getDisplayName() {
        String displayName = this.tasteName;
        // Only a positive amount adds a suffix, so zero or a negative amount shows the bare name.
        if (reasonAmt > 0) {
            if (isAmtByPercent()) {
                // For tasteName "A", reasonAmt 15 and a percent price, this yields "A  + 15.0%",
                // with two spaces before the plus and float formatting adding ".0".
                displayName = displayName + "  + " + reasonAmt + "%";
            } else {
                displayName = displayName + "  + " + "￥" + reasonAmt;
            }
        }
        return displayName;
    }

    /**
     * 展示的名称(不同于getDisplayName的是%或者￥符号向前移动空格，效果为A +15%)
     */
    public String getShortDisplayName() {
        String displayName = this.tasteName;
        if (reasonAmt > 0) {
            if (isAmtByPercent()) {
                // Same logic as getDisplayName but with one space, so the same inputs give "A +
                // 15.0%".
                displayName = displayName + " + " + reasonAmt + "%";
            } else {
                displayName = displayName + " + " + "￥" + reasonAmt;
            }
        }
        return displayName;
    }

    public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
     * 是否支持多杯数量增加功能
     */
    public boolean allowMultiple() {
        // Only a qtyStyle of exactly "S" disables multiples, and a null qtyStyle allows them.
        return !"S".equals(this.getQtyStyle());
    }

    /**
     * Builds a new instance field by field, so later changes to this option's fields do not reach
     * the copy.
     */
    public TasteInfo filedClone() {
        TasteInfo taste = new TasteInfo();
        taste.tasteNo = this.tasteNo;
        taste.tasteCatNo = this.tasteCatNo;
        taste.tasteName = this.tasteName;
        taste.reasonAmt = this.reasonAmt;
        taste.amtStyle = this.amtStyle;
        taste.qtyStyle = this.qtyStyle;
        taste.isEmptyTasteInfo = this.isEmptyTasteInfo;
        taste.isManual = this.isManual;
        taste.amtByPercent = this.amtByPercent;
        taste.isSelected=this.isSelected;
        taste.isBind = this.isBind;
        return taste;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal options hash alike. Because isSelected
        // takes part, toggling selection changes the hash code.
        int result = StringUtils.notNullString(tasteNo).hashCode();
        result = 31 * result + StringUtils.notNullString(tasteName).hashCode();
        result = 31 * result + (isSelected ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TasteInfo) {
            TasteInfo other = (TasteInfo) obj;
            // Both sides are passed through StringUtils.notNullString before comparison, which
            // keeps a null field from throwing here.
            if (!StringUtils.notNullString(other.tasteNo).equals(StringUtils.notNullString(this.tasteNo))) {
                return false;
            }
            if (!StringUtils.notNullString(other.tasteName).equals(StringUtils.notNullString(this.tasteName))) {
                return false;
            }
            if (other.isSelected() != this.isSelected()) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     *   添加对应套餐品项的拼接方法
     */
    public String getOrderPackString() {
        // A manual taste in a combo gives just its name. Any other manual taste gives name and
        // amount, for example "Less ice|2.0". A non-manual taste gives its tasteNo.
        if (isManual) {
            if (isOrderPackTaste) {
                return tasteName;
            } else {
                return tasteName + "|" + reasonAmt;
            }
        } else {
            return tasteNo;
        }
    }

    /**
     * 获取挂单专用的json对象
     */
    public JSONObject getGuaDanJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops the key when put receives a null value, so null string fields leave
            // their keys out of the object.
            jsonObject.put("TasteNo", tasteNo);
            jsonObject.put("TasteCatNo", tasteCatNo);
            jsonObject.put("TasteName", tasteName);
            jsonObject.put("ReasonAmt", reasonAmt);
            jsonObject.put("AmtStyle", amtStyle);
            jsonObject.put("QtyStyle", qtyStyle);
            jsonObject.put("IsEmptyTasteInfo", isEmptyTasteInfo);
            jsonObject.put("IsManual", isManual);
            jsonObject.put("AmtByPercent", amtByPercent);
            jsonObject.put("IsSelected", isSelected);
            jsonObject.put("IsBind", isBind);
        } catch (Exception e) {// ignore

        }
        return jsonObject;
    }
}
