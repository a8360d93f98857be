/*
 * Models a single taste option. The parsers fill it from JSON, and it can then be copied,
 * compared, written back to JSON, shown with its price and encoded for an order. getKey and
 * getTasteNameFromKey share a tab-separated format, while equals, getCompareSignature and
 * filedClone each use a different set of fields.
 */
package app.order;

import org.json.JSONObject;

import app.util.NumberUtils;
import app.util.StringUtils;

public class TasteItem {
    private String tasteNo;
    private String tasteCatNo;
    private String tasteCatName;
    private String tasteName;
    private float reasonAmt;

    private String amtStyle;
    private String qtyStyle;

    private boolean emptyTasteInfo;
    private boolean manual;
    private boolean multiCheck;
    private boolean amtByPercent;
    private boolean selected;
    private boolean bind;
    private boolean orderPackTaste;

    /**
     * Returns the text after the first tab, which for a key from getKey is the category name.
     * Example: catNo "01" and catName "Spicy" give key "01\tSpicy" and result "Spicy". A key with
     * no tab, or with an empty part after it, throws ArrayIndexOutOfBoundsException, because split
     * drops trailing empty strings.
     */
    public static String getTasteNameFromKey(String key) {
        return key.split("\t")[1];
    }

    public boolean allowMultiple() {
        return "P".equals(qtyStyle);
    }

    @Override
    public boolean equals(Object obj) {
        // Only tasteNo, tasteName and the selected flag are compared, so the other fields may
        // differ between equal items. The strings of both items pass through notNullString before
        // being compared.
        if (obj instanceof TasteItem) {
            TasteItem tasteItem = (TasteItem) obj;
            if (!StringUtils.notNullString(tasteItem.tasteNo).equals(StringUtils.notNullString(this.tasteNo))) {
                return false;
            }
            if (!StringUtils.notNullString(tasteItem.tasteName).equals(StringUtils.notNullString(this.tasteName))) {
                return false;
            }
            return tasteItem.isSelected() == isSelected();

        }
        return false;
    }

    /**
     * Copies all fourteen fields into a new item. The strings are shared, which is harmless
     * because they are immutable. A field added to the class must be added here too.
     */
    public TasteItem filedClone() {
        TasteItem ti = new TasteItem();
        ti.tasteNo = tasteNo;
        ti.tasteCatNo = tasteCatNo;
        ti.tasteCatName = tasteCatName;
        ti.tasteName = tasteName;
        ti.reasonAmt = reasonAmt;
        ti.amtStyle = amtStyle;
        ti.qtyStyle = qtyStyle;
        ti.emptyTasteInfo = emptyTasteInfo;
        ti.manual = manual;
        ti.multiCheck = multiCheck;
        ti.amtByPercent = amtByPercent;
        ti.selected = selected;
        ti.bind = bind;
        ti.orderPackTaste = orderPackTaste;
        return ti;
    }

    public String getAmtStyle() {
        return amtStyle;
    }

    public String getCompareSignature() {
        // Joins eight fields with no separator. Null strings appear as "null" and the float as
        // Float.toString, so 2.0f gives "2.0". The flags other than manual are left out, so items
        // that differ only in those flags give equal signatures.
        return tasteNo + tasteCatNo + tasteCatName + tasteName + reasonAmt + amtStyle + qtyStyle + manual;
    }

    public JSONObject getGuaDanJsonObject() {
        JSONObject tmp = new JSONObject();
        try {
            // Writes the keys parseTasteInfoList reads except MultiCheck and IsOrderPackTaste, so
            // parsing this object back gives false for those two. A null string value leaves its
            // key out.
            tmp.put("TasteNo", tasteNo);
            tmp.put("TasteCatNo", tasteCatNo);
            tmp.put("TasteCatName", tasteCatName);
            tmp.put("TasteName", tasteName);
            // The cast picks JSONObject's double overload, and widening can add digits: 1.1f
            // becomes 1.100000023841858. A NaN or infinite amount makes put throw, and the catch
            // below then returns the object with only the fields put before it.
            tmp.put("ReasonAmt", (double) reasonAmt);
            tmp.put("AmtStyle", amtStyle);
            tmp.put("QtyStyle", qtyStyle);
            tmp.put("IsEmptyTasteInfo", emptyTasteInfo);
            tmp.put("IsManual", manual);
            tmp.put("AmtByPercent", amtByPercent);
            tmp.put("IsSelected", selected);
            tmp.put("IsBind", bind);
        } catch (Exception ignored) {
        }
        return tmp;
    }

    public String getKey() {
        return String.format("%s\t%s", tasteCatNo, tasteCatName);
    }

    /**
     * Manual tastes are sent by name, followed by "|" and the amount unless orderPackTaste is set;
     * other tastes are sent by tasteNo. Example: manual "Less ice" with 2.0f gives "Less ice|2.0".
     */
    public String getOrderPackString() {
        String rv;
        if (manual) {
            if (orderPackTaste) {
                rv = tasteName;
            } else {
                rv = tasteName + "|" + reasonAmt;
            }
        } else {
            rv = tasteNo;
        }
        return rv;
    }

    public String getQtyStyle() {
        return qtyStyle;
    }

    public float getReasonAmt() {
        return reasonAmt;
    }

    public String getTasteCatName() {
        return tasteCatName;
    }

    public String getTasteCatNo() {
        return tasteCatNo;
    }

    public String getTasteName() {
        return tasteName;
    }

    public String getTasteNo() {
        return tasteNo;
    }

    public boolean isAmtByPercent() {
        return amtByPercent;
    }

    public boolean isBind() {
        return bind;
    }

    public boolean isEmptyTasteInfo() {
        return emptyTasteInfo;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isMultiCheck() {
        return multiCheck;
    }

    public boolean isOrderPackTaste() {
        return orderPackTaste;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isServiceTaste() {
        return "S".equals(qtyStyle);
    }

    /**
     * 获取带价格的名称
     *
     * @param moneySign 货币符号
     * @return 带价格的名称
     */
    public String nameWithPrice(String moneySign) {
        StringBuilder sb = new StringBuilder();
        sb.append(tasteName);
        // A zero or negative amount shows the bare name. Otherwise " +" and the formatted amount
        // follow, with a trailing "%" for percentages or a leading moneySign for money.
        if (reasonAmt > 0.0f) {
            if (isAmtByPercent()) {
                sb.append(" +");
                sb.append(NumberUtils.formatDoubleNum(reasonAmt, 2, true));
                sb.append("%");
            } else {
                sb.append(" +");
                sb.append(moneySign);
                sb.append(NumberUtils.formatDoubleNum(reasonAmt, 2, true));
            }
        }
        return sb.toString();
    }

    public void setAmtByPercent(boolean amtByPercent) {
        this.amtByPercent = amtByPercent;
    }

    public void setAmtStyle(String amtStyle) {
        this.amtStyle = amtStyle;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setEmptyTasteInfo(boolean emptyTasteInfo) {
        this.emptyTasteInfo = emptyTasteInfo;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setMultiCheck(boolean multiCheck) {
        this.multiCheck = multiCheck;
    }

    public void setOrderPackTaste(boolean orderPackTaste) {
        this.orderPackTaste = orderPackTaste;
    }

    public void setQtyStyle(String qtyStyle) {
        this.qtyStyle = qtyStyle;
    }

    public void setReasonAmt(float reasonAmt) {
        this.reasonAmt = reasonAmt;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTasteCatName(String tasteCatName) {
        this.tasteCatName = tasteCatName;
    }

    public void setTasteCatNo(String tasteCatNo) {
        this.tasteCatNo = tasteCatNo;
    }

    public void setTasteName(String tasteName) {
        this.tasteName = tasteName;
    }

    public void setTasteNo(String tasteNo) {
        this.tasteNo = tasteNo;
    }
}
