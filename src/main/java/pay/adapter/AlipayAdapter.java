/*
 * Maps the PaymentGateway operations onto the Alipay methods of a shared PayGateway. Each
 * supported operation passes its arguments and callback to the delegate unchanged and in the same
 * order, so any result comes from the delegate. Face-code payment and the WeChat QR code are not
 * supported and report failure through notSupport instead.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class AlipayAdapter implements PaymentGateway {
    /**
     * Set only in the constructor and never null-checked, so a null delegate shows up as a
     * NullPointerException on the first forwarded call, not at construction.
     */
    private PayGateway delegate;

    public AlipayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // With a null callback the unsupported call does nothing at all, because there is nowhere
        // to report the failure.
        if (callback != null) {
            // Every unsupported operation in this class reports this same pair: an empty first
            // value and the fixed text "not support". The callback runs before this method
            // returns.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startAlipayQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startAlipayBarcode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // Here isOldProcess comes after cnl, while in the payment calls it comes before cnl; the
        // delegate call uses the same order as this method.
        delegate.startAlipayClose(context, cnl, isOldProcess, svid, sdid, out_trade_no, out_refund_no, callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        notSupport(callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // Both ali_trade_no and out_trade_no are handed over, and the delegate decides which one
        // identifies the order.
        delegate.startAlipayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // In refunds isOldProcess is the second-to-last argument, after cnl_numbers, and it keeps
        // that position in the delegate call.
        delegate.startAlipayRefund2(context, cnl, svid, sdid, out_trade_no, out_refund_no, total_fee, cnl_numbers, isOldProcess, callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The delegate is never called, so a WeChat QR request through this adapter can only fail.
        notSupport(callback);
    }
}
