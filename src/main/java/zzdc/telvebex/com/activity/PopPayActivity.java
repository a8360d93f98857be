/*
 * Drives a payment popup in stages. It first sends a check-only order pack to the counter system,
 * and only after that reports success does it turn on barcode scanning and ask the pay presenter
 * for a payment QR code. Once a QR code or a scanned barcode has started a trade, a main-looper
 * handler polls the payment status about once a second until a query reports paid. Then the same
 * order pack is sent for real and, on success, the finish screen is opened. Presenter callbacks
 * are moved onto the UI thread with runOnUiThread before they touch views or the shared boolean
 * flags that gate each stage.
 */
package zzdc.telvebex.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.core.client.pay.PayClientResponse;
import com.telvebex.core.client.pay.PayClientUtils;
import com.telvebex.core.enums.Payway;
import com.telvebex.core.utils.StringUtil;
import com.galnotra.baishitong.BaiShiTongScanHelper;

import java.io.IOException;

import telvebex.model.pay.PayType;
import telvebex.model.pay.PayUtils;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.PayContract;
import zzdc.telvebex.com.contract.SendOrderContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.db.ConfigDbHelper;
import zzdc.telvebex.com.model.entity.OrderPay;
import zzdc.telvebex.com.presenter.PayPresenter;
import zzdc.telvebex.com.presenter.SendOrderPresenter;

/**
 * Implements both the pay view and the send-order view, so one screen receives callbacks from both
 * presenters.
 */
public class PopPayActivity extends BaseActivity implements PayContract.View, SendOrderContract.View {

    @BindView(R.id.imgQrcode)
    SimpleDraweeView imgQrcode;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvBarcode)
    EditText tvBarcode;
    @BindView(R.id.areaBarcode)
    LinearLayout areaBarcode;

    /**
     * Decoded from the ordinal passed by actionStartForResult. It selects the payNo code in
     * getOrderPay and the barcode payway in changePaywayToBarcode.
     */
    private Payway paywayVal;
    private String payAmt;
    private String subject;
    private String subjectBody;
    /**
     * Null until a QR fetch or barcode response supplies it. Status polls use whatever value it
     * holds at each tick, and getOrderPay sends it as the out flow number.
     */
    private String outTradeNo;
    private boolean isChooseWx;             //是否选择微信，如果是false就是支付宝

    private AppConfig config;
    private PayContract.Presenter activityPresenter;
    /**
     * True while a status query is in flight, so poll ticks that arrive meanwhile skip instead of
     * stacking requests.
     */
    private boolean isQuerying;

    /**
     * queryPaySuccess is set once a query reports paid and blocks further polling and QR fetches.
     * sendToClientSuccess is set once the real order send succeeds, and doRetry reads both flags.
     */
    private boolean queryPaySuccess, sendToClientSuccess;
    private Handler autoQueryHandler;

    /**
     * Collects serial-scanner chunks until together they form a recognised barcode.
     */
    private StringBuffer sbBarcode = new StringBuffer();
    private BaiShiTongScanHelper baiShiTongScanHelper;      //百世通串口扫码
    private boolean isProcessingBarcode;                    //当前正在处理扫码
    private boolean checkingClientStatusOk;                 //主动检测柜台系统返回成功了，代表可以下单了
    private SendOrderContract.Presenter sendOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_pay);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        payAmt = intent.getStringExtra("payAmt");
        // The payway travels as an ordinal, so 0 is used when the extra is missing, which maps to
        // the first Payway constant. An ordinal outside the enum's range throws here.
        int paywayNum = intent.getIntExtra("payway", 0);
        paywayVal = Payway.values()[paywayNum];
        // Defaults to the Wx branch when the extra is missing.
        isChooseWx = intent.getBooleanExtra("isWx", true);

        config = ConfigDbHelper.getAppConfig(this);
        activityPresenter = new PayPresenter(this);
        // Also stored in the inherited presenter field.
        presenter = activityPresenter;
        sendOrderPresenter = new SendOrderPresenter(this);

        // Stays hidden until checkClientSuccess shows it, so no barcode can be entered before the
        // counter check passes.
        areaBarcode.setVisibility(View.GONE);

        //holder
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        builder.setFadeDuration(800);
        if (isChooseWx) {
            tvTitle.setText(getString(R.string.title_pay_wxpay));
            builder.setPlaceholderImage(R.drawable.wxpay_nor);
            builder.setFailureImage(R.drawable.wxpay_retry);
        } else {
            tvTitle.setText(getString(R.string.title_pay_alipay));
            builder.setPlaceholderImage(R.drawable.alipay_nor);
            builder.setFailureImage(R.drawable.alipay_retry);
        }

        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(this);

        imgQrcode.setHierarchy(builder.build());
        // For example, app name "A", pay_subject "B" and dog number 7 give the subject "AB(7)".
        subject = getString(R.string.app_name) + getString(R.string.pay_subject) + "(" + config.getDogNo() + ")";
        subjectBody = getString(R.string.app_name);

        //开始回调查询，看柜台系统能不能正常工作
        checkClient();
    }

    /**
     * 检测收款码的时候，先把第一波餐故告诉柜台系统，如果可以，再点击二维码去下单
     */
    private void checkClient() {
        // The true flag marks this as check-only. The isCheckOnly argument of the sendWxdcKc
        // callbacks then routes the result to checkClientSuccess or checkClientFailed instead of
        // the post-payment path.
        sendOrderPresenter.sendWxdcKcOrderPack(config, getOrderPay(), true);
    }

    private void checkClientFailed(String msg) {
        tvMsg.setText(msg);
    }

    /**
     * 柜台系统检测通过，可以开始下单了，才拉取收款二维码
     */
    private void checkClientSuccess() {
        // Set first so the doFetchQrcode call at the end of this method passes its guard.
        checkingClientStatusOk = true;
        try {
            // 开始支付的时候，就可以扫码了，所以要在doFetchQrcode()调用前，初始化扫码
            if (config.isBaiShiTongDevice()) {
                initSerialScan();
            } else if (config.isZhibaichuanDevice()) {
                initUsbScan();
            } else if (config.isMiladexDevice()) {
                initUsbScan();
            } else if (config.isVTOPDevice() || config.isZhibaichuanB3Device()) {
                initUsbScan();
            }

            if (isChooseWx)
                tvTitle2.setText(getString(R.string.title_pay_wxpay_scan));
            else
                tvTitle2.setText(getString(R.string.title_pay_alipay_scan));
            areaBarcode.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            showToastInCenter(e.getMessage());
        } catch (InterruptedException e) {
            showToastInCenter(e.getMessage());
        } catch (Exception e) {
            showToastInCenter(e.getMessage());
        }

        doFetchQrcode();
    }

    private void doFetchQrcode() {
        // A tap on the QR image before the counter check passes does nothing.
        if (!checkingClientStatusOk) {
            return;
        }

        if (queryPaySuccess) {
            return;
        }

        tvMsg.setText(getString(R.string.tips_pay_loading_qrcode));
        // The flow number comes from the order pack manager, so the payment is tied to the current
        // order pack.
        activityPresenter.fetchQrcode(config, paywayVal, subject, payAmt, subjectBody, ZzdcApplication.getInstance().getOrderPackManager().getUniqueFlowNo(), StringUtil.emptyString());
    }

    private void doFetchQrcodeFailed(String msg) {
        tvMsg.setText(getString(R.string.tips_pay_loading_qrcode_failed) + "(" + msg + ")");
        // The failure image is chosen by the current isChooseWx value.
        if (isChooseWx) {
            imgQrcode.setImageURI(Uri.parse("res://" + getPackageName() + "/2131165432"));
        } else {
            imgQrcode.setImageURI(Uri.parse("res://" + getPackageName() + "/2131165279"));
        }
    }

    private void doFetchQrcodeSuccess(PayClientResponse response) {
        tvMsg.setText(getString(R.string.tips_pay_loading_qrcode_success));
        imgQrcode.setImageURI(Uri.parse(response.getResultVal().getPicUrl()));
        outTradeNo = response.getResultVal().getOutTradeNo();

        // Polling starts only now, so the first status query already has this outTradeNo.
        startAutoQuery();
    }

    @Override
    public void fetchQrcodeSuccess(PayClientResponse response) {
        // The presenter may call back off the UI thread, so view updates are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doFetchQrcodeSuccess(response);
            }
        });
    }

    @Override
    public void fetchQrcodeFailed(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doFetchQrcodeFailed(msg);
            }
        });
    }

    private void doBarcodeRequest(String barcode) {
        // Polling starts before the barcode request returns. Until startBarcodeSuccess sets
        // outTradeNo, queries use the previous value, which may be null.
        startAutoQuery();

        // The barcode payway is derived from the QR payway this screen was opened with.
        activityPresenter.startBarcode(config, changePaywayToBarcode(), barcode, subject, payAmt, subjectBody, StringUtil.emptyString());
    }

    /**
     * response can be null
     */
    private void doBarcodeRequestFailed(PayClientResponse response, String msg) {
        // The scanned text is shown in the error before the field is cleared.
        tvMsg.setText(getString(R.string.tips_pay_barcdoe_fail) + "(" + msg + " - " + tvBarcode.getText() + ")");
        tvBarcode.setText(StringUtil.emptyString());
        // A trade number from a failed response is kept, so later polls and retries query that
        // trade.
        if (response != null && response.getResultVal() != null)
            outTradeNo = response.getResultVal().getOutTradeNo();

        // Clearing this flag lets the next USB scan through receiveUsbScanBarcode.
        isProcessingBarcode = false;

        try {
            // The serial helper was destroyed when the barcode arrived, so it is reopened to
            // accept another scan.
            if (config.isBaiShiTongDevice()) {
                //重新打开串口
                initSerialScan();
            }
        } catch (IOException e) {
            showToastInCenter(e.getMessage());
        } catch (InterruptedException e) {
            showToastInCenter(e.getMessage());
        }
    }

    private void doBarcodeRequestSuccess(PayClientResponse response) {
        isProcessingBarcode = false;

        tvBarcode.setText(StringUtil.emptyString());
        outTradeNo = response.getResultVal().getOutTradeNo();
    }

    @Override
    public void startBarcodeSuccess(PayClientResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doBarcodeRequestSuccess(response);
            }
        });
    }

    @Override
    public void startBarcodeFailed(PayClientResponse response, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doBarcodeRequestFailed(response, msg);
            }
        });
    }

    private void doQueryFailed(String msg) {
        // Only the in-flight flag is cleared; the next poll tick simply queries again.
        isQuerying = false;
    }

    private void doQuerySuccess(PayClientResponse response) {
        isQuerying = false;

        // An unpaid result leaves polling running.
        if (response.getResultVal().isPaySuccess()) {
            paySuccess();
        }
    }

    public void paySuccess() {
        // Polling stops first, and the flag then blocks any further queries or QR fetches.
        stopAutoQuery();
        queryPaySuccess = true;

        if (isChooseWx) {
            imgQrcode.setImageURI(Uri.parse("res://" + getPackageName() + "/2131165433"));
        } else {
            imgQrcode.setImageURI(Uri.parse("res://" + getPackageName() + "/2131165280"));
        }

        // doRetry re-enters here when a paid order failed to reach the counter.
        sendToClient();
    }

    /**
     * 告诉point端机器支付信息
     */
    private void sendToClient() {
        tvMsg.setText(getString(R.string.tips_submit_payinfo));
        // False marks the real send, so the callbacks route to setSendToClientSuccess or
        // setSendToClientFailed.
        sendOrderPresenter.sendWxdcKcOrderPack(config, getOrderPay(), false);
    }

    private void setSendToClientFailed(String msg) {
        tvMsg.setText(msg);
    }

    private void setSendToClientSuccess(String msg, String paiHao, String posEndFlowNo, String returnOnlinePayData) {
        sendToClientSuccess = true;
        tvMsg.setText(getString(R.string.tips_submit_payinfo_success) + "(" + msg + ")");

        // The table number returned by the counter is stored in the order pack before it is saved
        // again.
        ZzdcApplication.getInstance().getOrderPackManager().setTableNo(paiHao);
        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(this);
        // Request code 0 is not RQ_Exit, so onActivityResult ignores whatever the finish screen
        // returns.
        PopOrderFinishActivity.actionStartForResult(this, PopOrderFinishActivity.class, 0, this.outTradeNo, returnOnlinePayData, isChooseWx, posEndFlowNo);
    }

    /**
     * 当支付成功后，若餐故信息投递失败，用户可手动随时再投递
     * 当客户端二维码配置错误或其他原因，检测到接口不可用，用户可手动再检测
     */
    private void doRetry() {
        // The two checks are independent. Before the counter check passes the first one applies;
        // after a payment that failed to reach the counter the second one applies.
        if (!checkingClientStatusOk) {
            checkClient();
        }
        if (queryPaySuccess && !sendToClientSuccess) {
            paySuccess();
        }
    }

    private void exit() {
        // Once paid, leaving needs confirmation. A RESULT_OK for RQ_Exit then finishes this screen
        // in onActivityResult.
        if (queryPaySuccess) {
            PopConfirmAcitivity.actionStartForResult(this, PopConfirmAcitivity.class, RQ_Exit, getString(R.string.confirm_title_pay_suucess_exit), getString(R.string.confirm_title_pay_suucess_exit_hint));
        } else {
            finish();
        }
    }

    //USB线控扫码枪的扫码方法。
    private void initUsbScan() {
        tvBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key code 66 is KeyEvent.KEYCODE_ENTER, which ends a scanned code; any other
                // action returns false and is left to default handling.
                if (event.getKeyCode() == 66) {
                    receiveUsbScanBarcode();
                    return true;
                }
                return false;
            }
        });

        // 阻止输入文本框
        tvBarcode.setInputType(InputType.TYPE_NULL);
        // TYPE_NULL keeps the soft keyboard away, while focus keeps hardware key input from the
        // scanner flowing into this field.
        tvBarcode.setFocusable(true);
        tvBarcode.setFocusableInTouchMode(true);
        tvBarcode.requestFocus();
    }

    //百世通扫码枪的串口扫码启动方式，和接收扫码数据的方法
    private void initSerialScan() throws IOException, InterruptedException {
        // The helper is reused across reopenings after failed barcode requests.
        if (baiShiTongScanHelper == null) {
            baiShiTongScanHelper = new BaiShiTongScanHelper();
        }

        // With no port configured, no listener is attached, so serial scans cannot arrive.
        if (StringUtil.isNullOrTrimEmpty(config.getSerialPort())) {
            showToastInCenter(getString(R.string.error_serial_port_empty));
            return;
        }

        baiShiTongScanHelper.init(config.getSerialPort());

        baiShiTongScanHelper.setBaiShiTongScanDataReceivedListener(new BaiShiTongScanHelper.BaiShiTongScanDataReceivedListener() {
            @Override
            public void onDataReceived(String barcode) {
                receiveSerailScanBarcode(barcode);
            }
        });
    }

    @OnClick(R.id.btnClose)
    public void close() {
        exit();
    }

    @OnClick(R.id.tvMsg)
    public void clickMsg() {
        doRetry();
    }

    @OnClick(R.id.btnQuery)
    public void queryManual() {
        doRetry();
    }

    @OnClick(R.id.imgQrcode)
    public void fetchQrcode() {
        doFetchQrcode();
    }

    /**
     * Re-posts itself every 1000 ms. If startQuery2 throws, the catch swallows it before
     * postDelayed runs, which ends the chain.
     */
    Runnable autoQueryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                //一直循环的方法
                startQuery2();
                //这里一定要调用该方法，进行下一次的调用
                autoQueryHandler.postDelayed(this, 1000);
            } catch (Exception e) {
            }
        }
    };

    /**
     * A tick issues a query only when the payment is not yet confirmed and no earlier query is
     * pending.
     */
    private void startQuery2() {
        if (queryPaySuccess) {
            return;
        }

        if (isQuerying) {
            return;
        }

        isQuerying = true;
        activityPresenter.startQuery2(config, paywayVal, outTradeNo, StringUtil.emptyString());
    }

    private void startAutoQuery() {
        if (autoQueryHandler == null) {
            // Bound to the main looper, so the runnable runs on the UI thread and shares the flags
            // with the callbacks without locking.
            autoQueryHandler = new Handler(Looper.getMainLooper());
        }
        autoQueryHandler.postDelayed(autoQueryRunnable, 1000);
    }

    private void stopAutoQuery() {
        if (autoQueryHandler != null) {
            // Removes every pending post of the runnable, which stops the chain.
            autoQueryHandler.removeCallbacks(autoQueryRunnable);
        }
    }

    @Override
    public void startQuery2Success(PayClientResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doQuerySuccess(response);
            }
        });
    }

    @Override
    public void startQuery2Failed(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doQueryFailed(msg);
            }
        });
    }

    /**
     * Serial data may arrive in pieces, so chunks accumulate until PayClientUtils recognises an
     * Ali or Wx code. An unrecognised prefix stays buffered. On a match the buffer is cleared and
     * the helper destroyed, and the scanned type overrides the isChooseWx value the screen was
     * opened with.
     */
    private void receiveSerailScanBarcode(String result) {
        sbBarcode.append(result);
        String barcode = sbBarcode.toString();

        if (PayClientUtils.isAliBarcode(barcode)) {
            sbBarcode.setLength(0);
            if (baiShiTongScanHelper != null) {
                baiShiTongScanHelper.destroy();
            }

            runOnUiThread(() -> tvBarcode.setText(barcode));

            isChooseWx = false;

            doBarcodeRequest(barcode);
        } else if (PayClientUtils.isWxBarcode(barcode)) {
            sbBarcode.setLength(0);
            if (baiShiTongScanHelper != null) {
                baiShiTongScanHelper.destroy();
            }

            runOnUiThread(() -> tvBarcode.setText(barcode));

            isChooseWx = true;

            doBarcodeRequest(barcode);
        }
    }

    /**
     * isProcessingBarcode blocks duplicate Enter events until the request's success or failure
     * handler clears it.
     */
    private void receiveUsbScanBarcode() {
        if (isProcessingBarcode)
            return;

        isProcessingBarcode = true;
        String barcode = tvBarcode.getText().toString().trim();

        // The barcode's own type decides isChooseWx. An unrecognised code is cleared and releases
        // the flag at once.
        PayType payType = PayUtils.ParseBarcodePayType(barcode);
        if (payType == PayType.Wx) {
            isChooseWx = true;

            doBarcodeRequest(barcode);
        } else if (payType == PayType.Ali) {
            isChooseWx = false;

            doBarcodeRequest(barcode);
        } else {
            tvBarcode.setText(StringUtil.emptyString());
            isProcessingBarcode = false;
        }
    }

    /**
     * Maps a QR payway to its barcode counterpart. For example, LeshuaWxQrcode becomes
     * LeshuaBarcode, and any payway not listed becomes Unknown.
     */
    private Payway changePaywayToBarcode() {
        Payway result = Payway.Unknown;

        if (paywayVal == Payway.WxQrcode) {
            result = Payway.WxBarcode;
        } else if (paywayVal == Payway.AliQrcode) {
            result = Payway.AliBarcode;
        } else if (paywayVal == Payway.DlbQrcode) {
            result = Payway.DlbBarcode;
        } else if (paywayVal == Payway.LCSBWxQrcode || paywayVal == Payway.LCSBAliQrcode) {
            result = Payway.LCSBBarcode;
        } else if (paywayVal == Payway.LeshuaAliQrcode || paywayVal == Payway.LeshuaWxQrcode) {
            result = Payway.LeshuaBarcode;
        } else if (paywayVal == Payway.SxfAliQrcode || paywayVal == Payway.SxfWxQrcode) {
            result = Payway.SxfBarcode;
        }

        return result;
    }

    /**
     * Builds the pack sent to the counter. For example, SxfBarcode gives payNo "SXF". During the
     * initial check no trade exists yet, so outTradeNo is still null.
     */
    private OrderPay getOrderPay() {
        String payNo = StringUtil.emptyString();
        if (paywayVal == Payway.AliQrcode || paywayVal == Payway.AliBarcode) {
            payNo = "ALI";
        } else if (paywayVal == Payway.WxQrcode || paywayVal == Payway.WxBarcode || paywayVal == Payway.WxFace) {
            payNo = "WX";
        } else if (paywayVal == Payway.DlbQrcode || paywayVal == Payway.DlbBarcode) {
            payNo = "DLB";
        } else if (paywayVal == Payway.LCSBAliQrcode || paywayVal == Payway.LCSBWxQrcode || paywayVal == Payway.LCSBBarcode) {
            payNo = "LcSb";
        } else if (paywayVal == Payway.LeshuaAliQrcode || paywayVal == Payway.LeshuaWxQrcode || paywayVal == Payway.LeshuaBarcode) {
            payNo = "LS";
        } else if (paywayVal == Payway.SxfAliQrcode || paywayVal == Payway.SxfWxQrcode || paywayVal == Payway.SxfBarcode) {
            payNo = "SXF";
        } else {
            payNo = "unknown";
        }

        OrderPay orderPay = new OrderPay();

        orderPay.setPayNo(payNo);
        orderPay.setPayAmt(payAmt);
        orderPay.setOutFlowNo(outTradeNo);

        return orderPay;
    }

    @Override
    public void sendFwyzlOrderSuccess(String msg, String posEndFlowNo) {

    }

    @Override
    public void sendFwyzlOrderSuccessWithGuQing(String msg, String posEndFlowNo) {

    }

    @Override
    public void sendWxdcKcOrderSuccess(String msg, String paiHao, String posEndFlowNo, boolean isCheckOnly) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCheckOnly) {
                    checkClientSuccess();
                } else {
                    setSendToClientSuccess(msg, paiHao, posEndFlowNo, StringUtil.emptyString());
                }
            }
        });
    }

    /**
     * Unlike the plain success callback, this variant passes msg on as returnOnlinePayData to the
     * finish screen.
     */
    @Override
    public void sendWxdcKcOrderSuccessWithGuQing(String msg, String paiHao, String posEndFlowNo, boolean isCheckOnly) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCheckOnly) {
                    checkClientSuccess();
                } else {
                    setSendToClientSuccess(msg, paiHao, posEndFlowNo, msg);
                }
            }
        });
    }

    /**
     * The retry hint is appended because tapping tvMsg calls doRetry.
     */
    @Override
    public void sendWxdcKcOrderFailed(String msg, boolean isCheckOnly) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCheckOnly) {
                    checkClientFailed(msg + " " + getString(R.string.click_retry));
                } else {
                    setSendToClientFailed(msg + " " + getString(R.string.click_retry));
                }
            }
        });
    }

    @Override
    public void sendPayInfoToClientSuccess(String msg) {
    }

    @Override
    public void sendPayInfoToClientFailed(String msg) {
    }

    @Override
    public void showLoading() {
        showDftLoading();
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void hideLoading(String msg) {
        hideDftLoading(msg);
    }

    /**
     * Used for the exit confirmation; onActivityResult matches on it.
     */
    private static final int RQ_Exit = 100;

    /**
     * The context is cast to Activity, so it must be one. The payway is sent as its ordinal, which
     * onCreate decodes.
     */
    public static void actionStartForResult(Context context, Class<?> clz, int requestCode, String payAmt, Payway paywayVal, boolean isWx) {
        Intent intent = new Intent(context, clz);

        intent.putExtra("payAmt", payAmt);
        intent.putExtra("payway", paywayVal.ordinal());
        intent.putExtra("isWx", isWx);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the serial port, the send-order presenter and the polling chain so none outlive
        // the screen.
        if (baiShiTongScanHelper != null)
            baiShiTongScanHelper.destroy();
        sendOrderPresenter.onDestroy();

        stopAutoQuery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RQ_Exit) {
                finish();
            }
        }
    }

    @Override
    protected boolean onBackTap() {
        return false;
    }
}
