/*
 * Reads a store-info XML reply into four strings: the ServerDogNo, ServerVer and AppSerialId
 * attributes of ParaList, and the text of ReturnValue as the database version. Bytes are first
 * decoded as GB2312. Parse errors are swallowed, so callers get an object whose unfilled fields
 * are null.
 */
package server.response;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import app.util.Dom4jXmlUtils;

/**
 * 网点信息的实体类
 */
public class StoreInfo {
	private String dogNo, serverVer, dbVer, appSerialId;

	/**
	 * 将网点信息转成 java 对象
	 */
	public static StoreInfo parseStoreInfo(byte byArray[]) {
		try {
			return StoreInfo.parseStoreInfo(new String(byArray, "GB2312"));
		}
		catch (UnsupportedEncodingException e) {
			// An unsupported charset yields an empty object with all fields null instead of an
			// exception.
			return new StoreInfo();
		}
	}

	public String getAppSerialId() {
		return this.appSerialId;
	}

	public String getDbVer() {
		return this.dbVer;
	}

	public String getDogNo() {
		return this.dogNo;
	}

	public String getServerVer() {
		return this.serverVer;
	}

	public void setAppSerialId(String appSerialId) {
		this.appSerialId = appSerialId;
	}

	public void setDbVer(String dbVer) {
		this.dbVer = dbVer;
	}

	public void setDogNo(String dogNo) {
		this.dogNo = dogNo;
	}

	public void setServerVer(String serverVer) {
		this.serverVer = serverVer;
	}

	public static StoreInfo parseStoreInfo(String resultStr) {
		StoreInfo storeInfo = new StoreInfo();
		try {
			Element rootElement = parseRootElement(resultStr);
			// ParaList 节点的属性中含有狗号、服务器版本和应用序列号
			Element paraListElement = rootElement.element("ParaList");
			storeInfo.setDogNo(Dom4jXmlUtils.getElementAttributeText(paraListElement,
					"ServerDogNo"));
	        storeInfo.setServerVer(Dom4jXmlUtils.getElementAttributeText(paraListElement,
	                "ServerVer"));
	        storeInfo.setAppSerialId(Dom4jXmlUtils.getElementAttributeText(paraListElement,
	        "AppSerialId"));
	        // ReturnValue 的文本即数据库版本
			storeInfo.setDbVer(rootElement.element("ReturnValue").getText());
		}
		catch (Exception e) {
		}
		// After an exception, whatever was set before it is kept: a missing ReturnValue element
		// makes getText throw, which leaves dbVer null while the ParaList attributes stay set.
		return storeInfo;
	}

	private static Element parseRootElement(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Every external entity resolves to empty content, so reading never fetches a DTD or
		// entity file named by the document.
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new InputSource(new StringReader(text))).getRootElement();
	}

}
