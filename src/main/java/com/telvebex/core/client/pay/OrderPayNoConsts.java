/*
 * String codes for payment channels, kept as public static final constants with no behavior. Code
 * elsewhere can compare against these fixed values instead of repeating literals, and the class
 * holds no state to set up.
 */
package com.telvebex.core.client.pay;

public class OrderPayNoConsts {

    /// 微信.
    public static final String PAYNO_WX = "WX";
    /// 支付宝.
    public static final String PAYNO_ALI = "ALI";

    public static final String PAYNO_CP = "CP";

    /// 多拉宝.
    public static final String PAYNO_DLB = "DLB";

    /// 乐刷.
    public static final String PAYNO_LS = "LS";

    public static final String PAYNO_ELE = "ELE";

    public static final String PAYNO_SCA = "SCA";

    public static final String PAYNO_SCD = "SCD";

    public static final String PAYNO_MC = "MC";

    public static final String PAYNO_MT = "MT";

    public static final String PAYNO_LcSb = "LcSb";

    /// 盘丁.
    public static final String PAYNO_PD = "PD";

    public static final String PAYNO_SXF = "SXF";
}
