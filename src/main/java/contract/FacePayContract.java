package contract;

import com.telvebex.zzdc.model.config.AppConfig;

import app.pay.AuthResponse;
import presenter.BasePresenter;

/**
 * Face payment: initialise the face SDK, run a face session and its payment, report the result to
 * the SDK, then query the trade (the presenter half of the old FacePayContract). The channel is
 * the ordinal of OnlinePaywayChannel.
 */
public interface FacePayContract extends BasePresenter {

    void startInitWxpayFace();

    void startWxpayFace(AppConfig config, int onlinePaywayChannel, String subject, String amount, String body, String openId);

    /**
     * Takes the auth info delivered by startWxpayFaceFinished together with whether the payment
     * succeeded.
     */
    void startWxpayFaceUpdateResult(AppConfig config, AuthResponse authInfo, boolean paySuccess);

    void startQuery2(AppConfig config, int onlinePaywayChannel, String outTradeNo, String cuidOld);
}
