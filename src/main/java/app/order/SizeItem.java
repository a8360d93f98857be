/*
 * Holds one size option of a food: food number, name, sale price, member price, selected flag and
 * size number. getGuaDanJsonObject writes these back to JSON under the same keys that
 * FoodParser.parseSize reads, so a parse-and-write round trip keeps every field.
 */
package app.order;

import org.json.JSONObject;

import app.util.NumberUtils;

//尺码.
public class SizeItem {

    public String getDisplayName(final String additionalPrintName) {
        // The only space is between name and additionalPrintName; the price string follows
        // additionalPrintName directly. A null argument prints as "null".
        return String.format("%s %s%s",
                name,
                additionalPrintName,
                NumberUtils.getShortString(salePrice));
    }

    private String foodNo;
    private String name;
    private double salePrice;
    private double memberPrice;
    private boolean selected;
    private String itemSizeNo;


    public SizeItem filedClone() {
        // Every field is a primitive or an immutable String, so the copy shares nothing mutable
        // with the original.
        SizeItem clone = new SizeItem();
        clone.foodNo = foodNo;
        clone.name = name;
        clone.salePrice = salePrice;
        clone.memberPrice = memberPrice;
        clone.selected = selected;
        clone.itemSizeNo = itemSizeNo;
        return clone;
    }

    public String getFoodNo() {
        return this.foodNo;
    }

    public JSONObject getGuaDanJsonObject() {
        final JSONObject jsonObejctSize = new JSONObject();
        // put throws JSONException for a NaN or infinite price. The catch then returns the object
        // with only the keys put before that price.
        try {
            jsonObejctSize.put("FoodNo", this.foodNo);
            jsonObejctSize.put("Name", this.name);
            jsonObejctSize.put("SalePrice", this.salePrice);
            jsonObejctSize.put("MemberPrice", this.memberPrice);
            jsonObejctSize.put("IsSelected", this.selected);
            jsonObejctSize.put("ItemSizeNo", this.itemSizeNo);
        } catch (Exception ex) {

        }
        return jsonObejctSize;
    }

    public String getItemSizeNo() {
        return this.itemSizeNo;
    }

    public double getMemberPrice() {
        return this.memberPrice;
    }

    public String getName() {
        return this.name;
    }

    public double getSalePrice() {
        return this.salePrice;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setFoodNo(String foodNo) {
        this.foodNo = foodNo;
    }

    public void setItemSizeNo(String itemSizeNo) {
        this.itemSizeNo = itemSizeNo;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
