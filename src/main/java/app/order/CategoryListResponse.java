/*
 * Builds a list of FoodCategory from the "val" array, one per element. Each category gets its
 * name, number and big-category flag, plus a food list whose entries are parsed by
 * FoodParser.parseCompleteFoodInfo.
 */
package app.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.util.JsonHelper.getBoolean;
import static app.util.JsonHelper.getJSONArray;
import static app.util.JsonHelper.getString;

public class CategoryListResponse extends ApiResult {

    @Override
    public void parseJsonVal(JSONObject jsonObjectResults) {
        // The list is assigned before the null check, so a reply without "val" yields an empty
        // list, not null.
        returnValue = new ArrayList();

        JSONArray jsonArrayCate = getJSONArray(jsonObjectResults, "val");

        if (jsonArrayCate == null) {
            return;
        }

        for (int i = 0; i < jsonArrayCate.length(); i++) {
            final FoodCategory foodCategory = new FoodCategory();
            ((List) returnValue).add(foodCategory);

            final JSONObject foodCateNode = (JSONObject) jsonArrayCate.opt(i);

            foodCategory.setName(getString(foodCateNode, "Name"));
            foodCategory.setNo(getString(foodCateNode, "No"));
            foodCategory.setIsBigCate(getBoolean(foodCateNode, "isBigCate", false));

            final ArrayList<FoodItem> foodList = new ArrayList<FoodItem>();
            // The list is attached before it is filled, so a category without "FoodList" still has
            // an empty list.
            foodCategory.setFoodList(foodList);
            final JSONArray foodListJsonArray = getJSONArray(foodCateNode, "FoodList");

            for (int j = 0; foodListJsonArray != null && j < foodListJsonArray.length(); j++) {
                final FoodItem foodItem = FoodParser.parseCompleteFoodInfo((JSONObject) foodListJsonArray.opt(j));

                foodList.add(foodItem);
            }
        }
    }
}
