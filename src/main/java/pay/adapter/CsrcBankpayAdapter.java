/*
 * Maps the PaymentGateway operations onto the CSRCBankpay methods of a shared PayGateway. QR-code,
 * barcode and query requests are forwarded to the delegate with their arguments in the same order
 * and the caller's callback. Close, face-code and refund requests go to notSupport, which reports
 * a failure right away and never reaches the delegate.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class CsrcBankpayAdapter implements PaymentGateway {
    /**
     * Assigned once by the constructor with no null check. A null delegate fails with a
     * NullPointerException on the first forwarded call.
     */
    private PayGateway delegate;

    public CsrcBankpayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // A null callback turns the failure report into a no-op.
        if (callback != null) {
            // The failure has an empty first value and the text "not support"; onFailure runs
            // before notSupport returns.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The Alipay QR request uses the same delegate method and the same arguments as the WeChat
        // QR request below, so the call itself does not say which wallet was asked for.
        delegate.startCSRCBankpayQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startCSRCBankpayBarcode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // Closing an order is not offered here, so callers get the "not support" failure instead
        // of a close result.
        notSupport(callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        notSupport(callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // ali_trade_no and out_trade_no are both passed on unchanged; the delegate decides which
        // one to use.
        delegate.startCSRCBankpayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // Refunds are rejected, so a payment made through this adapter cannot be refunded through
        // it.
        notSupport(callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // This produces the same delegate call as startAliQrcode, with the same arguments in the
        // same order.
        delegate.startCSRCBankpayQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }
}
