/*
 * Runs online payment in three forms: charging a customer-presented barcode, fetching a QR code
 * for the customer to scan, and querying the state of a payment. startBarcode and fetchQrcode each
 * pick a PaymentGateway from PayServiceFactory, store it in paymentService and pass a callback
 * that maps the gateway reply to view calls. Their callbacks also record the payHost the gateway
 * reports. startQuery2 reuses both the stored gateway and the host, so a query is meant to follow
 * a start or fetch on the same presenter. When the factory returns no gateway, connect_error is
 * shown.
 */
package app.presenter;

import android.content.Context;

import com.telvebex.core.enums.OnlinePaywayChannel;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import app.pay.GatewayResponse;
import app.pay.PayGateway;
import app.pay.PayServiceFactory;
import app.pay.PayUtils;
import barcode.PayTypeParser;
import callback.PairCallback;
import payment.PaymentGateway;
import telvebex.model.pay.PayType;
import v2.PosApiClient;
import contract.PayPresenter;
import contract.PayView;
import config.BuildConfig;

public class PaymentPresenter implements PayPresenter
{
    private Context context;

    /**
     * Null until a barcode or QR callback has fired. It is passed unchanged to startQuery2.
     */
    private String payHost;
    /**
     * Replaced on each startBarcode and fetchQrcode call. startQuery2 creates one only when it is
     * still null.
     */
    private PaymentGateway paymentService;
    private PayView view;
    public PaymentPresenter(PayView view)
    {
        this.view = view;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void startBarcode(final AppConfig config, OnlinePaywayChannel onlinePayway, String authCode, String day, String money, String orderPlu, String plus)
    {
        view.showLoading();
        final String localOrderNo = PayUtils.genTradeNo();
        PairCallback<GatewayResponse> payCallback = new PairCallback<GatewayResponse>()
        {
            @Override
            public void onSuccess(String payHost, String message, GatewayResponse response)
            {
                onTransactionSuccess(payHost, message, response);
            }

            @Override
            public void onFailure(String payHost, String message)
            {
                onTransactionFailure(payHost, message);
            }

            @Override
            public void onFailure(String payHost, String message, Exception e)
            {
                onTransactionFailure(payHost, message);
            }

            // The payHost is stored before any view call. Two checks must both pass: the gateway
            // call succeeded and the result reports the payment as paid. For example, a successful
            // reply whose result is not paid still goes to startBarcodeFailed, with the data and
            // the message.
            private void onTransactionSuccess(String payHost, String message, GatewayResponse data)
            {
                PaymentPresenter.this.payHost = payHost;
                if (data.isSuccess())
                {
                    if (data.getResultVal().isPaySuccess())
                    {
                        view.hideLoading();
                        view.startBarcodeSuccess(data);
                    }
                    else
                    {
                        view.hideLoading(message);
                        view.startBarcodeFailed(data,message);
                    }
                }
                else
                {
                    view.hideLoading(message);
                    view.startBarcodeFailed(data,message);
                }
            }

            // On a transport failure there is no reply data, so the view receives null in its
            // place.
            private void onTransactionFailure(String payHost, String message)
            {
                PaymentPresenter.this.payHost = payHost;
                view.hideLoading(message);
                view.startBarcodeFailed(null,message);
            }
        };
        // the scanned code's wallet picks the Official adapter, whichever one the QR code used
        paymentService = PayServiceFactory.GetPayServiceByOnlinePaywayChannel(onlinePayway, PayTypeParser.ParseBarcodePayType(authCode) != PayType.Ali);
        // in debug mode a fixed amount of 0.01 is charged instead of the real one
        if(paymentService != null)
            paymentService.startBarcode(this,config.isSaas(),authCode,false,config.getDogNo(),day,(BuildConfig.debug?"0.01":money),orderPlu,plus,localOrderNo, PayUtils.genTradeNo(),"0",payCallback);
        else
        {
            // Reached when the factory has no gateway for the channel. Loading is hidden, and the
            // failure is reported with null data and the connect_error text.
            view.hideLoading(context.getString(R.string.connect_error));
            view.startBarcodeFailed(null,context.getString(R.string.connect_error));
        }
    }

    /**
     * isScan drives two choices: the second argument to the factory, and whether the Wx or the Ali
     * QR call is made.
     */
    @Override
    public void fetchQrcode(final AppConfig config, OnlinePaywayChannel onlinePayway, String day, final String money, String orderPlu, String plus, String kind, boolean isScan)
    {
        view.showLoading();
        final String localOrderNo = PayUtils.genTradeNo();
        PairCallback<GatewayResponse> qrcodeCallback = new PairCallback<GatewayResponse>()
        {
            @Override
            public void onSuccess(String payHost, String message, GatewayResponse response)
            {
                onTransactionSuccess(payHost, message, response);
            }

            @Override
            public void onFailure(String payHost, String message)
            {
                onTransactionFailure(payHost, message);
            }

            @Override
            public void onFailure(String payHost, String message, Exception e)
            {
                onTransactionFailure(payHost, message);
            }

            // A QR fetch only creates a code, so the gateway success flag is enough here and no
            // pay-success check is made.
            private void onTransactionSuccess(String payHost, String message, GatewayResponse data)
            {
                PaymentPresenter.this.payHost = payHost;
                if (data.isSuccess())
                {
                    view.hideLoading();
                    view.fetchQrcodeSuccess(data);
                }
                else
                {
                    view.hideLoading(message);
                    view.fetchQrcodeFailed(message);
                }
            }

            private void onTransactionFailure(String payHost, String message)
            {
                PaymentPresenter.this.payHost = payHost;
                view.hideLoading(message);
                view.fetchQrcodeFailed(message);
            }

        };
        paymentService = PayServiceFactory.GetPayServiceByOnlinePaywayChannel(onlinePayway,isScan);
        if(paymentService != null)
        {
            // isScan true calls startWxQrcode; otherwise startAliQrcode is called on the same
            // gateway.
            if (isScan)
                paymentService.startWxQrcode(this, config.isSaas(), config.getDogNo(), day, (BuildConfig.debug ? "0.01" : money), orderPlu, plus, PayUtils.genTradeNo(), "0", kind, localOrderNo, qrcodeCallback);
            else
                paymentService.startAliQrcode(this, config.isSaas(), config.getDogNo(), day, (BuildConfig.debug ? "0.01" : money), orderPlu, plus, PayUtils.genTradeNo(), "0", kind, localOrderNo, qrcodeCallback);
        }
        else
        {
            view.hideLoading(context.getString(R.string.connect_error));
            view.fetchQrcodeFailed(context.getString(R.string.connect_error));
        }
    }

    /**
     * Loading is neither shown nor hidden on the result paths, which only report success or
     * failure to the view. The null-gateway branch is the one place where hideLoading is called.
     */
    @Override
    public void startQuery2(final AppConfig config, OnlinePaywayChannel onlinePayway, String day, String orderPlu)
    {
        PairCallback<GatewayResponse> query2Callback = new PairCallback<GatewayResponse>()
        {
            @Override
            public void onSuccess(String payHost, String message, GatewayResponse response)
            {
                onTransactionSuccess(payHost, message, response);
            }

            @Override
            public void onFailure(String payHost, String message)
            {
                onTransactionFailure(payHost, message);
            }

            @Override
            public void onFailure(String payHost, String message, Exception e)
            {
                onTransactionFailure(payHost, message);
            }

            // Unlike the barcode and QR callbacks, this one leaves payHost unchanged. A paid
            // result requires both the success flag and isPaySuccess.
            private void onTransactionSuccess(String payHost, String message, GatewayResponse data)
            {
                if (data.isSuccess())
                {
                    if (data.getResultVal().isPaySuccess())
                    {
                        view.startQuery2Success(data);
                    }
                    else
                    {
                        view.startQuery2Failed(message);
                    }
                }
                else
                {
                    view.startQuery2Failed(message);
                }
            }

            private void onTransactionFailure(String payHost, String message)
            {
                view.startQuery2Failed(message);
            }

        };
        // With no earlier start or fetch, a gateway is built with true as the second argument, and
        // payHost is still null.
        if (paymentService == null) paymentService = PayServiceFactory.GetPayServiceByOnlinePaywayChannel(onlinePayway,true);
        if (paymentService != null)
            paymentService.startQuery2(this, payHost, false, config.getDogNo(), day, orderPlu, PayUtils.genTradeNo(), query2Callback);
        else
        {
            view.hideLoading(context.getString(R.string.connect_error));
            view.startQuery2Failed(context.getString(R.string.connect_error));
        }
    }

    @Override
    public void onDestroy()
    {
        // Only requests tagged with this presenter on PosApiClient and PayGateway are cancelled;
        // the view is kept.
        PosApiClient.cancelRequest(this);
        PayGateway.cancelRequest(this);
    }
}
