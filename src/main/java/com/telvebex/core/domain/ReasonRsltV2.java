/*
 * Turns the "Data" array of a reason-code reply into a list of ReasonInfo, one per element, in
 * array order. Each element supplies a number from "ReasonNo" and a name from "ReasonName".
 */
package com.telvebex.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 取得理由代号返回结果解析类
 * <p/>
 */
public class ReasonRsltV2 extends BaseJsonRsltV2<List<ReasonInfo>> {

    @Override
    public void parseJsonVal(JSONObject jsonObject) throws JSONException {
        // The list is created before the array is read, so a zero-length array yields an empty
        // list.
        this.data = new ArrayList<ReasonInfo>();

        JSONArray dataInfo = getJSONArray(jsonObject, "Data");
        for (int i = 0; i < dataInfo.length(); i++) {
            // Each element is cast to JSONObject, so an element that is not an object throws
            // ClassCastException.
            JSONObject tableObj = (JSONObject) dataInfo.opt(i);
            ReasonInfo reasonInfo = new ReasonInfo();
            reasonInfo.setNo(getString(tableObj, "ReasonNo"));
            reasonInfo.setName(getString(tableObj, "ReasonName"));
            this.data.add(reasonInfo);
        }
    }
}
