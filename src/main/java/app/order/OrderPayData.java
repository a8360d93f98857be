package app.order;

import app.util.StringUtils;

/**
 * One payment line, written out as attributes of a Data element. Every field starts from
 * StringUtils.emptyString().
 */
public class OrderPayData {
    public String payNo = StringUtils.emptyString();//支付方式编号

    public String payAmt = StringUtils.emptyString();//支付金额

    public String changeAmt = StringUtils.emptyString();//	找零金额

    public String discAmt = StringUtils.emptyString();//折扣金额

    public String payCardNo = StringUtils.emptyString();//银联/会员卡号

    public String payRemark = StringUtils.emptyString();//支付备注

    public String outFlowNo = StringUtils.emptyString();//支付方式流水号

    public String payMbName = StringUtils.emptyString();//支付会员姓名

    public String payMbMobile = StringUtils.emptyString();//支付会员手机号码

    public String payMbLeftAmt = StringUtils.emptyString();//支付会员卡金额剩余量

    public String payMbLeftScore = StringUtils.emptyString();//支付会员卡积分剩余量

    public String buyPrice = StringUtils.emptyString();

    // 转义XML属性值中的特殊字符.
    private static String escapeXml(String value) {
        // A null value is returned as null; formatToXmlOrderPayData wraps values in notNullString
        // first.
        if (value == null) {
            return value;
        }
        // "&" is replaced first so the entities added by the later replacements are not escaped
        // twice. For example, "<" becomes "&lt;", not "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public String formatToXmlOrderPayData() {
        // Each value is null-guarded and then escaped, so a quote inside a value cannot end its
        // attribute early. For example, a"b is written as a&quot;b.
        final String strTmp = "<Data PayNo=\"" + escapeXml(StringUtils.notNullString(payNo))
                + "\" PayAmt=\"" + escapeXml(StringUtils.notNullString(payAmt))
                + "\" ChangeAmt=\"" + escapeXml(StringUtils.notNullString(changeAmt))
                + "\" DiscAmt=\"" + escapeXml(StringUtils.notNullString(discAmt))
                + "\" PayCardNo=\"" + escapeXml(StringUtils.notNullString(payCardNo))
                + "\" PayReamrk=\"" + escapeXml(StringUtils.notNullString(payRemark))
                + "\" OutFlowNo=\"" + escapeXml(StringUtils.notNullString(outFlowNo))
                + "\" PayMbName=\"" + escapeXml(StringUtils.notNullString(payMbName))
                + "\" PayMbMobile=\"" + escapeXml(StringUtils.notNullString(payMbMobile))
                + "\" PayMbLeftAmt=\"" + escapeXml(StringUtils.notNullString(payMbLeftAmt))
                + "\" PayMbLeftScore=\"" + escapeXml(StringUtils.notNullString(payMbLeftScore))
                + "\" BuyPrice=\"" + escapeXml(StringUtils.notNullString(buyPrice))
                + "\" />";
        return strTmp;
    }

    public String formatToXmlOrderPayNode() {
        // Wraps the single Data element in an OrderPay element.
        return "<OrderPay>" + formatToXmlOrderPayData() + "</OrderPay>";
    }
}
