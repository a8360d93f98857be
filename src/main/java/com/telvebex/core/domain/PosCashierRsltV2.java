/*
 * Parses a cashier reply by reading the object under "Data" and copying its fields into a fresh
 * PosCashier. The two discount amounts default to 0. org.json's getJSONObject throws JSONException
 * when "Data" is absent or is not an object, and that exception propagates to the caller.
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 收银员信息解析类
 * <p/>
 */
public class PosCashierRsltV2 extends BaseJsonRsltV2<PosCashier> {

    @Override
    public void parseJsonVal(JSONObject jsonObject) throws JSONException {
        JSONObject POSCashier = jsonObject.getJSONObject("Data");
        // A new PosCashier is built on every call, so parsing twice replaces the earlier data
        // rather than merging into it.
        this.data = new PosCashier();
        this.data.setDiscAmt(getDouble(POSCashier, "DiscAmt", 0));
        this.data.setSpDiscAmt(getDouble(POSCashier, "SpDiscAmt", 0));
        this.data.setCashierName(getString(POSCashier, "CashierName"));
        this.data.setCashierPass(getString(POSCashier, "CashierPass"));
        this.data.setDogNo(getString(POSCashier, "DogNo"));
        this.data.setCashierId(getString(POSCashier, "CashierId"));
        this.data.setGrpId(getString(POSCashier, "GrpId"));
        this.data.setServiceFlag(getString(POSCashier, "ServiceFlag"));
        this.data.setPromotFlag(getString(POSCashier, "PromotFlag"));
        this.data.setGrpAuth(getString(POSCashier, "GrpAuth"));
    }
}
