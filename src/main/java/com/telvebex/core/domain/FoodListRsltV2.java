/*
 * Same category-and-dish parsing as FoodListRslt, but for the V2 reply shape: categories come from
 * the "Data" array and the result goes into the inherited data field instead of returnValue. Each
 * dish is built by FoodInfoRsltV2.parseCompleteFoodInfo.
 */
package com.telvebex.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodListRsltV2 extends BaseJsonRsltV2<List<CateWithFood>>
{

    @Override
    public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException
    {
        JSONObject cateJsonObj;

        int i, j;

        List<CateWithFood> cateWithFoodList;
        CateWithFood cateWithFood;

        JSONArray cateJsonArray;
        JSONArray foodJsonArray;

        cateWithFoodList = new ArrayList<CateWithFood>();
        // Assigned before the loop, so data is an empty list when getJSONArray returns null, and
        // it keeps the categories already parsed if a later one throws.
        data = cateWithFoodList;

        cateJsonArray = getJSONArray(rsltJsonObj,"Data");

        if(cateJsonArray!=null)
        {
            for(i=0; i<cateJsonArray.length(); i++)
            {
                cateWithFood = new CateWithFood();
                // Each category is added before its fields are read, which keeps the array order
                // in the result.
                cateWithFoodList.add(cateWithFood);

                cateJsonObj = (JSONObject)cateJsonArray.opt(i);
                cateWithFood.setName(getString(cateJsonObj,"Name"));
                cateWithFood.setNo(getString(cateJsonObj,"No"));
                cateWithFood.setIsBigCate(getBoolean(cateJsonObj, "isBigCate", false));

                ArrayList<FoodInfo> foodList = new ArrayList<FoodInfo>();
                cateWithFood.setFoodList(foodList);
                foodJsonArray = getJSONArray(cateJsonObj,"FoodList");
                // Food items are parsed by FoodInfoRsltV2's parseCompleteFoodInfo.
                FoodInfoRsltV2 foodInfoRslt = new FoodInfoRsltV2();

                for(j=0; foodJsonArray!=null && j<foodJsonArray.length(); j++)
                {
                    foodList.add(foodInfoRslt.parseCompleteFoodInfo((JSONObject)foodJsonArray.opt(j)));
                }
            }
        }
    }
}
