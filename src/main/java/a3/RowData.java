package a3;

import java.util.ArrayList;

import app.order.FoodItem;
import app.order.TasteItem;

/**
 * One row of the food-detail list (from the old PopMenuDetailAdapter.PopMenuDetailInnerViewData).
 * The runtime type of data depends on itemViewType: a String for titles, a GridItem list for
 * grids, a FoodItem for the set-meal kinds, a TasteItem list for tastes. Each getter returns null
 * when the type does not match.
 */
public class RowData {
    public static final int TYPE_TITLE_VIEW = 0;
    public static final int TYPE_GRID_VIEW = 1;
    public static final int TYPE_SUIT_VIEW = 2;
    public static final int TYPE_SUIT_GROUP_TITLE_VIEW = 3;
    public static final int TYPE_SUIT_GROUP_DETAIL_VIEW = 4;
    public static final int TYPE_SUIT_GROUP_DETAIL_MULTIPLE_CHOICE_VIEW = 5;
    public static final int TYPE_TASTE_VIEW = 6;

    public int itemViewType;
    public int groupIndex;
    public Object data;

    public String getViewTypeTitleVal() {
        return itemViewType == TYPE_TITLE_VIEW ? data.toString() : null;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<GridItem> getViewTypeGridArrayVal() {
        return itemViewType == TYPE_GRID_VIEW ? (ArrayList<GridItem>) data : null;
    }

    public FoodItem getViewTypeSuitVal() {
        return data instanceof FoodItem ? (FoodItem) data : null;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<TasteItem> getTasteArrayVal() {
        return itemViewType == TYPE_TASTE_VIEW ? (ArrayList<TasteItem>) data : null;
    }
}
