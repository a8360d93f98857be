/*
 * Holds the fields of an authorization reply and builds one from a JSON string. parseJsonResponse
 * reads each field from a capitalized JSON key through JsonHelper and sets it on a new instance.
 * Any exception while parsing is swallowed and the partly filled object is still returned, so
 * callers get an instance rather than null.
 */
package app.pay;

import org.json.JSONObject;

import app.util.JsonHelper;

public class AuthResponse
{
  private String appId;
  private String mchId;
  private String subAppId;
  private String subMchId;
  private String authInfo;
  private int expiresIn;
  private int totalFee;
  private String outTradeNo;
  private String storeId;

  /**
   * Fields are set in the order written, so if a step throws, the fields set before it keep their
   * values and the rest stay null or 0. Malformed JSON fails in the JSONObject constructor, so
   * every field stays at its default.
   */
  public static AuthResponse parseJsonResponse(String jstr)
  {
    AuthResponse resp = new AuthResponse();
    try {
      JSONObject jobj = new JSONObject(jstr);
      resp.setAppId(JsonHelper.getString(jobj, "AppId"));
      resp.setMchId(JsonHelper.getString(jobj, "MchId"));
      resp.setSubAppId(JsonHelper.getString(jobj, "SubAppId"));
      resp.setSubMchId(JsonHelper.getString(jobj, "SubMchId"));
      resp.setAuthInfo(JsonHelper.getString(jobj, "AuthInfo"));
      // Both integer fields pass 0 as the default to JsonHelper, so a 0 here cannot be told apart
      // from that default.
      resp.setExpiresIn(JsonHelper.getInt(jobj, "ExpiresIn", 0));
      resp.setTotalFee(JsonHelper.getInt(jobj, "TotalFee", 0));
      resp.setOutTradeNo(JsonHelper.getString(jobj, "OutTradeNo"));
      resp.setStoreId(JsonHelper.getString(jobj, "StoreId"));
    } catch (Exception e) {
    }
    return resp;
  }

  public String getAppId() {
    return this.appId;
  }

  public String getAuthInfo() {
    return this.authInfo;
  }

  public int getExpiresIn() {
    return this.expiresIn;
  }

  public String getMchId() {
    return this.mchId;
  }

  public String getOutTradeNo() {
    return this.outTradeNo;
  }

  public String getStoreId() {
    return this.storeId;
  }

  public String getSubAppId() {
    return this.subAppId;
  }

  public String getSubMchId() {
    return this.subMchId;
  }

  public int getTotalFee() {
    return this.totalFee;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAuthInfo(String authInfo) {
    this.authInfo = authInfo;
  }

  public void setExpiresIn(int expiresIn) {
    this.expiresIn = expiresIn;
  }

  public void setMchId(String mchId) {
    this.mchId = mchId;
  }

  public void setOutTradeNo(String outTradeNo) {
    this.outTradeNo = outTradeNo;
  }

  public void setStoreId(String storeId) {
    this.storeId = storeId;
  }

  public void setSubAppId(String subAppId) {
    this.subAppId = subAppId;
  }

  public void setSubMchId(String subMchId) {
    this.subMchId = subMchId;
  }

  public void setTotalFee(int totalFee) {
    this.totalFee = totalFee;
  }
}
