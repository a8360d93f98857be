/*
 * Shows a popup for choosing how to pay the amount passed in the "payAmt" extra, then runs the
 * chosen payment flow. onCreate loads the config, creates three presenters and requests the client
 * setting; that setting's paywayChannel picks the Payway for each button, and every choose handler
 * does nothing until it has arrived. The QR buttons open PopPayActivity. The face button first
 * sends a check order, then starts face payment, polls the payment status every second, reports
 * the result back to face pay, and on success sends the real order. Replies from the presenters
 * come through the View callbacks and are shown in tvRefresh. A RESULT_OK from either child screen
 * closes this one.
 */
package zzdc.telvebex.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.core.client.pay.PayClientResponse;
import com.telvebex.core.client.pay.PayWxFaceAuthInfo;
import com.telvebex.core.domain.MenuClientSetting;
import com.telvebex.core.enums.Payway;
import com.telvebex.core.utils.StringUtil;
import com.tencent.wxpayface.WxPayFace;

import java.util.Locale;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.ClientSettingContract;
import zzdc.telvebex.com.contract.FacePayContract;
import zzdc.telvebex.com.contract.SendOrderContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.model.entity.OrderPay;
import zzdc.telvebex.com.presenter.ClientSettingPresenter;
import zzdc.telvebex.com.presenter.FacePayPresenter;
import zzdc.telvebex.com.presenter.SendOrderPresenter;

public class PopChoosePaywayActivity extends BaseActivity implements ClientSettingContract.View, FacePayContract.View, SendOrderContract.View {

    /**
     * Request code shared by PopPayActivity and PopOrderFinishActivity, so onActivityResult
     * handles an OK result from either one the same way.
     */
    private static final int RQ_Exit = 100;
    /**
     * Limit on payment-status queries: startQuery2 stops once the counter exceeds 30, so at most
     * 31 queries are sent (counter values 0 to 30 before each increment).
     */
    private static final int MAX_AUTOQUERY_TIMES = 30;

    private AppConfig config;
    private ClientSettingContract.Presenter activityPresenter;
    private FacePayContract.Presenter facePayPresenter;
    private SendOrderContract.Presenter sendOrderPresenter;

    /**
     * Set only by checkClientSuccess and never cleared here. The check order is sent on each face
     * click until one check succeeds; after that, clicks start face payment directly.
     */
    private boolean checkingClientStatusOk;
    private String payAmt;
    private String subject;
    /**
     * Null until fetchClientSettingSuccess runs; chooseWxpay, chooseAlipay and chooseWxpayFace
     * return early while it is null.
     */
    private MenuClientSetting setting;

    private PayWxFaceAuthInfo authInfo;
    /**
     * Filled by startWxpayFaceFinished and used as the key for polling and as the flow number in
     * getOrderPay.
     */
    private String outTradeNo;
    private boolean sendToClientSuccess;

    @BindView(R.id.btnWxpay)
    ImageButton btnWxpay;
    @BindView(R.id.btnWxpayFace)
    ImageButton btnWxpayFace;
    @BindView(R.id.viewWxpayFace)
    View viewWxpayFace;
    @BindView(R.id.btnAlipay)
    ImageButton btnAlipay;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;

    /**
     * The context must be an Activity, because it is cast to start the screen for a result;
     * onCreate reads payAmt back under the same key.
     */
    public static void actionStartForResult(Context context, Class<?> cls, int requestCode, String payAmt) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("payAmt", payAmt);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityPresenter.onDestroy();
        facePayPresenter.onDestroy();
        sendOrderPresenter.onDestroy();

        WxPayFace.getInstance().releaseWxpayface(this);

        // Removes any pending poll so autoQueryRunnable cannot run after the activity is
        // destroyed; this works even if polling never started.
        stopAutoQuery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_choose_payway);
        // Binding must follow setContentView so that the annotated views exist to be found.
        ButterKnife.bind(this);

        payAmt = getIntent().getStringExtra("payAmt");

        config = ConfigDbHelper.getAppConfig(this);

        // The settings presenter is also stored in the inherited presenter field.
        presenter = activityPresenter = new ClientSettingPresenter(this);
        facePayPresenter = new FacePayPresenter(this);
        sendOrderPresenter = new SendOrderPresenter(this);

        activityPresenter.fetchClientSetting(config);

        // Payment subject, for example app name + pay subject + "(A1)" when the dog number is A1.
        // It is passed twice to startWxpayFace.
        subject = getString(R.string.app_name) + getString(R.string.pay_subject) + "(" + config.getDogNo() + ")";

        // With face pay type 0 the face button stays hidden and face pay is never initialised;
        // otherwise initWxpayFaceFinished decides whether it is shown.
        if(config.getFacePayType() == 0) {//不支持刷脸
            btnWxpayFace.setVisibility(View.GONE);
            viewWxpayFace.setVisibility(View.GONE);
        }else{//支持刷脸
            facePayPresenter.startInitWxpayFace();
        }
    }

    @Override
    public void fetchClientSettingSuccess(final MenuClientSetting setting) {
        // Stored before posting to the UI thread so the click handlers see the setting at once;
        // the posted block only changes button images.
        this.setting = setting;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Channels 0 to 4 get the normal images and any other value gets the disabled
                // ones. The click handlers still map such channels to WxQrcode or AliQrcode.
                if(setting.getPaywayChannel() == 0) {
                    btnWxpay.setBackground(getResources().getDrawable(R.drawable.wxpay_nor));
                    btnWxpayFace.setBackground(getResources().getDrawable(R.drawable.wxpay_face_nor));
                    btnAlipay.setBackground(getResources().getDrawable(R.drawable.alipay_nor));

                }else if(setting.getPaywayChannel() == 1) {//DLB电联宝
                    btnWxpay.setBackground(getResources().getDrawable(R.drawable.wxpay_nor));
                    btnWxpayFace.setBackground(getResources().getDrawable(R.drawable.wxpay_face_nor));
                    btnAlipay.setBackground(getResources().getDrawable(R.drawable.alipay_nor));

                }else if(setting.getPaywayChannel() == 2) {//LCSB
                    btnWxpay.setBackground(getResources().getDrawable(R.drawable.wxpay_nor));
                    btnWxpayFace.setBackground(getResources().getDrawable(R.drawable.wxpay_face_nor));
                    btnAlipay.setBackground(getResources().getDrawable(R.drawable.alipay_nor));

                }else if(setting.getPaywayChannel() == 3) {//乐刷
                    btnWxpay.setBackground(getResources().getDrawable(R.drawable.wxpay_nor));
                    btnWxpayFace.setBackground(getResources().getDrawable(R.drawable.wxpay_face_nor));
                    btnAlipay.setBackground(getResources().getDrawable(R.drawable.alipay_nor));

                }else if(setting.getPaywayChannel() == 4) {//随行付
                    btnWxpay.setBackground(getResources().getDrawable(R.drawable.wxpay_nor));
                    btnWxpayFace.setBackground(getResources().getDrawable(R.drawable.wxpay_face_nor));
                    btnAlipay.setBackground(getResources().getDrawable(R.drawable.alipay_nor));

                }else {
                    btnWxpay.setBackground(getResources().getDrawable(R.drawable.wxpay_disable));
                    btnWxpayFace.setBackground(getResources().getDrawable(R.drawable.wxpay_face_disable));
                    btnAlipay.setBackground(getResources().getDrawable(R.drawable.alipay_disable));
                }
            }
        });
    }

    @OnClick({R.id.btnWxpay})
    public void chooseWxpay() {
        if(setting == null) {
            return;
        }
        Payway payway;
        // Maps channel 0 to 4 onto that channel's QR payway; unknown channels fall back to
        // WxQrcode.
        if(setting.getPaywayChannel() == 0) {
            payway = Payway.WxQrcode;
        }else if(setting.getPaywayChannel() == 1) {//DLB电联宝
            payway = Payway.DlbQrcode;
        }else if(setting.getPaywayChannel() == 2) {//LCSB
            payway = Payway.LCSBWxQrcode;
        }else if(setting.getPaywayChannel() == 3) {//乐刷
            payway = Payway.LeshuaWxQrcode;
        }else if(setting.getPaywayChannel() == 4) {//随行付
            payway = Payway.SxfWxQrcode;
        }else {
            payway = Payway.WxQrcode;
        }

        // Opened with RQ_Exit, so an OK result from the pay screen also finishes this one. The
        // last argument is true here and false in chooseAlipay.
        PopPayActivity.actionStartForResult(this, PopPayActivity.class, RQ_Exit, payAmt, payway, true);
    }

    @OnClick({R.id.btnAlipay})
    public void chooseAlipay() {
        if(setting == null) {
            return;
        }
        Payway payway;
        if(setting.getPaywayChannel() == 0) {
            payway = Payway.AliQrcode;
        }else if(setting.getPaywayChannel() == 1) {//DLB电联宝
            // Channel 1 uses DlbQrcode for both buttons, so the wx and ali choices start the same
            // payway.
            payway = Payway.DlbQrcode;
        }else if(setting.getPaywayChannel() == 2) {//LCSB
            payway = Payway.LCSBAliQrcode;
        }else if(setting.getPaywayChannel() == 3) {//乐刷
            payway = Payway.LeshuaAliQrcode;
        }else if(setting.getPaywayChannel() == 4) {//随行付
            payway = Payway.SxfAliQrcode;
        }else {
            payway = Payway.AliQrcode;
        }

        PopPayActivity.actionStartForResult(this, PopPayActivity.class, RQ_Exit, payAmt, payway,false );
    }

    @OnClick({R.id.btnWxpayFace})
    public void chooseWxpayFace() {
        if(setting == null) {
            return;
        }

        // A successful check calls startWxpayFace itself, so a single click is enough when the
        // check passes.
        if(!checkingClientStatusOk) {
            checkClient();
        }else{
            Payway payway = Payway.WxFace;
            // Channel 4 uses SxfBarcode and every other channel uses WxFace; checkClientSuccess
            // and startQuery2 apply the same rule.
            if(setting.getPaywayChannel() == 4) {//随行付
                payway = Payway.SxfBarcode;
            }

            facePayPresenter.startWxpayFace(config, payway, subject, payAmt, subject, StringUtil.emptyString());
        }
    }

    @OnClick(R.id.tvRefresh)
    public void refresh() {
    }

    @OnClick(R.id.btnClose)
    public void close() {
        finish();
    }

    //region 检查设备是否OK
    private void checkClient() {
        // The check sends the same order pack as sendToClient but with isCheck true; the
        // sendWxdcKcOrder callbacks use that flag to route the reply here instead of to the submit
        // path.
        sendOrderPresenter.sendWxdcKcOrderPack(config, getOrderPay(), true);
    }

    private void checkClientFailed(String tip) {
        showRefreshMessage(tip);
    }

    private void checkClientSuccess() {
        // Set before starting face pay so later clicks skip the check.
        checkingClientStatusOk = true;
        hideRefreshMessage();

        Payway payway = Payway.WxFace;
        if(setting.getPaywayChannel() == 4) {//随行付
            payway = Payway.SxfBarcode;
        }

        facePayPresenter.startWxpayFace(config, payway, subject, payAmt, subject, StringUtil.emptyString());
    }
    //endregion 检查设备是否OK

    //region 启动刷脸支付
    @Override
    public void initWxpayFaceFinished(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 hides the face button; type 1 shows it only if initialisation succeeded;
                // any other type leaves its visibility unchanged.
                if(config.getFacePayType() == 0) {//不支持刷脸
                    btnWxpayFace.setVisibility(View.GONE);
                    viewWxpayFace.setVisibility(View.GONE);
                }else if(config.getFacePayType() == 1){//支持刷脸
                    if(success) {
                        btnWxpayFace.setVisibility(View.VISIBLE);
                        viewWxpayFace.setVisibility(View.VISIBLE);
                    }else{
                        btnWxpayFace.setVisibility(View.GONE);
                        viewWxpayFace.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void startWxpayFaceFinished(PayWxFaceAuthInfo authInfo) {
        // Both values must be stored before polling starts, because startQuery2 reads outTradeNo
        // and the query callbacks pass authInfo back to face pay.
        this.outTradeNo = authInfo.getOutTradeNo();
        this.authInfo = authInfo;

        // showRefreshMessage posts to the UI thread itself, so it can be called from this callback
        // directly.
        showRefreshMessage(getString(R.string.facepay_success_checking));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order pack is saved before polling begins.
                ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(PopChoosePaywayActivity.this);
                startAutoQuery();
            }
        });
    }

    private Handler autoQueryHandler;
    private int currAutoQueryCounter;
    private boolean isQuerying;
    private boolean queryPaySuccess;

    /**
     * Creating the Handler inside runOnUiThread ties it to the main looper. The counter and
     * success flag are reset for each new face payment, and the first query fires after one
     * second.
     */
    private void startAutoQuery() {
        if(autoQueryHandler == null) {
            autoQueryHandler = new Handler();
        }
        currAutoQueryCounter = 0;
        queryPaySuccess = false;
        autoQueryHandler.postDelayed(autoQueryRunnable, 1000);
    }

    private void stopAutoQuery() {
        if(autoQueryHandler != null) {
            autoQueryHandler.removeCallbacks(autoQueryRunnable);
        }
    }

    /**
     * Reposts itself one second after every startQuery2 call, even when that call skipped the
     * query; any exception stops polling.
     */
    Runnable autoQueryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                startQuery2();

                autoQueryHandler.postDelayed(this, 1000);
            }catch (Exception ex) {
                stopAutoQuery();
            }
        }
    };

    /**
     * A tick sends nothing when payment has already succeeded or a query is still in flight, so a
     * reply slower than one second just skips ticks.
     */
    private void startQuery2() {
        if(queryPaySuccess) {
            return;
        }
        if(isQuerying) {
            return;
        }
        if(currAutoQueryCounter > MAX_AUTOQUERY_TIMES) {
            stopAutoQuery();
            return;
        }

        isQuerying = true;
        // Incremented before the query, so the failure callback sees the count including this
        // attempt.
        currAutoQueryCounter++;

        Payway payway = Payway.WxFace;
        if(setting.getPaywayChannel() == 4) {//随行付
            payway = Payway.SxfBarcode;
        }
        facePayPresenter.startQuery2(config, payway, outTradeNo, StringUtil.emptyString());
    }


    @Override
    public void startQuery2Success(PayClientResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on the UI thread, where the runnable also reads it.
                isQuerying = false;

                // Polling stops and the success flag is set before reporting success to face pay;
                // the order is sent later, from startWxpayFaceUpdateResultFinished.
                stopAutoQuery();
                queryPaySuccess = true;
                hideRefreshMessage();

                facePayPresenter.startWxpayFaceUpdateResult(config, authInfo, true);
            }
        });
    }

    @Override
    public void startQuery2Failed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isQuerying = false;

                // After the 31st failed query the counter is 31, which exceeds 30, so the final
                // message is shown and failure is reported. Earlier failures show the message with
                // the attempt number, for example "(5)".
                if(currAutoQueryCounter > MAX_AUTOQUERY_TIMES) {

                    showRefreshMessage(String.format(Locale.CHINA, "%s%s", getString(R.string.query_result), msg));

                    facePayPresenter.startWxpayFaceUpdateResult(config, authInfo, false);
                }else{
                    showRefreshMessage(String.format(Locale.CHINA, "%s%s(%d)", getString(R.string.query_result), msg, currAutoQueryCounter));
                }
            }
        });
    }

    @Override
    public void startWxpayFaceUpdateResultFinished(final boolean success) {
        // Only a successful result update leads to sending the order; on failure the screen stays
        // as it is.
        if (success) {
            sendToClient();
        }
    }

    private void sendToClient() {
        showRefreshMessage(getString(R.string.tips_submit_payinfo));
        // Sent with isCheck false, so the reply goes to setSendToClientSuccess or
        // setSendToClientFailed.
        sendOrderPresenter.sendWxdcKcOrderPack(config, getOrderPay(), false);
    }

    //endregion 启动刷脸支付

    //region 发往客户端
    private void setSendToClientFailed(String msg) {
        showRefreshMessage(msg);
    }

    private void setSendToClientSuccess(String msg, String paiHao, String posFlowNo, String extraInfo) {
        sendToClientSuccess = true;

        showRefreshMessage(getString(R.string.tips_submit_payinfo_success)+"("+msg+")");

        // The table number from the reply is stored and the pack saved before the finish screen
        // opens.
        ZzdcApplication.getInstance().getOrderPackManager().setTableNo(paiHao);
        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(PopChoosePaywayActivity.this);

        // Uses RQ_Exit, so an OK result from the finish screen also closes this popup.
        PopOrderFinishActivity.actionStartForResult(this, PopOrderFinishActivity.class, RQ_Exit, outTradeNo, extraInfo, true, posFlowNo);
    }
    //endregion 发往客户端

    //region 发送订单
    private OrderPay getOrderPay() {
        // Every order built here uses pay number "WX". During the first check, outTradeNo is still
        // null because no face payment has run yet.
        OrderPay pay = new OrderPay();
        pay.setPayNo("WX");
        pay.setPayAmt(payAmt);
        pay.setOutFlowNo(outTradeNo);
        return pay;
    }

    @Override
    public void sendWxdcKcOrderSuccess(String msg, String paiHao, String posFlowNo, boolean isCheck) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isCheck was set by whichever of checkClient or sendToClient sent the order.
                if(isCheck) {
                    checkClientSuccess();
                }else{
                    setSendToClientSuccess(msg, paiHao, posFlowNo, StringUtil.emptyString());
                }
            }
        });
    }

    @Override
    public void sendWxdcKcOrderSuccessWithGuQing(final String msg, final String paiHao, String posFlowNo, boolean isCheck) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isCheck) {
                    checkClientSuccess();
                }else{
                    // Unlike sendWxdcKcOrderSuccess, this variant also passes the reply message to
                    // the finish screen as extraInfo.
                    setSendToClientSuccess(msg, paiHao, posFlowNo, msg);
                }
            }
        });
    }

    @Override
    public void sendWxdcKcOrderFailed(final String msg, final boolean isCheck) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isCheck) {
                    // A failed check leaves checkingClientStatusOk false, so the next face click
                    // sends the check again.
                    checkClientFailed(msg+" "+getString(R.string.click_retry));
                }else{
                    setSendToClientFailed(msg+" "+getString(R.string.click_retry));
                }
            }
        });
    }

    @Override
    public void sendFwyzlOrderSuccess(String s, String s1) {

    }

    @Override
    public void sendFwyzlOrderSuccessWithGuQing(String s, String s1) {

    }
    //endregion 发送订单

    //region 视图接口实现
    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void showError(String msg, int errorCode) {
        // Errors are shown in tvRefresh, the same place as the flow messages.
        showRefreshMessage(msg);
    }

    @Override
    public void hideLoading(String msg) {
        hideDftLoading();
    }

    @Override
    protected boolean onBackTap() {
        return false;
    }
    //endregion 视图接口实现

    private void showRefreshMessage(final String msg) {
        // Posting through runOnUiThread lets presenter callbacks on any thread call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRefresh.setVisibility(View.VISIBLE);
                tvRefresh.setText(msg);
            }
        });
    }

    private void hideRefreshMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the space tvRefresh takes in the layout.
                tvRefresh.setVisibility(View.INVISIBLE);
                tvRefresh.setText(StringUtil.emptyString());
            }
        });
    }


    //region onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for RQ_Exit closes this screen; a cancelled child screen leaves it open
        // for another try.
        if(resultCode == RESULT_OK ) {
            if(requestCode == RQ_Exit) {
                finish();
            }
        }
    }
    //endregion onActivityResult
}
