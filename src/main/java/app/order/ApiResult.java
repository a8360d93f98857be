/*
 * Turns a raw server reply into a result code, a message and a value built by a subclass. Bytes
 * are decoded with the given charset and passed to parseResult(String). That method reads "code"
 * and "msg" and then calls the subclass's parseJsonVal to fill returnValue. A code of 1 means
 * success; a decoding, JSON or parseJsonVal failure leaves the code at 2.
 */
package app.order;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import static app.util.JsonHelper.getInt;
import static app.util.JsonHelper.getString;

abstract public class ApiResult {


    private int resultCode;

    private String returnMsg;

    protected Object returnValue;

    public String getReturnMsg() {
        return returnMsg;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public boolean isSuccess() {
        return 1 == resultCode;
    }

    public void parseResult(byte[] rawResults, String dataEncode) {
        try {
            String rawResponse = new String(rawResults, dataEncode);
            parseResult(rawResponse);
        } catch (UnsupportedEncodingException e) {
            resultCode = 2;
            returnMsg = "操作出错";
        }
    }

    public void parseResultWithUTF8(byte[] rawResults) {
        parseResult(rawResults, "utf-8");
    }

    abstract public void parseJsonVal(JSONObject jsonObjectResults) throws JSONException;

    public void parseResult(String data) {
        JSONObject jsonObjectResults = null;
        try {
            jsonObjectResults = new JSONObject(data);
        } catch (JSONException e) {
            resultCode = 2;
            returnMsg = "解析失败";
            return;
        }
        // A reply without "code" gets 2, so it counts as failed.
        resultCode = getInt(jsonObjectResults, "code", 2);
        returnMsg = getString(jsonObjectResults, "msg");

        //子类实现
        try {
            // This runs whatever the code is, so subclasses also parse failed replies.
            parseJsonVal(jsonObjectResults);
        } catch (JSONException e) {
            // If the server already sent 2, its own message is kept instead of the generic one.
            if (resultCode != 2) {
                returnMsg = "解析数据失败";
                resultCode = 2;
            }
        }
    }

}
