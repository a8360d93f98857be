/*
 * Holds the result of a payment gateway call and builds it from either an XML or a JSON reply.
 * Both parsers first create the response with an empty PayClientResponseVal attached. They then
 * read ResultCode and ResultMsg from the root and copy the detail fields from a ResultVal child.
 * Parse errors are caught and added to the message rather than thrown, so the string parsers
 * always return an object and callers check isSuccess. The byte overload only decodes UTF-8 and
 * hands off to the string parser.
 */
package com.telvebex.core.client.pay;

import com.telvebex.core.utils.JsonUtil;
import com.telvebex.core.utils.XmlUtil;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

public class PayClientResponse {
    /// <summary>
    /// 返回码，成功返回时值为“1”
    /// </summary>
    private String requestCode;

    /// <summary>
    /// 返回信息
    /// </summary>
    private String resultMsg;

    /// <summary>
    /// 返回数据详情
    /// </summary>
    private PayClientResponseVal resultVal;

    /**
     * Neither parser sets this field; it is only read and written through its getter and setter.
     */
    private String domain;

    public PayClientResponse()
    {
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public PayClientResponseVal getResultVal() {
        return resultVal;
    }

    public void setResultVal(PayClientResponseVal resultVal) {
        this.resultVal = resultVal;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isSuccess()
    {
        // Compares against the literal "1", so a null or missing code counts as failure without a
        // null check.
        return "1".equals(this.requestCode);
    }

    /**
     * UTF-8 is a charset every JVM must support, so the null return on
     * UnsupportedEncodingException is not reached in practice.
     */
    public static PayClientResponse parseXmlResponse(byte[] xml)
    {
        try
        {
            String xmlString = new String(xml, "UTF-8");
            return parseXmlResponse(xmlString);
        }
        catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static PayClientResponse parseXmlResponse(String xml)
    {
        // The value object is attached before parsing, so getResultVal() is non-null even when the
        // reply has no ResultVal or fails to parse.
        PayClientResponse response = new PayClientResponse();
        PayClientResponseVal val = new PayClientResponseVal();
        response.setResultVal(val);
        try
        {
            // DOCTYPE declarations are rejected so no external entities are resolved
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = reader.read(new StringReader(xml));
            Element root = document.getRootElement();
            response.setRequestCode(XmlUtil.getElementText(root, "ResultCode"));
            response.setResultMsg(XmlUtil.getElementText(root, "ResultMsg"));
            // XML tag names use underscores (Out_trade_no, Trade_no), unlike the JSON keys below.
            // The XML path never sets the processing, closed, face-auth or MpWxpayData fields, so
            // those keep their defaults.
            Element resultVal = root.element("ResultVal");
            if (resultVal != null)
            {
                val.setClientTradeNo(XmlUtil.getElementText(resultVal, "ClientTradeNo"));
                val.setOutTradeNo(XmlUtil.getElementText(resultVal, "Out_trade_no"));
                val.setTradeNo(XmlUtil.getElementText(resultVal, "Trade_no"));
                val.setPicUrl(XmlUtil.getElementText(resultVal, "Pic_url"));
                val.setSmallPicUrl(XmlUtil.getElementText(resultVal, "Small_pic_url"));
                val.setQrCode(XmlUtil.getElementText(resultVal, "Qr_code"));
                val.setMessage(XmlUtil.getElementText(resultVal, "Message"));
                val.setFundChange(XmlUtil.getElementText(resultVal, "Fund_change"));
                val.setTotalFee(XmlUtil.getElementText(resultVal, "Total_fee"));
                val.setReceiptAmount(XmlUtil.getElementText(resultVal, "Receipt_Amount"));
                val.setIsPaySuccess(XmlUtil.getElementText(resultVal, "IsPaySuccess"));
            }
        }
        catch (Exception ex)
        {
            // If the document cannot be read at all, ResultCode was never set, so isSuccess
            // returns false. The message then starts from whatever ResultMsg held, which may be
            // null, with the exception text in parentheses.
            response.setResultMsg(response.getResultMsg() + "(" + ex.getMessage() + ")");
        }
        return response;
    }

    public static PayClientResponse parseJsonResponse(String json)
    {
        PayClientResponse response = new PayClientResponse();
        PayClientResponseVal val = new PayClientResponseVal();
        response.setResultVal(val);
        try
        {
            JSONObject jsonObj = new JSONObject(json);
            response.setRequestCode(JsonUtil.getString(jsonObj, "ResultCode"));
            response.setResultMsg(JsonUtil.getString(jsonObj, "ResultMsg"));
            // With org.json, getJSONObject throws when ResultVal is absent or not an object.
            // Control then goes to the catch below with ResultCode and ResultMsg already set and
            // val left empty.
            JSONObject resultObj = jsonObj.getJSONObject("ResultVal");
            if (resultObj != null)
            {
                val.setClientTradeNo(JsonUtil.getString(resultObj, "ClientTradeNo"));
                val.setOutTradeNo(JsonUtil.getString(resultObj, "OutTradeNo"));
                val.setTradeNo(JsonUtil.getString(resultObj, "TradeNo"));
                val.setMessage(JsonUtil.getString(resultObj, "Message"));
                val.setPicUrl(JsonUtil.getString(resultObj, "PicUrl"));
                val.setQrCode(JsonUtil.getString(resultObj, "QrCode"));
                val.setSmallPicUrl(JsonUtil.getString(resultObj, "SmallPicUrl"));
                val.setFundChange(JsonUtil.getString(resultObj, "FundChange"));
                val.setTotalFee(JsonUtil.getString(resultObj, "TotalFee"));
                val.setReceiptAmount(JsonUtil.getString(resultObj, "ReceiptAmount"));
                // The three flags default to false when their keys are missing, so an absent
                // IsPaySuccess reads as not paid.
                val.setIsPaySuccess(JsonUtil.getBoolean(resultObj, "IsPaySuccess", false));
                val.setPayProcessing(JsonUtil.getBoolean(resultObj, "IsPayProcessing", false));
                val.setClosed(JsonUtil.getBoolean(resultObj, "IsClosed", false));
                val.setFaceAuthInfo(JsonUtil.getString(resultObj, "FaceAuthInfo"));
                val.setMpWxpayData(JsonUtil.getString(resultObj, "MpWxpayData"));
            }
        }
        catch (Exception ex)
        {
            // Same error handling as the XML parser. A malformed JSON string fails in the
            // constructor, before any code is set.
            response.setResultMsg(response.getResultMsg() + "(" + ex.getMessage() + ")");
        }
        return response;
    }
}
