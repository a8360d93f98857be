/*
 * Maps every PaymentGateway operation onto the Tianquepay methods of a shared PayGateway,
 * including face-code payment. Each call goes straight to the delegate with the caller's callback.
 * Only the face-code call changes the arguments; every other call keeps them in the same order.
 * notSupport is still defined here but is not called by any operation in this class.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class TianquepayAdapter implements PaymentGateway {
    /**
     * Assigned only in the constructor and never null-checked, so a null value throws a
     * NullPointerException on any operation.
     */
    private PayGateway delegate;

    public TianquepayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // A null callback makes this a no-op.
        if (callback != null) {
            // Reports an empty first value and the text "not support" before returning.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The Alipay QR request has its own delegate method, separate from the WeChat QR request.
        delegate.startTianquepayAliQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startTianquepayBarcode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // isOldProcess comes after cnl here, and the delegate call uses that same position.
        delegate.startTianquepayClose(context, cnl, isOldProcess, svid, sdid, out_trade_no, out_refund_no, callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        // After total_fee, the delegate receives title, return_msg, extra_param and return_code,
        // in that order, and body is not passed; any change to either signature must keep this
        // mapping in mind.
        delegate.startTianquepayFacecode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, title, return_msg, extra_param, return_code, callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // ali_trade_no and out_trade_no are both handed to the delegate unchanged.
        delegate.startTianquepayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // isOldProcess stays just before the callback, as in this method's parameters.
        delegate.startTianquepayRefund2(context, cnl, svid, sdid, out_trade_no, out_refund_no, total_fee, cnl_numbers, isOldProcess, callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The WeChat QR request uses startTianquepayWxQrcode, separate from startAliQrcode.
        delegate.startTianquepayWxQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }
}
