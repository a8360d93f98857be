/*
 * Parses a payment reply given as XML into a result code, a message and a value, read from
 * ResultCode, ResultMsg and ResultVal under the root element. isSuccess treats only the code "1"
 * as success. The string parser never throws: any failure leaves the fields it did not reach null,
 * and isSuccess then returns false.
 */
package com.telvebex.core.domain;

import app.util.Dom4jXmlUtils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>
 * 支付响应类
 * <p/>
 */
public class YccyPayResponse {

    /**
     * 返回码(1表示成功)
     */
    private String requestCode;

    /**
     * 返回信息
     */
    private String resultMsg;

    /**
     * 返回的数据
     */
    private String resultVal;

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

    public String getResultVal() {
        return resultVal;
    }

    public void setResultVal(String resultVal) {
        this.resultVal = resultVal;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Comparing the literal first keeps a null requestCode from throwing, and such a reply
        // counts as failed.
        return "1".equals(requestCode);
    }


    public static YccyPayResponse parseResponse(byte[] bytes) {
        YccyPayResponse response;
        try {
            // Bytes are decoded as UTF-8. An encoding failure returns null, while a parse failure
            // later returns a response with null fields, so callers must handle both.
            response = parseResponse(new String(bytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        return response;
    }

    /**
     * 解析支付响应结果
     */
    public static YccyPayResponse parseResponse(String xmlContent) {
        // Created before parsing so it can be returned even when reading fails partway through.
        YccyPayResponse response=new YccyPayResponse();
        try {
            SAXReader reader = new SAXReader();
            // 禁止DOCTYPE，防止外部实体注入
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element rootElement=reader.read(new StringReader(xmlContent)).getRootElement();
            Dom4jXmlUtils.getElementText(rootElement, "ResultCode");
            response.setRequestCode(Dom4jXmlUtils.getElementText(rootElement,"ResultCode"));
            response.setResultMsg(Dom4jXmlUtils.getElementText(rootElement,"ResultMsg"));
            response.setResultVal(Dom4jXmlUtils.getElementText(rootElement,"ResultVal"));
        }catch (Exception ignored){
            //ignore
        }
        return response;
    }

}
