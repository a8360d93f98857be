/*
 * Pairs a face-payment presenter with its view. The presenter offers a parameterless init, a start
 * taking AppConfig, Payway, amount, authcode, store name and user id, a result update taking a
 * PayWxFaceAuthInfo (the type startWxpayFaceFinished hands the view) plus a success flag, and a
 * query by order and trade numbers. Each has a view callback, and the query reports either a
 * PayClientResponse or an error string.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.client.pay.PayClientResponse;
import com.telvebex.core.client.pay.PayWxFaceAuthInfo;
import com.telvebex.core.enums.Payway;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface FacePayContract {

    interface Presenter extends BasePresenter {

        void startInitWxpayFace();

        void startWxpayFace(AppConfig appConfig, Payway payway, String amount, String authcode, String storeName, String userId);

        void startWxpayFaceUpdateResult(AppConfig appConfig, PayWxFaceAuthInfo authInfo, boolean querySuccess);

        void startQuery2(AppConfig appConfig, Payway payway, String orderNo, String outTradeNo);
    }

    interface  View extends BaseView {

        void showToastInCenter(String message);

        void showError(String alert, int offset);

        void showLoading();

        void hideLoading();

        void initWxpayFaceFinished(boolean initSuccess);

        void startWxpayFaceFinished(PayWxFaceAuthInfo authInfo);

        void startWxpayFaceUpdateResultFinished(boolean success);

        void startQuery2Success(PayClientResponse response);

        void startQuery2Failed(String error);

    }
}
