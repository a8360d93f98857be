/*
 * Runs payments through a pay service chosen from the Payway. It can fetch a QR code, charge with
 * a barcode auth code, or query an order's payment. The service is looked up once and kept in
 * payService, so later calls reuse it. Each callback of the QR and barcode calls stores the host
 * that answered in payHost. startQuery2 then sends its query to that host, or passes null if none
 * has answered yet. Results reach the view as hideLoading plus a success or failure call, but the
 * query handler never touches the loading indicator.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.client.pay.Interface.IPayService;
import com.telvebex.core.client.pay.PayClient;
import com.telvebex.core.client.pay.PayClientResponse;
import com.telvebex.core.client.pay.PayClientUtils;
import com.telvebex.core.client.pay.PayServiceManager;
import com.telvebex.core.domain.handler.PayBaseHandler;
import com.telvebex.core.enums.Payway;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.PayContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class PayPresenter implements PayContract.Presenter {
    private PayContract.View view;
    private Context context;
    /**
     * Resolved lazily from the first payway given and never reset, so a later call with a
     * different payway still uses this first service. If no service matches, it stays null and is
     * looked up again on the next call.
     */
    private IPayService payService;
    /**
     * Host reported by the latest QR or barcode callback, success or failure; null until one
     * arrives.
     */
    private String payHost;

    public PayPresenter(PayContract.View v) {
        view = v;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        ApiService.cancelRequest(this);
        PayClient.cancelRequest(this);
    }

    @Override
    public void fetchQrcode(AppConfig appConfig,Payway payway, String orderPackXml, String orderId, String orderSubject,
                            String orderBody,String payMode) {
        view.showLoading();

        // Each outcome stores the host first so that a following startQuery2 can reach it. A reply
        // whose isSuccess is false goes through fetchQrcodeFailed with the handler's msg, the same
        // as a transport failure.
        PayBaseHandler<PayClientResponse> payQrcodeHandler = new PayBaseHandler<PayClientResponse>() {
            @Override
            public void onSuccess(String host, String msg, PayClientResponse payResult) {
                payHost = host;
                if (!payResult.isSuccess()) {
                    view.hideLoading(msg);
                    view.fetchQrcodeFailed(msg);
                }
                else {
                    view.hideLoading();
                    view.fetchQrcodeSuccess(payResult);
                }
            }

            @Override
            public void onFailure(String host, String errorMsg) {
                payHost = host;
                view.hideLoading(errorMsg);
                view.fetchQrcodeFailed(errorMsg);
            }

            @Override
            public void onFailure(String host, String errorMsg, Exception ex) {
                payHost = host;
                view.hideLoading(errorMsg);
                view.fetchQrcodeFailed(errorMsg);
            }
        };

        if (payService == null) {
            payService = PayServiceManager.GetPayServiceByPayway(payway);
        }

        if (payService != null) {
            // useWxQrcode picks startWxQrcode or startAliQrcode. Both receive the same arguments,
            // including a fresh trade number from genTradeNo on each call.
            if (PayServiceManager.useWxQrcode(payway)) {
                payService.startWxQrcode(
                        this,
                        appConfig.isSaas(),
                        appConfig.getDogNo(),
                        orderPackXml,
                        orderId,
                        orderSubject,
                        orderBody,
                        PayClientUtils.genTradeNo(),
                        "0",
                        payMode,
                        payQrcodeHandler
                );
            }
            else {
                payService.startAliQrcode(
                        this,
                        appConfig.isSaas(),
                        appConfig.getDogNo(),
                        orderPackXml,
                        orderId,
                        orderSubject,
                        orderBody,
                        PayClientUtils.genTradeNo(),
                        "0",
                        payMode,
                        payQrcodeHandler
                );
            }
        }
        else {
            // With no service for this payway, no request is sent and the error_payway text goes
            // to both hideLoading and fetchQrcodeFailed.
            view.hideLoading(context.getString(R.string.error_payway));
            view.fetchQrcodeFailed(context.getString(R.string.error_payway));
        }
    }


    @Override
    public void startBarcode(AppConfig appConfig,Payway payway, String orderPackXml, String orderId, String orderSubject,
                             String orderBody, String authCode) {
        view.showLoading();

        // Success needs two checks: the response must succeed and its result value must report
        // isPaySuccess. Otherwise startBarcodeFailed receives the response so the view can read
        // its details. Transport failures pass null there instead, so the view must accept a null
        // response.
        PayBaseHandler<PayClientResponse> payBarcodeHandler = new PayBaseHandler<PayClientResponse>() {
            @Override
            public void onSuccess(String host,String msg, PayClientResponse payResult) {
                payHost = host;
                if (!payResult.isSuccess()) {
                    view.hideLoading(msg);
                    view.startBarcodeFailed(payResult, msg);
                }
                else {
                    if (!payResult.getResultVal().isPaySuccess()) {
                        view.hideLoading(msg);
                        view.startBarcodeFailed(payResult, msg);
                    }
                    else {
                        view.hideLoading();
                        view.startBarcodeSuccess(payResult);
                    }
                }
            }

            @Override
            public void onFailure(String host,String errorMsg) {
                payHost = host;
                view.hideLoading(errorMsg);
                view.startBarcodeFailed(null,errorMsg);
            }

            @Override
            public void onFailure(String host,String errorMsg, Exception ex) {
                payHost = host;
                view.hideLoading(errorMsg);
                view.startBarcodeFailed(null,errorMsg);
            }
        };

        if (payService == null) {
            payService = PayServiceManager.GetPayServiceByPayway(payway);
        }

        if (payService != null) {
            // genTradeNo is called twice, so two separately generated numbers are passed. authCode
            // is forwarded as given.
            payService.startBarcode(
                    this,
                    appConfig.isSaas(),
                    orderPackXml,
                    false,
                    appConfig.getDogNo(),
                    orderId,
                    orderSubject,
                    orderBody,
                    authCode,
                    PayClientUtils.genTradeNo(),
                    PayClientUtils.genTradeNo(),
                    "0",
                    payBarcodeHandler
            );
        }
        else {
            view.hideLoading(context.getString(R.string.error_payway));
            // Same missing-service handling as fetchQrcode, reported through startBarcodeFailed
            // with a null response.
            view.startBarcodeFailed(null,context.getString(R.string.error_payway));
        }
    }

    @Override
    public void startQuery2(AppConfig appConfig,Payway payway, String orderPackXml, String orderId) {
        // Uses the same two-level check as the barcode handler, but failures carry only the
        // message. payHost and the loading indicator are left untouched.
        PayBaseHandler<PayClientResponse> query2Handler = new PayBaseHandler<PayClientResponse>() {
            @Override
            public void onSuccess(String host,String msg, PayClientResponse payResult) {
                if (!payResult.isSuccess()) {
                    view.startQuery2Failed(msg);
                }
                else {
                    if (!payResult.getResultVal().isPaySuccess()) {
                        view.startQuery2Failed(msg);
                    }
                    else {
                        view.startQuery2Success(payResult);
                    }
                }
            }

            @Override
            public void onFailure(String host,String errorMsg) {
                view.startQuery2Failed(errorMsg);
            }

            @Override
            public void onFailure(String host,String errorMsg, Exception ex) {
                view.startQuery2Failed(errorMsg);
            }
        };

        if (payService == null) {
            payService = PayServiceManager.GetPayServiceByPayway(payway);
        }

        if (payService != null) {
            // Sends the query to payHost from the earlier QR or barcode callbacks, with its own
            // fresh trade number.
            payService.startQuery2(this, payHost, false, appConfig.getDogNo(), orderPackXml, orderId, PayClientUtils.genTradeNo(), query2Handler);
        }
        else {
            view.hideLoading(context.getString(R.string.error_payway));
            view.startQuery2Failed(context.getString(R.string.error_payway));
        }
    }
}
