/*
 * Holds one taste category filled by the taste-category parsers, including its TasteItem list, and
 * counts how many of those items are selected.
 */
package app.order;

import java.util.List;
import java.util.Locale;

public class TasteCategory {
    private String dogNo;
    private String tasteCatNo;
    private String tasteCatName;
    private String tasteCatStyle;
    /**
     * Raw List that the parsers fill with TasteItem objects; getSelectedTastesCounter and
     * getTasteList both assume that element type.
     */
    private List tasteList;
    private boolean orderPackStyle;

    public String getDogNo() {
        return dogNo;
    }

    /**
     * Returns the count as text: a null list gives "0", and three items with two selected give
     * "2". Locale.CHINA fixes the digits used regardless of the device locale.
     */
    public String getSelectedTastesCounter() {
        if (tasteList == null) {
            return "0";
        } else {
            int count = 0;
            for (TasteItem ti : (List<TasteItem>) tasteList) {
                if (ti.isSelected()) {
                    count++;
                }
            }
            return String.format(Locale.CHINA, "%d", count);
        }
    }

    public String getTasteCatName() {
        return tasteCatName;
    }

    public String getTasteCatNo() {
        return tasteCatNo;
    }

    public String getTasteCatStyle() {
        return tasteCatStyle;
    }

    public List<TasteItem> getTasteList() {
        return tasteList;
    }

    public boolean isOrderPackStyle() {
        return orderPackStyle;
    }

    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public void setIsOrderPackStyle(boolean isOrderPackStyle) {
        this.orderPackStyle = isOrderPackStyle;
    }

    public void setTasteCatName(String tasteCatName) {
        this.tasteCatName = tasteCatName;
    }

    public void setTasteCatNo(String tasteCatNo) {
        this.tasteCatNo = tasteCatNo;
    }

    public void setTasteCatStyle(String tasteCatStyle) {
        this.tasteCatStyle = tasteCatStyle;
    }

    public void setTasteList(List<TasteItem> tasteList) {
        this.tasteList = tasteList;
    }
}
