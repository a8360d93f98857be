/*
 * Maps the PaymentGateway operations onto the Pangdingpay methods of a shared PayGateway. The
 * Alipay QR code, the WeChat QR code, query and refund are forwarded to the delegate with their
 * arguments and callback in the same order. Barcode, close and face-code requests go to
 * notSupport, so only QR-code payments can be started through this adapter.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class PangdingpayAdapter implements PaymentGateway {
    /**
     * Assigned only in the constructor and never null-checked; with a null value, any forwarded
     * operation throws a NullPointerException.
     */
    private PayGateway delegate;

    public PangdingpayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // With no callback, the unsupported request finishes without any report.
        if (callback != null) {
            // Sends an empty first value with the text "not support"; the callback runs before
            // this method returns.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The Alipay QR request has its own delegate method, separate from the WeChat one at the
        // end of the class.
        delegate.startPangdingpayAliQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // Barcode payment is rejected, so a caller that needs it must use another adapter.
        notSupport(callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // Closing is not offered here, so this rejects the request instead of calling the
        // delegate.
        notSupport(callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        notSupport(callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // ali_trade_no and out_trade_no both go to the delegate as given.
        delegate.startPangdingpayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // Refunds are forwarded even though close is not, with isOldProcess placed just before the
        // callback.
        delegate.startPangdingpayRefund2(context, cnl, svid, sdid, out_trade_no, out_refund_no, total_fee, cnl_numbers, isOldProcess, callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The WeChat QR request goes to startPangdingpayWxQrcode, separate from startAliQrcode.
        delegate.startPangdingpayWxQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }
}
