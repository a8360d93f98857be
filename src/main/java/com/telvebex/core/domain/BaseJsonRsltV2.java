/*
 * Follows the same decode-then-parse path as BaseJsonRslt, but the envelope carries "BizCode" and
 * "Message" and results land in data. Every failure sets bizCode to 0, so isDefaultBizSuccess
 * returns false. parseJsonVal is called only when BizCode is exactly 1, which lets subclasses
 * assume a successful reply.
 */
package com.telvebex.core.domain;

import app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRsltV2<T> {

	/**
	 * 解析出来的errorcode
	 */
	private int bizCode;
	/**
	 * 解析出来的错误消息
	 */
	private String message;		
	
	/**
	 * Left unchanged, null on a new object, whenever BizCode is not 1, since parseJsonVal is then
	 * skipped.
	 */
	protected T data;
	

	/**
	 * 成功与否
	 */
	public boolean isDefaultBizSuccess(){
		return 1 == bizCode;
	}

	/**
	 * 返回的错误消息
	 * @return message
	 */
	public String getMessage(){
		return message;
	}

    public T getData() {
        return data;
    }
	
	/**
	 * 解析json
	 */
	public void parseResultWithUTF8(byte[] jsonToRead) {
		this.parseResult(jsonToRead, "utf-8");
	}	
	public void parseResult(byte[] jsonToRead, String charset) {

		try {
			String json = new String(jsonToRead, charset);
			this.parseResult(json);

		} catch (UnsupportedEncodingException e) {
			bizCode = 0;
			// Unlike the text-parse failures, the message here comes from the exception itself.
			this.message = e.getMessage();
			return;
		}
	}

	public void parseResult(String jsonToRead) {

		JSONObject json = null;
		try {
			json = new JSONObject(jsonToRead);

		} catch (JSONException e) {
			bizCode = 0;
			message = "解析失败";
			return;
		}

		// A missing BizCode reads as 0, the same value used for failures, so such a reply is
		// treated as unsuccessful and its body is never parsed.
		this.bizCode = getInt(json, "BizCode", 0);
		this.message = getString(json, "Message");

		if (this.isDefaultBizSuccess()){
			try {
				this.parseJsonVal(json);
			} catch (JSONException e) {
				// Overwrites the server's Message; data may then hold whatever the subclass had
				// stored before the exception.
				this.message = "解析数据失败";
				this.bizCode = 0;
				return;
			}
		}
	}

	/**
	 * 解析json
	 * 子类实现
	 */
	public abstract void parseJsonVal(JSONObject jsonRslt) throws JSONException;


	public String getString(JSONObject json, String key) {
		return JsonHelper.getString(json, key);
	}

	public boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return JsonHelper.getBoolean(json, key, defaultValue);
	}

	public double getDouble(JSONObject json, String key, double defaultValue) {
		return JsonHelper.getDouble(json, key, defaultValue);
	}

	public int getInt(JSONObject json, String key, int defaultValue) {
		return JsonHelper.getInt(json, key, defaultValue);
	}

	public Date getDate(JSONObject json, String key, Date defaultVal) {
		try
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			return df.parse(json.optString(key));
        }
        catch (ParseException px)
        {
            return defaultVal;
        }
	}
	
	public JSONArray getJSONArray(JSONObject json, String key) {
		return JsonHelper.getJSONArray(json, key);
	}
	
	public JSONObject getJSONObject(JSONObject json, String key) {
		return JsonHelper.getJSONObject(json, key);
	}

}
