/*
 * Maps the PaymentGateway operations onto the Leshuapay methods of a shared PayGateway. Every
 * operation except face-code payment is forwarded to the delegate with its arguments and callback
 * in the same order. Face-code payment goes to notSupport instead. Unlike some adapters, this one
 * sends the Alipay and WeChat QR requests to two separate delegate methods.
 */
package pay.adapter;

import app.pay.PayGateway;
import app.util.StringUtils;
import callback.PairCallback;
import payment.PaymentGateway;

public class LeshuapayAdapter implements PaymentGateway {
    /**
     * Set only in the constructor, with no null check; a null delegate throws a
     * NullPointerException as soon as an operation is forwarded.
     */
    private PayGateway delegate;

    public LeshuapayAdapter(PayGateway delegate) {
        this.delegate = delegate;
    }

    @Override
    public void notSupport(PairCallback callback) {
        // A null callback means the rejection is silently dropped.
        if (callback != null) {
            // The failure pair is an empty first value and the text "not support", delivered
            // before notSupport returns.
            callback.onFailure(StringUtils.emptyString(), "not support");
        }
    }

    @Override
    public void startAliQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The Alipay QR request goes to its own delegate method, separate from the WeChat QR one
        // below.
        delegate.startLeshuapayAliQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startBarcode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        delegate.startLeshuapayBarcode(context, isOldProcess, cnl, isOver60s, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }

    @Override
    public void startClose(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String out_trade_no, String out_refund_no, PairCallback callback) {
        // isOldProcess comes after cnl in the close signature, and the delegate call keeps that
        // position.
        delegate.startLeshuapayClose(context, cnl, isOldProcess, svid, sdid, out_trade_no, out_refund_no, callback);
    }

    @Override
    public void startFacecode(Object context, boolean isOldProcess, String cnl, boolean isOver60s, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String extra_param, String return_code, String return_msg, PairCallback callback) {
        // Face-code payment is the only operation this adapter rejects.
        notSupport(callback);
    }

    @Override
    public void startQuery2(Object context, String cnl, boolean isOldProcess, String svid, String sdid, String ali_trade_no, String out_trade_no, PairCallback callback) {
        // ali_trade_no and out_trade_no are both forwarded unchanged; the delegate picks which one
        // to use for the lookup.
        delegate.startLeshuapayQuery2(context, cnl, isOldProcess, svid, sdid, ali_trade_no, out_trade_no, callback);
    }

    @Override
    public void startRefund2(Object context, String cnl, String svid, String sdid, String out_trade_no, String out_refund_no, String total_fee, String cnl_numbers, boolean isOldProcess, PairCallback callback) {
        // The refund arguments keep their order, with isOldProcess just before the callback.
        delegate.startLeshuapayRefund2(context, cnl, svid, sdid, out_trade_no, out_refund_no, total_fee, cnl_numbers, isOldProcess, callback);
    }

    @Override
    public void startWxQrcode(Object context, boolean isOldProcess, String cnl, String svid, String sdid, String out_trade_no, String total_fee, String body, String title, String return_code, String return_msg, PairCallback callback) {
        // The WeChat QR request uses a delegate method separate from startAliQrcode.
        delegate.startLeshuapayWxQrcode(context, isOldProcess, cnl, svid, sdid, out_trade_no, total_fee, body, title, return_code, return_msg, callback);
    }
}
