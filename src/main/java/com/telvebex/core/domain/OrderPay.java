/*
 * Holds one payment line as strings and writes it as XML. formatToXmlOrderPayData gives a single
 * self-closing Data element with one attribute per field, and formatToXmlOrderPayNode wraps the
 * same element in an OrderPay element. Fields start as StringUtils.emptyString() and are appended
 * as given, with no numeric formatting.
 */
package com.telvebex.core.domain;

import app.util.StringUtils;

public class OrderPay
{
	public String PayNo = StringUtils.emptyString();
	public String PayAmt = StringUtils.emptyString();
	public String ChangeAmt = StringUtils.emptyString();
	public String DiscAmt = StringUtils.emptyString();
	public String PayCardNo = StringUtils.emptyString();
	public String PayRemark = StringUtils.emptyString();
	public String OutFlowNo = StringUtils.emptyString();

    /**
     * For PayNo "01" and PayAmt "50", the result begins <OrderPay><Data PayNo="01" PayAmt="50" and
     * ends with " /></OrderPay>.
     */
    public String formatToXmlOrderPayNode()
	{
		StringBuilder sbPayInfo=new StringBuilder();
		sbPayInfo.append("<OrderPay>");
		sbPayInfo.append("<Data PayNo=\"").append(StringUtils.notNullString(PayNo))
		.append("\" PayAmt=\"").append(StringUtils.notNullString(PayAmt))
		.append("\" ChangeAmt=\"").append(StringUtils.notNullString(ChangeAmt))
		.append("\" DiscAmt=\"").append(StringUtils.notNullString(DiscAmt))
		.append("\" PayCardNo=\"").append(StringUtils.notNullString(PayCardNo))
		.append("\" PayReamrk=\"").append(StringUtils.notNullString(PayRemark))
		.append("\" OutFlowNo=\"").append(StringUtils.notNullString(OutFlowNo)).append("\"");
		sbPayInfo.append(" />");
		sbPayInfo.append("</OrderPay>");
		return sbPayInfo.toString();
	}

    /**
     * Builds the same attributes as formatToXmlOrderPayNode without the OrderPay wrapper, so a new
     * field has to be added to both methods to keep their output matching.
     */
    public String formatToXmlOrderPayData()
    {
        StringBuilder sbPayInfo=new StringBuilder();
        sbPayInfo.append("<Data PayNo=\"").append(StringUtils.notNullString(PayNo))
                .append("\" PayAmt=\"").append(StringUtils.notNullString(PayAmt))
                .append("\" ChangeAmt=\"").append(StringUtils.notNullString(ChangeAmt))
                .append("\" DiscAmt=\"").append(StringUtils.notNullString(DiscAmt))
                .append("\" PayCardNo=\"").append(StringUtils.notNullString(PayCardNo))
                .append("\" PayReamrk=\"").append(StringUtils.notNullString(PayRemark))
                .append("\" OutFlowNo=\"").append(StringUtils.notNullString(OutFlowNo)).append("\"");
        sbPayInfo.append(" />");
        return sbPayInfo.toString();
    }

}
