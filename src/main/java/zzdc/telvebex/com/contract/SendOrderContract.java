/*
 * Pairs a presenter that sends an OrderPay together with a needQrCodePayAction flag with a view
 * that has four success variants and one failure callback. The two variants with a payUrl and the
 * failure callback also take that flag as a parameter, and the GuQing variants are separate
 * callbacks from the plain ones.
 */
package zzdc.telvebex.com.contract;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.entity.OrderPay;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface SendOrderContract {

    interface Presenter extends BasePresenter {

        void sendWxdcKcOrderPack(AppConfig appConfig, OrderPay orderPay, boolean needQrCodePayAction);
    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void sendWxdcKcOrderSuccess(String orderNo, String payUrl, String payUuid, boolean needQrCodePayAction);

        void sendWxdcKcOrderSuccessWithGuQing(String orderNo, String payUrl, String payUuid, boolean needQrCodePayAction);

        void sendFwyzlOrderSuccessWithGuQing(String orderNo, String payUuid);

        void sendFwyzlOrderSuccess(String orderNo, String payUuid);

        void sendWxdcKcOrderFailed(String alert, boolean needQrCodePayAction);
    }
}
