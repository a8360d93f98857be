/*
 * Shows a popup for choosing how to pay the amount passed in the "payAmt" extra. Card payments by
 * scan, for the first two buttons, are handed to PopPayActivity, and face payment runs through the
 * WxPayFace SDK. onCreate builds the three presenters and requests the client payment config, and
 * each choose method does nothing until fetchClientSettingSuccess has stored that config in
 * paywayInfo. The face path runs in order: send the order with the face flag, start the SDK, poll
 * startQuery2 once a second, report the result back to the SDK, then send the order again without
 * the flag and open PopOrderFinishActivity. Presenter callbacks post their view work with
 * runOnUiThread, so they can arrive on any thread.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import java.util.Locale;

import com.tencent.wxpayface.WxPayFace;
import payment.OrderPack;
import app.order.PaymentConfig;
import app.pay.AuthResponse;
import app.pay.GatewayResponse;
import presenter.ClientSettingPresenterImpl;
import app.presenter.FacePayPresenter;
import app.presenter.OrderPackPresenter;
import app.util.StringUtils;
import contract.ChoosePaywayView;
import contract.ClientSettingPresenter;
import contract.FacePayContract;
import contract.OrderSendPresenter;
import contract.OrderSendView;
import contract.FacePayView;

public class PopChoosePaywayActivity extends BaseActivity implements ChoosePaywayView, FacePayView, OrderSendView {

    private AppConfig appConfig;
    private PaymentConfig paywayInfo;  //付款信息
    private ClientSettingPresenter clientSettingPresenter;
    private FacePayContract paymentPresenter;

    private String payAmount;   // 付款金额
    private OrderSendPresenter orderPresenter;

    /**
     * Created lazily in startPolling on the thread that calls it, which is the UI thread because
     * startPolling runs inside runOnUiThread.
     */
    private Handler pollHandler;
    /**
     * Counts queries issued in the current polling round; startPolling resets it to 0, and values
     * above 30 end the round.
     */
    private int queryCount = 0;

    private boolean orderSaved;
    private String payTitle;
    private String outFlowNo;
    /**
     * True while a startQuery2 request is outstanding, so a poll tick never overlaps a request
     * still in flight.
     */
    private boolean querying;
    /**
     * Set once a query succeeds so later ticks do nothing; startPolling clears it again.
     */
    private boolean queryStopped;
    /**
     * Set by startWxpayFace after the backend has accepted the face order, so later face taps call
     * the SDK directly instead of resending the order.
     */
    private boolean faceReady;
    /**
     * Kept from startWxpayFaceFinished and handed back to the SDK when reporting the query
     * outcome.
     */
    private AuthResponse faceResult;

    ImageButton wxpayButton;
    ImageButton wxpayFaceButton;
    View faceDivider;
    ImageButton alipayButton;
    TextView statusView;

    /**
     * Order-accepted callback. When the flag is true, as sent by sendWxpayFaceOrder, the face SDK
     * is launched; otherwise, as after sendOrderPackWithoutFace, the finish screen opens with an
     * empty message.
     */
    @Override
    public void sendWxdcKcOrderSuccess(String tableNo, String outFlowNo, String orderStatus,
                                       boolean isWxdcKcWxpayFace) {
        final String mOrderStatus = tableNo;
        final String mOutFlowNo = outFlowNo;
        final String mTableNo = orderStatus;
        final boolean mIsWxdcKcWxpayFace = isWxdcKcWxpayFace;
        runOnUiThread(new Runnable() {
            public void run() {
                if (mIsWxdcKcWxpayFace) {
                    startWxpayFace();
                } else {
                    // 跳转到订单完结页面
                    navigateToOrderFinish(mOrderStatus, mOutFlowNo, mTableNo, StringUtils.emptyString());
                }
            }
        });
    }

    /**
     * Same routing as sendWxdcKcOrderSuccess, except the first argument is also forwarded as the
     * finish screen's message.
     */
    @Override
    public void sendWxdcKcOrderSuccessWithGuQing(String tableNo, String outFlowNo, final String orderStatus,
                                                 boolean isWxdcKcWxpayFace) {
        final String mOrderStatus = tableNo;
        final String mOutFlowNo = outFlowNo;
        final String mTableNo = orderStatus;
        final boolean mIsWxdcKcWxpayFace = isWxdcKcWxpayFace;
        runOnUiThread(new Runnable() {
            public void run() {
                if (mIsWxdcKcWxpayFace) {
                    startWxpayFace();
                } else {
                    // 跳转到订单完结页面
                    navigateToOrderFinish(mOrderStatus, mOutFlowNo, mTableNo, mOrderStatus);
                }
            }
        });
    }


    private void showErrorStatus(String tableNo) {
        setStatusText(tableNo);
    }

    /**
     * Marks the order saved, shows the success text with the first argument, stores the second on
     * the shared order-pack manager and persists it, then opens the finish screen. That screen
     * gets the activity's outFlowNo field, not the parameter of the same name; the third parameter
     * goes in the last slot.
     */
    private void navigateToOrderFinish(String orderStatus, String tableNo, final String outFlowNo,
                                       String message) {
        String mOrderStatus = tableNo;
        final String mTableNo = outFlowNo;
        String mMessage = message;
        orderSaved = true;
        setStatusText(getString(com.telvebex.zzdc.R.string.orderSendSuccess) + "(" + orderStatus + ")");
        ZzdcApplication.getInstance().getOrderPackManager().setTableNo(mOrderStatus);
        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(this);
        PopOrderFinishActivity.actionStartForResult(this, PopOrderFinishActivity.class, 0, this.outFlowNo, mMessage,
                true, mTableNo);
    }

    private void onWxpayClicked(View mView) {
        chooseWxpay();
    }

    private void onAlipayClicked(View mView) {
        chooseAlipay();
    }

    private void onWxpayFaceClicked(View mView) {
        chooseWxpayFace();
    }

    private void onRefreshClicked(View mView) {
        refresh();
    }

    private void onCloseClicked(View mView) {
        close();
    }

    public void close() {
        finish();
    }

    /**
     * Opens PopPayActivity with request code 0, so its result never reaches the code-100 branch in
     * onActivityResult; the boolean is true here and false in chooseAlipay.
     */
    public void chooseWxpay() {
        if (paywayInfo == null) {
            return;
        }
        PopPayActivity.actionStartForResult(this, PopPayActivity.class, 0, payAmount, paywayInfo.getPaywayChannel(), true);
    }

    public void chooseAlipay() {
        if (paywayInfo == null) {
            return;
        }
        PopPayActivity.actionStartForResult(this, PopPayActivity.class, 0, payAmount, paywayInfo.getPaywayChannel(), false);
    }

    /**
     * The first tap sends the order to the backend, and its success callback starts the SDK. Once
     * faceReady is set, a retap starts the SDK at once, with payTitle used for both title
     * arguments.
     */
    public void chooseWxpayFace() {
        if (paywayInfo == null) {
            return;
        }

        if (faceReady) {
            paymentPresenter.startWxpayFace(appConfig, paywayInfo.getPaywayChannel(),
                    payTitle, payAmount, payTitle, StringUtils.emptyString());
        } else {
            sendWxpayFaceOrder();  // 向后台发送刷脸信息
        }
    }


    /**
     * Sends with the face flag true, so the success callback goes to startWxpayFace rather than
     * the finish screen.
     */
    private void sendWxpayFaceOrder() {
        orderPresenter.sendWxdcKcOrderPack(appConfig, buildPayRequest(), true);
    }

    /**
     * Posts to the UI thread so presenter callbacks can call it directly; it also makes the status
     * view visible, in case hideStatusText had hidden it.
     */
    private void setStatusText(String tableNo) {
        final String mTableNo = tableNo;
        runOnUiThread(new Runnable() {
            public void run() {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(mTableNo);
            }
        });
    }

    /**
     * Both order sends use this request; outFlowNo is still null at the first face send and holds
     * the SDK's trade number by the second.
     */
    private OrderPack buildPayRequest() {
        OrderPack orderPack = new OrderPack();
        orderPack.setPayNo("WX");
        orderPack.setPayAmt(payAmount);
        orderPack.setOutFlowNo(outFlowNo);
        return orderPack;
    }

    /**
     * The trade number from the SDK becomes outFlowNo, which both the polling queries and the
     * later order send use. The pack is saved before polling starts.
     */
    @Override
    public void startWxpayFaceFinished(AuthResponse authResponse) {
        outFlowNo = authResponse.getOutTradeNo();
        faceResult = authResponse;
        setStatusText(getString(com.telvebex.zzdc.R.string.waitScan));
        runOnUiThread(new Runnable() { // PS：检测到人脸后，开始支付查询
            @Override
            public void run() {
                // 保存付款信息
                ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(PopChoosePaywayActivity.this);
                startPolling();
            }
        });

    }

    /**
     * Clears the in-flight flag, cancels pending ticks and sets queryStopped, so a tick already
     * queued returns early. It then reports success to the SDK, whose callback triggers the final
     * order send.
     */
    @Override
    public void startQuery2Success(GatewayResponse gatewayResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                querying = false;
                stopPolling();
                queryStopped = true;
                hideStatusText();
                paymentPresenter.startWxpayFaceUpdateResult(appConfig, faceResult, true);
            }
        });
    }

    /**
     * Clears the in-flight flag so the next tick can query again. pollQuery checks the limit
     * before incrementing, so the last query runs with queryCount at 31: that failure reports
     * failure to the SDK, while earlier ones only show the message with the count, e.g. "…(5)".
     */
    @Override
    public void startQuery2Failed(String returnMsg) {
        final String message = returnMsg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                querying = false;
                if (queryCount > 30) {
                    setStatusText(String.format(Locale.CHINA, "%s%s",
                            getString(com.telvebex.zzdc.R.string.payUnknownPrompt), message));
                    paymentPresenter.startWxpayFaceUpdateResult(appConfig, faceResult, false);
                } else {
                    setStatusText(String.format(Locale.CHINA, "%s%s(%d)",
                            getString(com.telvebex.zzdc.R.string.payUnknownPrompt), message, queryCount));
                }
            }
        });
    }

    /**
     * A failed update sends nothing, so the order stays unsent and the status text is left as it
     * was.
     */
    @Override
    public void startWxpayFaceUpdateResultFinished(boolean success) { // 微信刷脸更新结果
        final boolean mSuccess = success;
        if (mSuccess) {
            sendOrderPackWithoutFace();
        }
    }


    /**
     * Removes pending poll ticks so pollTask does not run against released presenters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        clientSettingPresenter.onDestroy();
        paymentPresenter.onDestroy();
        orderPresenter.onDestroy();
        WxPayFace.getInstance().releaseWxpayface(this);
        stopPolling();
    }


    /*
        发送这单　请求服务器保存
     */
    private void sendOrderPackWithoutFace() {
        setStatusText(getString(R.string.tips_submit_payinfo));
        orderPresenter.sendWxdcKcOrderPack(appConfig, buildPayRequest(), false);
    }

    /*
     开始轮询  查询　用户刷脸支付信息 　　　　若查询到回调　结束调用
   */
    private void startPolling() {
        // The first query runs one second after the face SDK returns, not immediately.
        if (pollHandler == null) {
            pollHandler = new Handler();
        }
        queryCount = 0;
        queryStopped = false;
        pollHandler.postDelayed(pollTask, 1000);
    }

    /**
     * Calls pollQuery, then schedules itself again one second later, whether or not a query was
     * issued. An exception skips the reschedule and removes any queued run.
     */
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            try {
                pollQuery();
                pollHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                stopPolling();
            }
        }
    };

    /**
     * The guards are checked in order: stopped after a success, a request still outstanding, then
     * the 30-query limit; only past all three does a new query go out.
     */
    private void pollQuery() {
        if (queryStopped) {
            return;
        }
        if (querying) {
            return;
        }
        if (queryCount > 30) {
            stopPolling();
            return;
        }
        querying = true;
        queryCount++;
        paymentPresenter.startQuery2(appConfig, paywayInfo.getPaywayChannel(), outFlowNo,
                StringUtils.emptyString());
    }

    /**
     * Does nothing if polling never started.
     */
    private void stopPolling() {
        if (pollHandler != null) {
            pollHandler.removeCallbacks(pollTask);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the status view's space in the layout.
     */
    private void hideStatusText() {
        runOnUiThread(new Runnable() {
            public void run() {
                statusView.setVisibility(View.INVISIBLE);
                statusView.setText(StringUtils.emptyString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.telvebex.zzdc.R.layout.activity_pop_choosepayway);
        this.wxpayButton = findViewById(com.telvebex.zzdc.R.id.wxpay);
        this.wxpayButton.setOnClickListener(this::onWxpayClicked);
        this.wxpayFaceButton = findViewById(com.telvebex.zzdc.R.id.wxpay_face);
        this.wxpayFaceButton.setOnClickListener(this::onWxpayFaceClicked);
        this.faceDivider = findViewById(com.telvebex.zzdc.R.id.divider_face);
        this.alipayButton = findViewById(com.telvebex.zzdc.R.id.alipay);
        this.alipayButton.setOnClickListener(this::onAlipayClicked);
        this.statusView = findViewById(com.telvebex.zzdc.R.id.prompt);
        // Tapping the status text, which carries the retry prompts, calls refresh.
        this.statusView.setOnClickListener(this::onRefreshClicked);
        findViewById(com.telvebex.zzdc.R.id.cancel).setOnClickListener(this::onCloseClicked);

        payAmount = this.getIntent().getStringExtra("payAmt");
        appConfig = ConfigDbHelper.getAppConfig(this);
        helper = clientSettingPresenter = new ClientSettingPresenterImpl(this);
        paymentPresenter = new FacePayPresenter(this);
        orderPresenter = new OrderPackPresenter(this);
        clientSettingPresenter.fetchClientSetting(appConfig);
        // Builds a title from the app name, the merchant-order label and the dog number, e.g.
        // "<app><label>(12)"; it is used for both SDK title arguments.
        payTitle = getString(com.telvebex.zzdc.R.string.app_name)
                + getString(com.telvebex.zzdc.R.string.merchantOrder) + "(" + appConfig.getDogNo() + ")";

        // Any nonzero face-pay type starts SDK initialisation, whose result arrives in
        // initWxpayFaceFinished; zero hides the face button and its divider at once.
        if (appConfig.getFacePayType() != 0) {
            paymentPresenter.startInitWxpayFace();
        } else {
            wxpayFaceButton.setVisibility(View.GONE);
            faceDivider.setVisibility(View.GONE);
        }

    }


    /**
     * Stores the config first, which makes the choose methods active. It then picks one of two
     * button artwork sets, depending on whether any of the listed channel checks matches.
     */
    @Override
    public void fetchClientSettingSuccess(PaymentConfig paymentConfig) {
        paywayInfo = paymentConfig;

        final PaymentConfig mPaywayInfo = paymentConfig;
        runOnUiThread(new Runnable() {
            public void run() {
                if (mPaywayInfo.isWxAliChannel() || mPaywayInfo.isDlbChannel()
                        || mPaywayInfo.isSaobeiChannel() || mPaywayInfo.isLeshuaChannel()
                        || mPaywayInfo.isSxfChannel()
                        || mPaywayInfo.isCSRCBankChannel()
                ) {
                    wxpayButton.setBackground(getResources().getDrawable(R.drawable.pop_function_50x50));
                    wxpayFaceButton.setBackground(getResources().getDrawable(R.drawable.pop_weixinsaoma66x50));
                    alipayButton.setBackground(getResources().getDrawable(R.drawable.pop_zhifubao50x49));
                } else {
                    wxpayButton.setBackground(getResources().getDrawable(R.drawable.pop_weixinzhifu2x50));
                    wxpayFaceButton.setBackground(getResources().getDrawable(R.drawable.pop_weixinzhifu50x50));
                    alipayButton.setBackground(getResources().getDrawable(R.drawable.pop_zhifubao2x49));
                }
            }
        });
    }

    /**
     * Type 1 shows the face button only if initialisation succeeded. Nonzero types other than 1
     * leave the visibility the layout gave it.
     */
    @Override
    public void initWxpayFaceFinished(boolean success) {
        final boolean isSupportWxface = success;
        runOnUiThread(new Runnable() {
            public void run() {
                if (appConfig.getFacePayType() == 0) {
                    wxpayFaceButton.setVisibility(View.GONE);
                    faceDivider.setVisibility(View.GONE);
                } else if (appConfig.getFacePayType() == 1) {
                    if (isSupportWxface) {
                        wxpayFaceButton.setVisibility(View.VISIBLE);
                        faceDivider.setVisibility(View.VISIBLE);

                    } else {
                        wxpayFaceButton.setVisibility(View.GONE);
                        faceDivider.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void hideLoading(String message) {
        hideLoading();
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }


    @Override
    public void showToastInCenter(String message) {
        showLongOrShortToast(message);
    }

    @Override
    public void showLoading() {
        showDftLoading();
    }


    @Override
    public void showError(String message, int errorCode) {
        setStatusText(message);
    }


    /**
     * Both branches show the message with a retry prompt in the status view.
     */
    @Override
    public void sendWxdcKcOrderFailed(String message, boolean isWxdcKcWxpayFace) {
        final String mMessage = message;
        final boolean mIsWxdcKcWxpayFace = isWxdcKcWxpayFace;
        runOnUiThread(new Runnable() {
            public void run() {
                if (mIsWxdcKcWxpayFace) {
                    showErrorStatus(mMessage + " " + getString(R.string.click_retry));
                } else {
                    showFailureStatus(mMessage + " " + getString(R.string.click_retry));
                }
            }
        });

    }




    /**
     * Sets faceReady before calling the SDK so a repeat tap skips the backend send.
     */
    private void startWxpayFace() {
        faceReady = true;
        hideStatusText();
        paymentPresenter.startWxpayFace(appConfig, paywayInfo.getPaywayChannel(),
                payTitle, payAmount, payTitle, StringUtils.emptyString());
    }


    private void showFailureStatus(String mMessage) {
        setStatusText(mMessage);
    }



    public void refresh() {

    }

    @Override
    protected boolean isBackKeyEnabled() {
        return false;
    }

    /**
     * Only an OK result for request code 100 closes this popup; the launches made from this class
     * use code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    finish();
                    break;
            }
        }
    }

    /**
     * The context must be an Activity, since it is cast to start the popup for a result.
     */
    public static void actionStartForResult(Context context, Class<?> activity, int requestCode, String payAmount) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("payAmt", payAmount);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void sendFwyzlOrderSuccess(String outFlowNo, String orderStatus) {

    }

    @Override
    public void sendFwyzlOrderSuccessWithGuQing(String outFlowNo, String message) {

    }

}
