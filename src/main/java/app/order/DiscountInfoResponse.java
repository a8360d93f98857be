/*
 * Reads the "val" object into a DiscountInfo that is stored as returnValue.
 */
package app.order;

import org.json.JSONException;
import org.json.JSONObject;

import static app.util.JsonHelper.getDouble;
import static app.util.JsonHelper.getString;

public class DiscountInfoResponse extends ApiResult {

    @Override
    public void parseJsonVal(JSONObject jsonObjectResults) throws JSONException {

        // getJSONObject throws JSONException when "val" is missing or is not an object.
        // ApiResult.parseResult catches it and marks the result failed.
        JSONObject inner = jsonObjectResults.getJSONObject("val");

        // Because "val" is read first, a reply without it throws before returnValue is assigned,
        // so returnValue keeps its earlier value.
        final DiscountInfo discountInfo = new DiscountInfo();
        // The fields below are all set through returnValue. A DiscAmt missing from the response
        // becomes 0, which makes getSpDiscAmt return 0.
        returnValue = discountInfo;


        ((DiscountInfo) returnValue).setDiscAmt(getDouble(inner, "DiscAmt", 0));
        ((DiscountInfo) returnValue).setSpDiscAmt(getDouble(inner, "SpDiscAmt", 0));
        ((DiscountInfo) returnValue).setCashierName(getString(inner, "CashierName"));
        ((DiscountInfo) returnValue).setCashierPass(getString(inner, "CashierPass"));
        ((DiscountInfo) returnValue).setDogNo(getString(inner, "DogNo"));
        ((DiscountInfo) returnValue).setCashierId(getString(inner, "CashierId"));
        ((DiscountInfo) returnValue).setGrpId(getString(inner, "GrpId"));
        ((DiscountInfo) returnValue).setServiceFlag(getString(inner, "ServiceFlag"));
        ((DiscountInfo) returnValue).setPromotFlag(getString(inner, "PromotFlag"));
        ((DiscountInfo) returnValue).setGrpAuth(getString(inner, "GrpAuth"));
    }
}
