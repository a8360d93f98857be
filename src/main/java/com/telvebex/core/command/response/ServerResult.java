/*
 * Reads a server reply into string fields plus a map of requested attribute values. Bytes are
 * decoded (GB2312 by default) and loaded into Dom4jXmlUtils, and the Return* elements are copied
 * into fields. parseReturnList then receives the raw ReturnList text, and afterwards each
 * requested attribute is looked up. Every exception during parsing becomes code -1 with a fixed
 * message, which isSuccess treats as failure.
 */
package com.telvebex.core.command.response;

import app.util.Dom4jXmlUtils;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Standalone result type, not a subclass of BaseServerResult. It looks elements up by bare name
 * through Dom4jXmlUtils and can also collect attributes on request.
 */
public class ServerResult
{
	private String returnCode;
	private Hashtable<String, String> attrValues;
	private String returnValue;
	private String returnMsg;
	private String returnMsgExt;
	private String returnList;
	private String paraList;

	public String getReturnCode()
	{
		return returnCode;
	}

	public void setReturnCode(String returnCode)
	{
		this.returnCode = returnCode;
	}

	public String getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(String returnValue)
	{
		this.returnValue = returnValue;
	}

	public String getReturnMsg()
	{
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg)
	{
		this.returnMsg = returnMsg;
	}

	public String getReturnMsgExt()
	{
		return returnMsgExt;
	}

	public void setReturnMsgExt(String returnMsgExt)
	{
		this.returnMsgExt = returnMsgExt;
	}

	public String getReturnList()
	{
		return returnList;
	}

	public void setReturnList(String returnList)
	{
		this.returnList = returnList;
	}

	public String getParaList()
	{
		return paraList;
	}

	public void setParaList(String paraList)
	{
		this.paraList = paraList;
	}
	
	public boolean isSuccess()
	{
		return "0".equals(returnCode);
	}
	
	public Hashtable<String, String> getAttrValues()
	{
		return attrValues;
	}

	public void setAttrValues(Hashtable<String, String> attrValues)
	{
		this.attrValues = attrValues;
	}

	public void parseResult(byte[] byteReturn)
	{
		parseResult(byteReturn, "GB2312", null);
	}
	
	public void parseResult(String result)
	{
		parseResult(result, null);
	}

	public void parseResult(byte[] byteReturn, Hashtable<String, String> hashAttr)
	{
		parseResult(byteReturn, "GB2312", hashAttr);
	}

	public void parseResult(byte[] byteReturn, String charset, Hashtable<String, String> hashAttr)
	{
		String result;
		try
		{
			result = new String(byteReturn, charset);
			parseResult(result, hashAttr);
		}
		catch (UnsupportedEncodingException e)
		{
			makeErrorResult("解析失败");
		}
	}

	public void parseResult(String result, Hashtable<String, String> hashAttr)
	{
		try
		{
			Dom4jXmlUtils xmlHelper = new Dom4jXmlUtils();
			xmlHelper.init(result);
			// If a lookup throws partway, the fields set so far stay in place, and makeErrorResult
			// overwrites only the code and message.
			setReturnCode(xmlHelper.getElementText("ReturnCode"));
			setReturnValue(xmlHelper.getElementText("ReturnValue"));
			setReturnMsg(xmlHelper.getElementText("ReturnMsg"));
			setReturnMsgExt(xmlHelper.getElementText("ReturnMsgExt"));
			String strList = xmlHelper.getElementText("ReturnList");
			setReturnList(strList);
			parseReturnList(strList, xmlHelper);
			// A parse that gets this far always installs a fresh map, even without hashAttr, so
			// getAttrValues gives an empty map after success. If parsing fails earlier, the old
			// map is kept, which is null on a new object.
			attrValues = new Hashtable<String, String>();
			if (hashAttr != null)
			{
				// 键为属性名，值为所在节点名
				Enumeration<String> enumAttr = hashAttr.keys();
				while (enumAttr.hasMoreElements())
				{
					String key = enumAttr.nextElement();
					String attributeName = hashAttr.get(key);
					// The map's value is passed first and its key second. For example, the key
					// subamt mapped to ReturnValue calls getNodeAttrVal("ReturnValue", "subamt")
					// and stores the result under subamt. Hashtable rejects null values, so a null
					// here throws and the parse ends as -1.
					String value = xmlHelper.getNodeAttrVal(attributeName, key);
					attrValues.put(key, value);
				}
			}
		}
		catch (Exception e)
		{
			makeErrorResult("解析失败");
		}
	}

	public void parseReturnList(String strList, Dom4jXmlUtils xmlHelper)
	{

	}
	
	public static String genErrorResultString(String errMsg){
		// Builds a reply in the shape parseResult reads, with code -1 and an empty ReturnValue, so
		// feeding it back through parseResult(String) gives isSuccess false and errMsg as the
		// message.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerResult><ReturnCode>-1</ReturnCode><ReturnValue/><ReturnMsg>"+errMsg+"</ReturnMsg></ServerResult>";
	}
	
	private static ServerResult genErrorResult(String errMsg){
		ServerResult serverResult = new ServerResult();
		serverResult.setReturnCode("-1");
		serverResult.setReturnMsg(errMsg);
		return serverResult;
	}
	
	private void makeErrorResult(String msg)
	{
		setReturnCode("-1");
		setReturnMsg(msg);
	}
}
