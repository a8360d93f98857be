/*
 * Holds the fields of an XML reply from the server and fills them by parsing. Byte replies are
 * decoded to a string, as GB2312 unless another encoding is given. Dom4jXmlUtils then reads them
 * element by element into the return code, value, messages, list and an update number, and
 * optional attribute lookups fill attrValues. Decoding errors, empty input or parse errors end in
 * setFailure, which sets the code to -1 with a message. Every setHkSvrUpDate call also overwrites
 * the static latestHkSvrUpDate, so the feature checks reflect the last reply parsed by any
 * instance.
 */
package server.response;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import app.util.Dom4jXmlUtils;
import app.util.StringUtils;

public class ServerResult {

    /**
     * Shared by all instances; while it is 0, both feature checks report false.
     */
    public static int latestHkSvrUpDate = 0;

    private Hashtable attrValues;
    private int hkSvrUpDate;
    private String paraList;
    private String returnCode;
    private String returnList;
    private String returnMsg;
    private String returnMsgExt;
    private String returnValue;

    private void setFailure(String msg) {
        setReturnCode("-1");
        setReturnMsg(msg);
    }

    /**
     * Builds a reply in the same shape parseResult reads, with code -1, an empty ReturnValue and
     * failMsg inserted as the message text.
     */
    public static String genErrorResultString(String failMsg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<ServerResult>" +
                "<ReturnCode>-1</ReturnCode>" +
                "<ReturnValue/>" +
                "<ReturnMsg>" + failMsg + "</ReturnMsg>" +
                "</ServerResult>";
    }

    public static boolean supportMtDyCoupon() {
        // True only when the last parsed update number is at least the threshold, so a value of 0
        // always gives false.
        return (latestHkSvrUpDate != 0) && (latestHkSvrUpDate >= 20231206);
    }

    public static boolean supportNewKaiTai() {
        return (latestHkSvrUpDate != 0) && (latestHkSvrUpDate >= 20240510);
    }

    public Hashtable<String, String> getAttrValues() {
        return this.attrValues;
    }

    public int getHkSvrUpDate() {
        return this.hkSvrUpDate;
    }

    public String getParaList() {
        return this.paraList;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnList() {
        return this.returnList;
    }

    public String getReturnMsg() {
        return this.returnMsg;
    }

    public String getReturnMsgExt() {
        return this.returnMsgExt;
    }

    public String getReturnValue() {
        return this.returnValue;
    }

    /**
     * Only the exact string "0" counts as success; a null code, or the -1 set by setFailure, does
     * not.
     */
    public boolean isSuccess() {
        return "0".equals(this.returnCode);
    }

    /**
     * Does nothing here; parseResult calls it right after storing ReturnList, so an override
     * receives that text and the already initialized parser.
     */
    public void parseReturnList(String returnList, Dom4jXmlUtils dom4jXmlUtils) {
    }

    
    public void parseResult(byte[] byArray) {
        this.parseResult(byArray, "GB2312", null);
    }


    public void setAttrValues(Hashtable<String, String> hashtable) {
        this.attrValues = hashtable;
    }

    public void setHkSvrUpDate(int n) {
        this.hkSvrUpDate = n;
        latestHkSvrUpDate = this.hkSvrUpDate;
    }

    public void setParaList(String string) {
        this.paraList = string;
    }

    public void setReturnCode(String string) {
        this.returnCode = string;
    }

    public void setReturnList(String string) {
        this.returnList = string;
    }

    public void setReturnMsg(String string) {
        this.returnMsg = string;
    }

    public void setReturnMsgExt(String string) {
        this.returnMsgExt = string;
    }

    public void setReturnValue(String string) {
        this.returnValue = string;
    }

    public void parseResult(String xmlString) {
         this.parseResult(xmlString, null);
     }

    /**
     * 将服务器返回的内容转成 ServerResult 对象，返回内容按GB2312编码解析。
     */
    public void parseResult(byte[] byArray, Hashtable<String, String> attributes) {
        this.parseResult(byArray, "GB2312", attributes);
    }

    /**
     * 将服务器返回的内容转成 ServerResult 对象。
     * @param encoding  编码
     */
    public void parseResult(byte[] byArray, String encoding, Hashtable<String, String> attributes) {
        try {
            String string2 = new String(byArray, encoding);
            this.parseResult(string2, attributes);
        }
        catch (UnsupportedEncodingException e) {
            this.setFailure("返回编码失败(" + e.getLocalizedMessage() + ")");
        }
    }


    public void parseResult(String xmlString, Hashtable<String, String> attributes) {
        // Null or whitespace-only input fails at once and leaves the other fields untouched.
        if (StringUtils.isNullOrTrimEmpty(xmlString)) {
            this.setFailure("返回为空");
            return;
        }
        try {
            Dom4jXmlUtils xml = new Dom4jXmlUtils();
            xml.init(xmlString);
            this.setReturnCode(xml.getElementText("ReturnCode"));
            this.setReturnValue(xml.getElementText("ReturnValue"));
            this.setReturnMsg(xml.getElementText("ReturnMsg"));
            this.setReturnMsgExt(xml.getElementText("ReturnMsgExt"));
            // The parsed number, with 0 passed as parseToInt's fallback, also replaces the shared
            // latestHkSvrUpDate.
            this.setHkSvrUpDate(StringUtils.parseToInt(xml.getElementText("HkSvrUpDate"), 0));
            String returnListString = xml.getElementText("ReturnList");
            this.setReturnList(returnListString);
            this.parseReturnList(returnListString, xml);

            // attrValues is replaced with an empty table on each parse, even when no attributes
            // are requested. Each entry of attributes maps a result key to a second string; both
            // go to getNodeAttrVal, and its answer is stored under the key.
            this.attrValues = new Hashtable();
            if (attributes != null) {
                Enumeration<String> keys = attributes.keys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    String attr = attributes.get(key);
                    String value = xml.getNodeAttrVal(attr, key);
                    // Hashtable rejects null values, so a null lookup throws here and the catch
                    // marks the whole result failed.
                    this.attrValues.put(key, value);
                }
            }
        }
        catch (Exception e) {
            // Fields set before the exception keep their parsed values; only the code and the
            // message are overwritten.
            this.setFailure("解析失败(" + e.getLocalizedMessage() + ")");
        }
    }


}
