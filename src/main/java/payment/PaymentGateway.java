package payment;

import callback.PairCallback;

/**
 * 支付的主要操作，包括付款，退款，关闭订单，查询订单。
 */
public interface PaymentGateway
{
    /**
     * 执行条形码扫码支付
     *
     * @param context   支付启动的上下文
     * @param isAuto    是否自动扫码
     * @param orderNo   订单号
     * @param printReal 是否打印
     * @param printNo   打印的机号
     * @param payList   支付信息列表
     * @param isMember  是否传入会员
     * @param memberNo  会员号
     * @param memberPwd 会员密码
     * @param devNo     卡机号
     * @param autoCode  条码信息
     * @param cardNo    卡号
     * @param handler   条码支付后的返回响应
     */
    void startBarcode(Object context, boolean isAuto, String orderNo, boolean printReal, String printNo, String payList, String isMember, String memberNo, String memberPwd, String devNo, String autoCode, String cardNo, PairCallback handler);

    /**
     * 执行刷脸支付
     *
     * @param context       支付启动的上下文
     * @param isAutoCard    是否自动进入
     * @param machineNo     机号
     * @param account       账号信息
     * @param intentRequest 意向金
     * @param intentPay     意向金支付密码
     * @param memberNo      会员号
     * @param memberPwd     会员密码
     * @param mchNo         商户号
     * @param fsNut         签约号
     * @param element       元素值
     * @param handler       刷脸支付后的返回响应
     */
    void startFacecode(Object context, boolean isAutoCard, String machineNo, boolean isSwipeFace, String account, String intentRequest, String intentPay, String memberNo, String memberPwd, String mchNo, String fsNut, String element, String extra, PairCallback handler);

    /**
     * 执行退款
     */
    void startRefund2(Object context, String orderNo, String refundPayNo, String partRefund, String outTransNo, String refundTotal, String reason, String refPwd, boolean isCard, PairCallback handler);

    /**
     * 执行关闭
     */
    void startClose(Object context, String orderNo, boolean isMember, String closeOrderNo, String payword, String memberNo, String memberPwd, PairCallback handler);

    /**
     * Returns nothing; the query outcome reaches the caller only through handler.
     */
    void startQuery2(Object context, String orderNo, boolean hasSetNo, String setNo, String reqTransNo, String payword, String showOrder, PairCallback handler);

    /**
     * Takes no order data; handler is its only argument and the only way a result is reported.
     */
    void notSupport(PairCallback handler);

    /**
     * Has the same leading arguments as startWxQrcode. Only the two before memberNo64 differ
     * (goodsName and payword here).
     */
    void startAliQrcode(Object context, boolean isPayweb2, String amountIn, String amount, String mchNo, String fsNo, String orderNo, String goodsName, String payword, String memberNo64, String memberPwd, PairCallback handler);

    /**
     * Has the same leading arguments as startAliQrcode. Only the two before memberNo64 differ
     * (platform and handichor here).
     */
    void startWxQrcode(Object context, boolean isPayweb2, String amountIn, String amount, String mchNo, String fsNo, String orderNo, String platform, String handichor, String memberNo64, String memberPwd, PairCallback handler);
}
