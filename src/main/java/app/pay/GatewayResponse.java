/*
 * Turns a gateway reply, given as JSON or XML, into a result code, a message and a TradeResult.
 * Each parser attaches an empty TradeResult before reading anything, so getResultVal is non-null
 * even when parsing fails. Parse errors are not thrown: the exception message is appended in
 * parentheses to resultMsg. isSuccess then judges the reply by its result code alone. The XML
 * format uses different tag names and fills fewer TradeResult fields than the JSON one.
 */
package app.pay;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

import app.util.Dom4jXmlUtils;
import app.util.JsonHelper;

public class GatewayResponse
{
  public static GatewayResponse parseJsonResponse(String respStr)
  {
    GatewayResponse resp = new GatewayResponse();
    // Attached first so callers can read the trade fields that were set before any failure.
    TradeResult xml = new TradeResult();
    resp.setResultVal(xml);
    try {
      JSONObject jobj = new JSONObject(respStr);
      resp.setRequestCode(JsonHelper.getString(jobj, "ResultCode"));
      resp.setResultMsg(JsonHelper.getString(jobj, "ResultMsg"));
      // In org.json, getJSONObject throws when the key is absent or not an object. That lands in
      // the catch below with the code and message already stored.
      JSONObject jval = jobj.getJSONObject("ResultVal");
      if (jval != null) {
        xml.setClientTradeNo(JsonHelper.getString(jval, "ClientTradeNo"));
        xml.setOutTradeNo(JsonHelper.getString(jval, "OutTradeNo"));
        xml.setTradeNo(JsonHelper.getString(jval, "TradeNo"));
        xml.setMessage(JsonHelper.getString(jval, "Message"));
        xml.setPicUrl(JsonHelper.getString(jval, "PicUrl"));
        xml.setQrCode(JsonHelper.getString(jval, "QrCode"));
        xml.setSmallPicUrl(JsonHelper.getString(jval, "SmallPicUrl"));
        xml.setFundChange(JsonHelper.getString(jval, "FundChange"));
        xml.setTotalFee(JsonHelper.getString(jval, "TotalFee"));
        xml.setReceiptAmount(JsonHelper.getString(jval, "ReceiptAmount"));
        // JSON gives real booleans with false as default. The boolean overload of setIsPaySuccess
        // stores them as "y" or "n".
        xml.setIsPaySuccess(JsonHelper.getBoolean(jval, "IsPaySuccess", false));
        xml.setPayProcessing(JsonHelper.getBoolean(jval, "IsPayProcessing", false));
        xml.setClosed(JsonHelper.getBoolean(jval, "IsClosed", false));
        xml.setFaceAuthInfo(JsonHelper.getString(jval, "FaceAuthInfo"));
        xml.setMpWxpayData(JsonHelper.getString(jval, "MpWxpayData"));
      }
    } catch (Exception e) {
      // For example, ResultMsg "fail" and exception text "bad" give "fail(bad)". If the failure
      // came before ResultMsg was read, the message is null and string concatenation yields
      // "null(bad)".
      resp.setResultMsg(resp.getResultMsg() + "(" + e.getMessage() + ")");
    }
    return resp;
  }

  /**
   * Decodes the bytes as UTF-8 and delegates to the String parser. Java platforms must support
   * UTF-8, so the null return is reached only if that encoding is missing.
   */
  public static GatewayResponse parseXmlResponse(byte[] bs) {
    try {
      String xml = new String(bs, "UTF-8");
      return parseXmlResponse(xml);
    } catch (UnsupportedEncodingException e) {
    }
    return null;
  }

  public static GatewayResponse parseXmlResponse(String xml) {
    GatewayResponse resp = new GatewayResponse();
    TradeResult stxml = new TradeResult();
    resp.setResultVal(stxml);
    try {
      SAXReader reader = new SAXReader();
      // external entities are not resolved
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document document = reader.read(new StringReader(xml));
      Element root = document.getRootElement();
      resp.setRequestCode(Dom4jXmlUtils.getElementText(root, "ResultCode"));
      resp.setResultMsg(Dom4jXmlUtils.getElementText(root, "ResultMsg"));
      Element retVal = root.element("ResultVal");
      if (retVal != null) {
        stxml.setClientTradeNo(Dom4jXmlUtils.getElementText(retVal, "ClientTradeNo"));
        // XML tag names differ from the JSON keys, using underscores such as Out_trade_no and
        // Receipt_Amount. A change to one format does not carry over to the other.
        stxml.setOutTradeNo(Dom4jXmlUtils.getElementText(retVal, "Out_trade_no"));
        stxml.setTradeNo(Dom4jXmlUtils.getElementText(retVal, "Trade_no"));
        stxml.setPicUrl(Dom4jXmlUtils.getElementText(retVal, "Pic_url"));
        stxml.setSmallPicUrl(Dom4jXmlUtils.getElementText(retVal, "Small_pic_url"));
        stxml.setQrCode(Dom4jXmlUtils.getElementText(retVal, "Qr_code"));
        stxml.setMessage(Dom4jXmlUtils.getElementText(retVal, "Message"));
        stxml.setFundChange(Dom4jXmlUtils.getElementText(retVal, "Fund_change"));
        stxml.setTotalFee(Dom4jXmlUtils.getElementText(retVal, "Total_fee"));
        stxml.setReceiptAmount(Dom4jXmlUtils.getElementText(retVal, "Receipt_Amount"));
        // The flag is stored as raw text, and TradeResult.isPaySuccess treats only "y" or "Y" as
        // paid. Processing, closed, face-auth and MpWxpayData are not read from XML and keep their
        // defaults.
        stxml.setIsPaySuccess(Dom4jXmlUtils.getElementText(retVal, "IsPaySuccess"));
      }
    } catch (Exception e) {
      resp.setResultMsg(resp.getResultMsg() + "(" + e.getMessage() + ")");
    }
    return resp;
  }

  private String requestCode;
  private String resultMsg;
  /**
   * Neither parser sets this, so it is null unless a caller calls setDomain.
   */
  private String domain;
  private TradeResult resultVal;

  public String getDomain()
  {
    return this.domain;
  }

  public String getRequestCode() {
    return this.requestCode;
  }

  public String getResultMsg() {
    return this.resultMsg;
  }

  public TradeResult getResultVal() {
    return this.resultVal;
  }

  /**
   * Only the exact string "1" counts as success; a null or other code gives false.
   */
  public boolean isSuccess() {
    return "1".equals(this.requestCode);
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setRequestCode(String requestCode) {
    this.requestCode = requestCode;
  }

  public void setResultMsg(String resultMsg) {
    this.resultMsg = resultMsg;
  }

  public void setResultVal(TradeResult resultVal) {
    this.resultVal = resultVal;
  }
}
