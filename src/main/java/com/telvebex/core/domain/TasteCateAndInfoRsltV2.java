/*
 * Parses a taste reply in two levels. The "Data" array is read into TasteCateAndInfo entries, one
 * per category object. Each entry's "TasteList" array is read into TasteInfo entries. parseJsonVal
 * hands the top array to parseTasteCateAndInfo, which calls parseTasteInfo once per category.
 * Every element must be a JSON object. Missing boolean flags fall back to false and a missing
 * amount falls back to 0.
 */
package com.telvebex.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 取得口味信息返回结果解析类
 * <p/>
 */
public class TasteCateAndInfoRsltV2 extends BaseJsonRsltV2<List<TasteCateAndInfo>> {

    @Override
    public void parseJsonVal(JSONObject jsonObject) throws JSONException {
        // org.json's getJSONArray throws JSONException when "Data" is absent or not an array, so
        // the null check inside the helper does not apply on this path.
        this.data = parseTasteCateAndInfo(jsonObject.getJSONArray("Data"));
    }

    /**
     * 解析口味品项
     */
    private List<TasteCateAndInfo> parseTasteCateAndInfo(JSONArray jsonArray) throws JSONException {
        // Order of the result follows the array order, and a null or empty array gives an empty
        // list.
        List<TasteCateAndInfo> list = new ArrayList<TasteCateAndInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // get(i) with a valid index returns the element, and the cast throws
                // ClassCastException for any element that is not an object.
                JSONObject jb = (JSONObject) jsonArray.get(i);
                TasteCateAndInfo tasteCateAndInfo = new TasteCateAndInfo();
                tasteCateAndInfo.setDogNo(getString(jb, "DogNo"));
                tasteCateAndInfo.setTasteCatNo(getString(jb, "TasteCatNo"));
                tasteCateAndInfo.setTasteCatName(getString(jb, "TasteCatName"));
                tasteCateAndInfo.setTasteCatStyle(getString(jb, "TasteCatStyle"));
                tasteCateAndInfo.setIsOrderPackStyle(getBoolean(jb, "IsOrderPackStyle", false));
                // The nested array comes through the base helper, and any null it yields is
                // handled in parseTasteInfo by returning an empty list.
                tasteCateAndInfo.setTasteList(parseTasteInfo(getJSONArray(jb, "TasteList")));

                list.add(tasteCateAndInfo);
            }
        }

        return list;
    }

    /**
     * 解析口味信息
     */
    private ArrayList<TasteInfo> parseTasteInfo(JSONArray jsonArray) throws JSONException {
        // Returns an empty list rather than null, so callers can iterate tasteList without a null
        // check.
        ArrayList<TasteInfo> list = new ArrayList<TasteInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = (JSONObject) jsonArray.get(i);

                TasteInfo tasteInfo = new TasteInfo();
                tasteInfo.setTasteNo(getString(jb, "TasteNo"));
                tasteInfo.setTasteCatNo(getString(jb, "TasteCatNo"));
                tasteInfo.setTasteName(getString(jb, "TasteName"));
                // The JSON number is read as a double and narrowed to float, so for example 2.675
                // is stored as the nearest float value.
                tasteInfo.setReasonAmt((float) getDouble(jb, "ReasonAmt", 0));
                tasteInfo.setAmtStyle(getString(jb, "AmtStyle"));
                tasteInfo.setQtyStyle(getString(jb, "QtyStyle"));
                tasteInfo.setEmptyTasteInfo(getBoolean(jb, "IsEmptyTasteInfo", false));
                tasteInfo.setManual(getBoolean(jb, "IsManual", false));
                tasteInfo.setAmtByPercent(getBoolean(jb, "AmtByPercent", false));

                list.add(tasteInfo);
            }
        }

        return list;
    }
}
