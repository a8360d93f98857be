/*
 * Base for parsers of replies whose envelope carries a numeric "code" and a "msg". Bytes are
 * decoded to a string and parsed as a JSONObject, the envelope is read, then the subclass's
 * parseJsonVal fills returnValue. Any failure along that path sets code to CodeError, so isSuccess
 * then returns false, and sets msg to a fixed text. The get helpers wrap JsonHelper so subclasses
 * read fields through one place.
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

public abstract class BaseJsonRslt<T> {

	/**
	 * 解析出来的错误消息
	 */
	private String msg;		
	private int code;
	
	/**
	 * Filled by the subclass in parseJsonVal; stays as it was when parsing fails before that call.
	 */
	protected T returnValue;
	
	/** 默认提示错误 */
	private static final String generalError = "操作出错";
	private static final int CodeSuccess = 1;
	private static final int CodeError = 2;
	@SuppressWarnings("unused")
	private static final int CodeSuccessAndTransfer = 3;
	@SuppressWarnings("unused")
	private static final int CodeSuccessEmpty = 4;
	@SuppressWarnings("unused")
	private static final int CodeSqlError = 5;
	@SuppressWarnings("unused")
	private static final int CodeNotLogin = 6;

	/**
	 * 成功与否
	 */
	public boolean isSuccess(){
		// Only code 1 counts as success; a missing "code" key reads as CodeError.
		return CodeSuccess == code;
	}

	/**
	 * 返回的错误消息
	 * @return msg
	 */
	public String getReturnMsg(){
		return msg;
	}

    public T getReturnValue() {
        return returnValue;
    }
	
	/**
	 * 解析json
	 * 如果解析错误 默认设置为CodeError
	 */
	public void parseResultWithUTF8(byte[] jsonToRead) {
		this.parseResult(jsonToRead, "utf-8");
	}	
	public void parseResult(byte[] jsonToRead, String charset) {
		try {
			String json = new String(jsonToRead, charset);
			this.parseResult(json);

		} catch (UnsupportedEncodingException e) {
			code = CodeError;
			msg = generalError;
			return;

		}
	}

	public void parseResult(String jsonToRead) {

		JSONObject json = null;
		try {
			json = new JSONObject(jsonToRead);

		} catch (JSONException e) {
			code = CodeError;
			msg = "解析失败";
			return;
		}

		this.code = getInt(json, "code", CodeError);
		this.msg = getString(json, "msg");

		try {
			// Runs whatever the code value is, so subclasses see the body even for error replies;
			// a JSONException here replaces the code and msg read just above.
			this.parseJsonVal(json);
		} catch (JSONException e) {
			this.msg = "解析数据失败";
			this.code = CodeError;
			return;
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

	/**
	 * Builds a new formatter on each call and parses with yyyy-MM-dd; a missing key gives an empty
	 * optString, which fails to parse and returns defaultVal.
	 */
	public Date getDate(JSONObject json, String key, Date defaultVal) {
		try
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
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
