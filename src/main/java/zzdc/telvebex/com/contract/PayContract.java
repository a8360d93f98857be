/*
 * Pairs a payment presenter with its view for three flows: fetching a QR code, starting a barcode
 * payment with an authcode, and querying by outTradeNo. Each flow has a success callback carrying
 * a PayClientResponse and a failure callback with an error string, and barcode failure also gets
 * the response. The view also declares callbacks for sending pay info to a client, which no
 * presenter method here names.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.client.pay.PayClientResponse;
import com.telvebex.core.enums.Payway;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface PayContract {

    interface Presenter extends BasePresenter {

        void fetchQrcode(AppConfig appConfig, Payway payway, String amount, String orderNo, String storeName, String userId, String userFrom);

        void startBarcode(AppConfig appConfig, Payway payway, String amount, String authcode, String orderNo, String storeName, String userId);

        void startQuery2(AppConfig appConfig, Payway payway, String amount, String outTradeNo);

    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void fetchQrcodeSuccess(PayClientResponse payClientResponse);

        void fetchQrcodeFailed(String error);

        void startBarcodeSuccess(PayClientResponse payClientResponse);

        void startBarcodeFailed(PayClientResponse payClientResponse, String error);

        void startQuery2Success(PayClientResponse payClientResponse);

        void startQuery2Failed(String error);

        void sendPayInfoToClientSuccess(String message);

        void sendPayInfoToClientFailed(String message);
    }
}
