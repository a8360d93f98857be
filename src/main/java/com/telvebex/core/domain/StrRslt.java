/*
 * Reads the string under key "val" into returnValue of the older result base.
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 字符串结果Bean
 * <p/>
 */
public class StrRslt extends BaseJsonRslt<String> {

    @Override
    public void parseJsonVal(JSONObject jsonObject) throws JSONException {
        this.returnValue = getString(jsonObject, "val");
    }
}
