/*
 * Maps the PaymentGateway operations onto the Duolabaopay methods of a shared PayGateway. QR-code,
 * barcode, query and refund requests are forwarded to the delegate with the caller's arguments and
 * callback in the same order. Close and face-code requests go to notSupport and never reach the
 * delegate.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class DuolabaopayAdapter implements PaymentGateway {
    /**
     * Given once in the constructor and never checked for null; with a null value, every forwarded
     * operation throws a NullPointerException.
     */
    private PayGateway delegate;

    public DuolabaopayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // Without a callback, the unsupported operation just returns, and the caller sees no
        // result at all.
        if (callback != null) {
            // Reports an empty first value with the text "not support"; the callback runs before
            // this method returns.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // Both QR-code operations call startDuolabaopayQrcode with the same arguments, so the
        // Alipay and WeChat requests look the same to the delegate.
        delegate.startDuolabaopayQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startDuolabaopayBarcode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // Closing is unsupported for this provider; the callback gets the "not support" failure.
        notSupport(callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        notSupport(callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // ali_trade_no and out_trade_no are both passed in the order received, and the delegate
        // decides which one locates the order.
        delegate.startDuolabaopayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // isOldProcess comes last before the callback in this signature, and the delegate call
        // keeps it there.
        delegate.startDuolabaopayRefund2(context, cnl, svid, sdid, out_trade_no, out_refund_no, total_fee, cnl_numbers, isOldProcess, callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // Same delegate call as startAliQrcode, so changing one QR path changes the other too.
        delegate.startDuolabaopayQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }
}
