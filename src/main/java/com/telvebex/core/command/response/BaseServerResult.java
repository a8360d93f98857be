/*
 * Turns a server reply into a return code, value and message. Byte input is decoded, as GB2312
 * unless a charset is given. The text is parsed with XmlHelper using absolute /ServerResult paths,
 * and parseReturnList then runs as a hook. Any failure along the way ends in makeErrorResult,
 * which sets code -1.
 */
package com.telvebex.core.command.response;

import com.telvebex.core.utils.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class BaseServerResult
{
	private String returnCode;
	private String returnValue;
	private String returnMsg;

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

	public void parseResult(byte[] byteReturn)
	{
		parseResult(byteReturn, "GB2312", null);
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
			XmlHelper xmlHelper = new XmlHelper();
			xmlHelper.init(result);
			// If a later lookup or parseReturnList throws, ReturnValue keeps its parsed value
			// beside the -1 code.
			setReturnCode(xmlHelper.getElementText("/ServerResult/ReturnCode"));
			setReturnValue(xmlHelper.getElementText("/ServerResult/ReturnValue"));
			setReturnMsg(xmlHelper.getElementText("/ServerResult/ReturnMsg"));
			parseReturnList(xmlHelper);
		}
		catch (Exception e)
		{
			makeErrorResult("解析失败");
		}
	}

	public boolean isSuccess()
	{
		// A null code counts as failure, as does any code other than the exact string 0, including
		// -1 from makeErrorResult.
		return "0".equals(returnCode);
	}

	
	/**
	 * 制作异常返回结果
	 * @param msg 异常信息
	 */
	protected void makeErrorResult(String msg)
	{
		setReturnCode("-1");
		setReturnMsg(msg);
	}

	/**
	 * This is empty here. It runs inside the try after the three fields are set, so an exception
	 * from an override becomes the -1 error.
	 */
	public void parseReturnList(XmlHelper xmlHelper)
	{
		
	}
	
}
