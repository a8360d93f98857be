/*
 * Reads the string under key "Data" into data of the V2 result base.
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 字符串结果Bean
 * <p/>
 */
public class StrRsltV2 extends BaseJsonRsltV2<String> {

    @Override
    public void parseJsonVal(JSONObject jsonObject) throws JSONException {
        this.data = getString(jsonObject, "Data");
    }
}
