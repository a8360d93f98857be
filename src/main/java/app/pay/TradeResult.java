/*
 * Carries the trade fields parsed from a gateway reply. Payment success is kept as a text flag
 * that is set either from raw text or from a boolean as "y"/"n". isPaySuccess then reads the flag
 * back, and getDecodeQrCode returns the QR code URL-decoded.
 */
package app.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TradeResult
{
  private String clientTradeNo;
  private String outTradeNo;
  private String tradeNo;
  private String message;
  private String picUrl;
  private String qrCode;
  private String smallPicUrl;
  private String fundChange;
  private String totalFee;
  private String receiptAmount;
  /**
   * Backs both setIsPaySuccess overloads, so it may hold "y", "n" or whatever raw text the XML
   * parser passed in.
   */
  private String paySuccessFlag;
  private boolean closed;
  private boolean payProcessing;
  private String mpWxpayData;
  private String faceAuthInfo;

  public String getClientTradeNo()
  {
    return this.clientTradeNo;
  }

  /**
   * URL-decodes as UTF-8, turning %xx sequences into characters and "+" into a space, so "a%3Db+c"
   * becomes "a=b c". It falls back to the raw value only if the encoding is unsupported.
   */
  public String getDecodeQrCode() {
    try {
      return URLDecoder.decode(this.qrCode, "utf-8");
    } catch (UnsupportedEncodingException e) {
    }
    return this.qrCode;
  }

  public String getFaceAuthInfo()
  {
    return this.faceAuthInfo;
  }

  public String getFundChange() {
    return this.fundChange;
  }

  /**
   * Returns the raw flag, not a boolean; use isPaySuccess for the decision.
   */
  public String getIsPaySuccess() {
    return this.paySuccessFlag;
  }

  public String getMessage() {
    return this.message;
  }

  public String getMpWxpayData() {
    return this.mpWxpayData;
  }

  public String getOutTradeNo() {
    return this.outTradeNo;
  }

  public String getPicUrl() {
    return this.picUrl;
  }

  public String getQrCode() {
    return this.qrCode;
  }

  public String getReceiptAmount() {
    return this.receiptAmount;
  }

  public String getSmallPicUrl() {
    return this.smallPicUrl;
  }

  public String getTotalFee() {
    return this.totalFee;
  }

  public String getTradeNo() {
    return this.tradeNo;
  }

  public boolean isClosed() {
    return this.closed;
  }

  public boolean isPayProcessing() {
    return this.payProcessing;
  }

  /**
   * Only "y" or "Y" count as paid, so "yes", "1", "true" and null all give false.
   */
  public boolean isPaySuccess() {
    return ("y".equals(this.paySuccessFlag)) || ("Y".equals(this.paySuccessFlag));
  }

  public void setClientTradeNo(String clientTradeNo) {
    this.clientTradeNo = clientTradeNo;
  }

  public void setClosed(boolean closed) {
    this.closed = closed;
  }

  public void setFaceAuthInfo(String faceAuthInfo) {
    this.faceAuthInfo = faceAuthInfo;
  }

  public void setFundChange(String fundChange) {
    this.fundChange = fundChange;
  }

  /**
   * Stores the text unchanged; this is the overload the XML parser uses.
   */
  public void setIsPaySuccess(String paySuccessFlag) {
    this.paySuccessFlag = paySuccessFlag;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setMpWxpayData(String mpWxpayData) {
    this.mpWxpayData = mpWxpayData;
  }

  public void setOutTradeNo(String outTradeNo) {
    this.outTradeNo = outTradeNo;
  }

  public void setPayProcessing(boolean payProcessing) {
    this.payProcessing = payProcessing;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setQrCode(String qrCode) {
    this.qrCode = qrCode;
  }

  public void setReceiptAmount(String receiptAmount) {
    this.receiptAmount = receiptAmount;
  }

  public void setSmallPicUrl(String smallPicUrl) {
    this.smallPicUrl = smallPicUrl;
  }

  public void setTotalFee(String totalFee) {
    this.totalFee = totalFee;
  }

  public void setTradeNo(String tradeNo) {
    this.tradeNo = tradeNo;
  }

  /**
   * JSON path overload: true stores "y" and false stores "n", which isPaySuccess reads back as
   * paid or not.
   */
  public void setIsPaySuccess(boolean paySuccess)
  {
    this.paySuccessFlag = (paySuccess ? "y" : "n");
  }
}
