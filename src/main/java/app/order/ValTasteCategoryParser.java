/*
 * Parses taste categories the same way as DataTasteCategoryParser, but reads the "val" array and
 * stores the list in the returnValue field inherited from ApiResult. Items are built by
 * DataTasteCategoryParser.parseTasteInfoList, so both parsers apply bindByDefault as the IsBind
 * fallback in the same way.
 */
package app.order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonHelper;

public class ValTasteCategoryParser extends ApiResult {
    private boolean bindByDefault;

    public ValTasteCategoryParser(boolean aBindByDefault) {
        bindByDefault = aBindByDefault;
    }

    /**
     * 解析口味分类
     *
     * @param array 口味分类Json数组
     * @return 口味分类列表
     * @throws JSONException parse failed
     */
    private ArrayList parseTasteCategories(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // As in the other parser, an element that is not an object aborts the parse with
                // ClassCastException.
                JSONObject jmp = (JSONObject) array.get(i);
                TasteCategory ci = new TasteCategory();
                ci.setDogNo(JsonHelper.getString(jmp, "DogNo"));
                ci.setTasteCatNo(JsonHelper.getString(jmp, "TasteCatNo"));
                ci.setTasteCatName(JsonHelper.getString(jmp, "TasteCatName"));
                ci.setTasteCatStyle(JsonHelper.getString(jmp, "TasteCatStyle"));
                ci.setIsOrderPackStyle(JsonHelper.getBoolean(jmp, "IsOrderPackStyle", false));
                ci.setTasteList(DataTasteCategoryParser.parseTasteInfoList(JsonHelper.getJSONArray(jmp, "TasteList"), bindByDefault));
                list.add(ci);
            }
        }
        return list;
    }

    @Override
    public void parseJsonVal(JSONObject resultObj) throws JSONException {
        // getJSONArray throws JSONException if "val" is absent or not an array; an empty array
        // yields an empty list.
        returnValue = parseTasteCategories(resultObj.getJSONArray("val"));
    }
}
