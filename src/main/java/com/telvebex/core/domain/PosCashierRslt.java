/*
 * Reads one cashier from the "val" object of an older-style reply into returnValue, with the same
 * fields PosCashierListRslt reads.
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class PosCashierRslt extends BaseJsonRslt<PosCashier> {

    @Override
    public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException
    {
        JSONObject valJsonObj;

        // getJSONObject throws JSONException when "val" is missing, so the parse stops before
        // returnValue is replaced.
        valJsonObj = (JSONObject)rsltJsonObj.getJSONObject("val");

        returnValue = new PosCashier();
        // With 0 passed as the default, a cashier lacking DiscAmt gets 0 from getSpDiscAmt for any
        // order total.
        returnValue.setDiscAmt(getDouble(valJsonObj,"DiscAmt", 0));
        returnValue.setSpDiscAmt(getDouble(valJsonObj,"SpDiscAmt", 0));
        returnValue.setCashierName(getString(valJsonObj,"CashierName"));
        returnValue.setCashierPass(getString(valJsonObj,"CashierPass"));
        returnValue.setDogNo(getString(valJsonObj,"DogNo"));
        returnValue.setCashierId(getString(valJsonObj,"CashierId"));
        returnValue.setGrpId(getString(valJsonObj,"GrpId"));
        returnValue.setServiceFlag(getString(valJsonObj,"ServiceFlag"));
        returnValue.setPromotFlag(getString(valJsonObj, "PromotFlag"));
        returnValue.setGrpAuth(getString(valJsonObj,"GrpAuth"));

    }
}
