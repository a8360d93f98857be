package com.telvebex.core.domain;

import com.telvebex.core.utils.StringUtil;

public class OrderPay
{
	public String PayNo = StringUtil.emptyString();
	public String PayAmt = StringUtil.emptyString();
	public String ChangeAmt = StringUtil.emptyString();
	public String DiscAmt = StringUtil.emptyString();
	public String PayCardNo = StringUtil.emptyString();
	public String PayRemark = StringUtil.emptyString();
	public String OutFlowNo = StringUtil.emptyString();

    /**
     * Wraps the same Data element that formatToXmlOrderPayData builds in an OrderPay root. Keep
     * the attribute lists of the two methods identical.
     */
    public String formatToXmlOrderPayNode()
	{
		StringBuilder sbPayInfo=new StringBuilder();
		sbPayInfo.append("<OrderPay>");
		sbPayInfo.append("<Data PayNo=\"").append(StringUtil.notNullString(PayNo))
		.append("\" PayAmt=\"").append(StringUtil.notNullString(PayAmt))
		.append("\" ChangeAmt=\"").append(StringUtil.notNullString(ChangeAmt))
		.append("\" DiscAmt=\"").append(StringUtil.notNullString(DiscAmt))
		.append("\" PayCardNo=\"").append(StringUtil.notNullString(PayCardNo))
		.append("\" PayReamrk=\"").append(StringUtil.notNullString(PayRemark))
		.append("\" OutFlowNo=\"").append(StringUtil.notNullString(OutFlowNo)).append("\"");
		sbPayInfo.append(" />");
		sbPayInfo.append("</OrderPay>");
		return sbPayInfo.toString();
	}

    /**
     * Builds only the self-closing Data element. For example, PayNo "01" and PayAmt "10" give
     * <Data PayNo="01" PayAmt="10" ... />. Values are inserted as given.
     */
    public String formatToXmlOrderPayData()
    {
        StringBuilder sbPayInfo=new StringBuilder();
        sbPayInfo.append("<Data PayNo=\"").append(StringUtil.notNullString(PayNo))
                .append("\" PayAmt=\"").append(StringUtil.notNullString(PayAmt))
                .append("\" ChangeAmt=\"").append(StringUtil.notNullString(ChangeAmt))
                .append("\" DiscAmt=\"").append(StringUtil.notNullString(DiscAmt))
                .append("\" PayCardNo=\"").append(StringUtil.notNullString(PayCardNo))
                .append("\" PayReamrk=\"").append(StringUtil.notNullString(PayRemark))
                .append("\" OutFlowNo=\"").append(StringUtil.notNullString(OutFlowNo)).append("\"");
        sbPayInfo.append(" />");
        return sbPayInfo.toString();
    }

}
