/*
 * Maps the PaymentGateway operations onto the Wxpay methods of a shared PayGateway. Barcode,
 * close, face-code, query, refund and the WeChat QR code are forwarded to the delegate with their
 * arguments and callback in the same order. The Alipay QR code alone goes to notSupport, which
 * reports a failure without calling the delegate.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class WxpayAdapter implements PaymentGateway {
    /**
     * Set only by the constructor with no null check; a null delegate throws a
     * NullPointerException on the first forwarded call.
     */
    private PayGateway delegate;

    public WxpayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // When the callback is null, the rejection produces no report.
        if (callback != null) {
            // Delivers an empty first value with the text "not support"; onFailure runs before
            // this method returns.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The Alipay QR code is the only operation this adapter rejects.
        notSupport(callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startWxpayBarcode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // isOldProcess comes after cnl in the close signature and keeps that position in the
        // delegate call.
        delegate.startWxpayClose(context, cnl, isOldProcess, svid, sdid, out_trade_no, out_refund_no, callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        // Unlike TianquepayAdapter, this passes body, title, extra_param, return_code and
        // return_msg in the interface's own order.
        delegate.startWxpayFacecode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, extra_param, return_code, return_msg, callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // ali_trade_no is forwarded even for this provider, next to out_trade_no, and the delegate
        // decides which one to use.
        delegate.startWxpayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // The refund arguments go through unchanged, with isOldProcess just before the callback.
        delegate.startWxpayRefund2(context, cnl, svid, sdid, out_trade_no, out_refund_no, total_fee, cnl_numbers, isOldProcess, callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // This is the only QR path for this adapter; it goes to startWxpayQrcode.
        delegate.startWxpayQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }
}
