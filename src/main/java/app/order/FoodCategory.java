/*
 * Holds one menu category: its name, number, big-category flag and list of FoodItem.
 * createPlaceHolderItem makes an otherwise empty category flagged as a blank filler for the UI.
 */
package app.order;

import java.util.ArrayList;

public class FoodCategory {

    private String name;

    private String no;

    private boolean bigCate;

    /**
     * Raw type, but the getter and setter expose it as ArrayList<FoodItem>.
     */
    private ArrayList foodList;

    //是否是界面上的空白补齐项.
    private boolean uiPlaceHolder;

    /**
     * 创建占位项.
     */
    public static FoodCategory createPlaceHolderItem() {
        // Name, number and food list stay null on a placeholder, so those getters return null for
        // it.
        FoodCategory foodCategory = new FoodCategory();
        foodCategory.uiPlaceHolder = true;
        return foodCategory;
    }

    public ArrayList<FoodItem> getFoodList() {
        return foodList;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public boolean isBigCate() {
        return bigCate;
    }

    public boolean isUIPlaceHolder() {
        return uiPlaceHolder;
    }

    public void setFoodList(ArrayList<FoodItem> foodList) {
        this.foodList = foodList;
    }

    public void setIsBigCate(boolean bigCate) {
        this.bigCate = bigCate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
