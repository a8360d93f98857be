/*
 * Parses the "val" object into one complete FoodItem and stores it as returnValue.
 */
package app.order;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetailResponse extends ApiResult {

    @Override
    public void parseJsonVal(JSONObject jsonObjectResults) throws JSONException {
        final FoodItem foodItem = FoodParser.parseCompleteFoodInfo(jsonObjectResults.getJSONObject("val"));
        returnValue = foodItem;
    }
}
