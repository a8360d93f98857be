/*
 * Turns a JSON response into a list of TasteCategory objects, each holding its own TasteItem list.
 * parseJsonVal takes the "Data" array, parseTasteCategories builds one category per element, and
 * the static parseTasteInfoList builds each category's items. The bindByDefault flag given to the
 * constructor is passed to every item as the fallback for a missing IsBind value, so it must be
 * chosen before parsing. The finished list replaces the inherited data field.
 */
package app.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonHelper;

public class DataTasteCategoryParser extends BizResponse {
    private boolean bindByDefault;

    public DataTasteCategoryParser(boolean aBindByDefault) {
        bindByDefault = aBindByDefault;
    }

    /**
     * 解析口味分类
     *
     * @param array 口味分类Json数组
     * @return 口味分类列表
     * @throws JSONException parse failed
     */
    private List parseTasteCategories(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // get throws JSONException for an index out of range, and the cast throws
                // ClassCastException if an element is not an object, so one bad element aborts the
                // whole parse.
                JSONObject jmp = (JSONObject) array.get(i);
                TasteCategory ci = new TasteCategory();
                ci.setDogNo(JsonHelper.getString(jmp, "DogNo"));
                ci.setTasteCatNo(JsonHelper.getString(jmp, "TasteCatNo"));
                ci.setTasteCatName(JsonHelper.getString(jmp, "TasteCatName"));
                ci.setTasteCatStyle(JsonHelper.getString(jmp, "TasteCatStyle"));
                ci.setIsOrderPackStyle(JsonHelper.getBoolean(jmp, "IsOrderPackStyle", false));
                ci.setTasteList(parseTasteInfoList(JsonHelper.getJSONArray(jmp, "TasteList"), bindByDefault));
                list.add(ci);
            }
        }
        return list;
    }

    /**
     * 解析口味信息列表
     *
     * @param array          口味信息列表Json数组
     * @param bindByDefault 是否默认绑定
     * @return 口味信息列表
     */
    public static ArrayList<TasteItem> parseTasteInfoList(JSONArray array, boolean bindByDefault) {
        // Returns an empty list, not null, when array is null. ValTasteCategoryParser also calls
        // this method, so both parsers build items the same way.
        ArrayList<TasteItem> list = new ArrayList<>();
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                TasteItem ti = new TasteItem();
                list.add(ti);
                JSONObject jmp = (JSONObject) array.opt(j);
                ti.setTasteNo(JsonHelper.getString(jmp, "TasteNo"));
                ti.setTasteCatNo(JsonHelper.getString(jmp, "TasteCatNo"));
                ti.setTasteName(JsonHelper.getString(jmp, "TasteName"));
                ti.setTasteCatName(JsonHelper.getString(jmp, "TasteCatName"));
                ti.setMultiCheck(JsonHelper.getBoolean(jmp, "MultiCheck", false));
                ti.setOrderPackTaste(JsonHelper.getBoolean(jmp, "IsOrderPackTaste", false));
                ti.setReasonAmt((float) JsonHelper.getDouble(jmp, "ReasonAmt", 0d));
                ti.setAmtStyle(JsonHelper.getString(jmp, "AmtStyle"));
                ti.setQtyStyle(JsonHelper.getString(jmp, "QtyStyle"));
                ti.setEmptyTasteInfo(JsonHelper.getBoolean(jmp, "IsEmptyTasteInfo", false));
                ti.setManual(JsonHelper.getBoolean(jmp, "IsManual", false));
                ti.setAmtByPercent(JsonHelper.getBoolean(jmp, "AmtByPercent", false));
                ti.setSelected(JsonHelper.getBoolean(jmp, "IsSelected", false));
                // Only IsBind takes the caller's flag as its fallback; every other boolean here
                // falls back to false.
                ti.setBind(JsonHelper.getBoolean(jmp, "IsBind", bindByDefault));
            }
        }
        return list;
    }

    @Override
    public void parseJsonVal(JSONObject resultObj) throws JSONException {
        // getJSONArray throws JSONException when "Data" is missing or not an array, so the null
        // check in parseTasteCategories is not reached from this call.
        data = parseTasteCategories(resultObj.getJSONArray("Data"));
    }
}
