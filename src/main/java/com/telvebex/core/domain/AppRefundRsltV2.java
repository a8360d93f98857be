/*
 * Turns the "Data" array of a refund-list JSON reply into AppRefund objects; BaseJsonRsltV2 calls
 * parseJsonVal only after BizCode reads as 1.
 */
package com.telvebex.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRefundRsltV2 extends BaseJsonRsltV2<List<AppRefund>>{

	@Override
	public void parseJsonVal(JSONObject jsonRslt) throws JSONException {
		// A fresh list on each call replaces any earlier data, so parsing a second reply does not
		// append to the first.
		data = new ArrayList<AppRefund>();
		JSONArray ary = getJSONArray(jsonRslt, "Data");
		for (int i = 0; i < ary.length(); i++){
			// Each array element is cast to JSONObject; missing numeric fields fall back to 0
			// through getInt.
			JSONObject json = (JSONObject)ary.opt(i);
			
			AppRefund t = new AppRefund();
			t.setTid(getInt(json,"TId", 0));
			t.setDogNo(getString(json, "DogNo"));
			t.setClientTradeNo(getString(json, "ClientTradeNo"));
			t.setOutTradeNo(getString(json, "OutTradeNo"));
			t.setTotalFee(getInt(json,"TotalFee", 0));
			t.setTradeType(getInt(json,"TradeType", 0));
			t.setRemark(getString(json, "Remark"));
			t.setSysTraceNo(getString(json, "SysTraceNo"));
			t.setState(getInt(json, "State", 0));
			t.setCreateTimeString(getString(json, "CreateTimeString"));
			
			data.add(t);
		}
	}

}
