/*
 * Parses the V2 cashier list: each object in the "Data" array becomes a PosCashier in the
 * inherited data list, in array order, with the same fields PosCashierRslt reads from "val".
 */
package com.telvebex.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosCashierListRslt extends BaseJsonRsltV2<List<PosCashier>> {

    @Override
    public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException
    {
        JSONObject valJsonObj;
        JSONArray posCashierJsonArray;

        PosCashier posCashier;
        int i;

        // A new list replaces data on every call, so parsing twice does not append to the earlier
        // result.
        data = new ArrayList<PosCashier>();

        posCashierJsonArray = getJSONArray(rsltJsonObj, "Data");

        for(i=0; i<posCashierJsonArray.length();i++)
        {
            valJsonObj = (JSONObject)posCashierJsonArray.opt(i);
            posCashier = new PosCashier();
            // The discount is stored as received; the cap at 100 is applied only when getDiscAmt
            // reads it.
            posCashier.setDiscAmt(getDouble(valJsonObj,"DiscAmt", 0));
            posCashier.setSpDiscAmt(getDouble(valJsonObj,"SpDiscAmt", 0));
            posCashier.setCashierName(getString(valJsonObj,"CashierName"));
            posCashier.setCashierPass(getString(valJsonObj,"CashierPass"));
            posCashier.setDogNo(getString(valJsonObj,"DogNo"));
            posCashier.setCashierId(getString(valJsonObj,"CashierId"));
            posCashier.setGrpId(getString(valJsonObj,"GrpId"));
            posCashier.setServiceFlag(getString(valJsonObj,"ServiceFlag"));
            posCashier.setPromotFlag(getString(valJsonObj, "PromotFlag"));
            posCashier.setGrpAuth(getString(valJsonObj,"GrpAuth"));

            data.add(posCashier);
        }
    }
}
