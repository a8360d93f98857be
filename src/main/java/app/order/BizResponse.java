/*
 * Follows the same decode-then-parse flow as ApiResult, but reads "BizCode" and "Message", with 1
 * as success and 0 as failure. Unlike ApiResult, it calls parseJsonVal only when BizCode is 1, so
 * subclasses fill data only for successful replies. getDate is a helper for subclasses that reads
 * a yyyy-MM-dd string from a JSON key.
 */
package app.order;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import static app.util.JsonHelper.getInt;
import static app.util.JsonHelper.getString;

public abstract class BizResponse {

    private int bizCode;

    private String message;

    protected Object data;

    /**
     * 获得日期对象.
     * @param jsonDataObject
     * @param key
     */
    public Date getDate(JSONObject jsonDataObject, String key, Date defaultVal) {
        // A missing key gives "" from optString, which fails to parse and returns defaultVal.
        // parse(String) may stop before the end of the text, so text after a valid date part is
        // ignored. A new formatter is built on each call, so no formatter instance is shared
        // between calls.
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(jsonDataObject.optString(key));
        } catch (ParseException e) {
            return defaultVal;
        }
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isDefaultBizSuccess() {
        return 1 == bizCode;
    }

    public void parseResult(byte[] rawResults, String dataEncode) {
        try {
            String rawResponse = new String(rawResults, dataEncode);
            parseResult(rawResponse);
        } catch (UnsupportedEncodingException e) {
            bizCode = 0;
            // Unlike a JSON failure, this case stores the exception's own text as the message.
            message = e.getMessage();
        }
    }

    public void parseResultWithUTF8(byte[] rawResults) {
        parseResult(rawResults, "utf-8");
    }

    /**
     * 解析JsonObject
     * @param jsonObjectResults
     * @throws JSONException
     */
    abstract public void parseJsonVal(JSONObject jsonObjectResults) throws JSONException;

    public void parseResult(String data) {
        JSONObject jsonObjectResults = null;
        try {
            jsonObjectResults = new JSONObject(data);
        } catch (JSONException e) {
            bizCode = 0;
            message = "解析失败";
            return;
        }
        // A missing BizCode reads as 0, so isDefaultBizSuccess is false and parseJsonVal is
        // skipped.
        bizCode = getInt(jsonObjectResults, "BizCode", 0);
        message = getString(jsonObjectResults, "Message");

        //子类实现
        if (isDefaultBizSuccess()) {
            try {
                parseJsonVal(jsonObjectResults);
            } catch (JSONException e) {
                // This replaces the server's message, and bizCode goes back to 0 even though the
                // server had reported 1.
                message = "解析数据失败";
                bizCode = 0;
            }
        }

    }

}
