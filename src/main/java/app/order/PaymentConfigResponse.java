/*
 * Reads the "val" object into a PaymentConfig that is stored as returnValue.
 */
package app.order;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonHelper;

public class PaymentConfigResponse  extends ApiResult {

    @Override
    public void parseJsonVal(JSONObject jsonObjectResults) throws JSONException {
        // A missing or non-object "val" throws JSONException, which ApiResult turns into a failed
        // result.
        JSONObject inner = jsonObjectResults.getJSONObject("val");

        PaymentConfig paymentConfig = new PaymentConfig();
        // Defaults for missing keys: PaywayChannel is 0, which isWxAliChannel treats as its
        // channel; PrtBillCount is 1; booleans are false. DyStorePoiId is not read here, so it
        // stays null.
        returnValue = paymentConfig;

        ((PaymentConfig) returnValue).setDogNo(JsonHelper.getString(inner, "DogNo"));
        ((PaymentConfig) returnValue).setKcAutoGenPaiHao(JsonHelper.getString(inner, "KcAutoGenPaiHao"));
        ((PaymentConfig) returnValue).setIsSupportFwzlCashPay(JsonHelper.getBoolean(inner, "IsSupportFwzlCashPay", false));
        ((PaymentConfig) returnValue).setPaywayChannel(JsonHelper.getInt(inner, "PaywayChannel", 0));
        ((PaymentConfig) returnValue).setPrtBillCount(JsonHelper.getInt(inner, "PrtBillCount", 1));
        ((PaymentConfig) returnValue).setIcCardAsMagCard(JsonHelper.getBoolean(inner, "IcCardAsMagCard", false));
        ((PaymentConfig) returnValue).setHaveUnWeightOtBcp(JsonHelper.getString(inner, "HaveUnWeightOtBcp"));
    }
}
