/*
 * Runs a payment popup that first sends the pending order as a prepay, then takes payment either
 * through a QR code fetched by the pay presenter or through a customer payment barcode read from a
 * serial scanner or a focused input field. Most presenter callbacks arrive through the PayView and
 * OrderSendView methods and are moved onto the UI thread before they touch views or state. Once
 * the prepay order is accepted, showPayInput enables barcode input and requests the QR code. The
 * QR code or barcode trade supplies outTradeNo, and a Handler then polls that trade every second
 * until a query reports it paid. A confirmed payment stops polling, shows a success image and
 * opens the send-to-client screen; closing after payment asks for confirmation first.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvebex.core.enums.OnlinePaywayChannel;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.R;

import payment.OrderPack;

import app.pay.GatewayResponse;
import app.pay.PayUtils;

import app.presenter.OrderPackPresenter;
import app.presenter.PaymentPresenter;

import app.util.StringUtils;

import barcode.PayTypeParser;

import device.printer.SerialScanner;

import java.io.IOException;

import telvebex.model.pay.PayType;

import contract.OrderSendPresenter;
import contract.OrderSendView;
import contract.PayPresenter;
import contract.PayView;

/**
 * 支付页面：二维码收款与付款码扫码支付
 */
public class PopPayActivity extends BaseActivity implements PayView, OrderSendView {

    /**
     * Taken from the "payway" extra as an index into OnlinePaywayChannel.values(); stays null when
     * the index is out of range, and buildOrderPack then uses "unknown".
     */
    private OnlinePaywayChannel payChannel;
    /**
     * Amount string from the intent, passed unchanged to the presenters and the order pack.
     */
    private String payAmt;
    /**
     * Chooses WeChat or Alipay texts and images; a scanned or typed barcode overwrites it with the
     * wallet it detects.
     */
    private boolean isWx;
    private AppConfig appConfig;
    /**
     * Trade number from the latest QR code or barcode response; the status query and
     * buildOrderPack both read it, so it is null until one of those responses arrives.
     */
    private String outTradeNo;
    /**
     * Set only in paySuccess; from then on requestQrcode and queryPayStatus return early and exit
     * asks for confirmation.
     */
    private boolean paySuccess;
    private String orderSubject;

    private String appName;

    private PayPresenter payPresenter;
    private OrderSendPresenter orderSendPresenter;


    SimpleDraweeView qrImage;
    TextView titleText;
    TextView tipText;
    TextView statusText;
    EditText barcodeInput;
    LinearLayout payInputLayout;
    private SerialScanner scanner;
    /**
     * Set while a typed barcode is being submitted so a second Enter is ignored; the barcode
     * success and failure handlers clear it.
     */
    private boolean isScanning;
    /**
     * Set by finishOrder; checkPaymentStatus re-runs paySuccess only while this is still false.
     */
    private boolean finishedOrder;

    /**
     * Created lazily on the first scheduleQueryTick call, which runs on the UI thread, so the
     * ticker runs there too.
     */
    private Handler handler;

    /**
     * Despite the name, set when the prepay order is accepted in showPayInput; it gates
     * requestQrcode and stops checkPaymentStatus from resending the order.
     */
    private boolean isFetchQrcodeSuccess;
    /**
     * Keeps a single status query in flight: queryPayStatus sets it and both query callbacks clear
     * it, so a slow reply makes the following ticks skip.
     */
    private boolean isQuerying;

    private void setStatusText(final String msg) {
        statusText.setText(msg);
    }

    private void sendOrderPack() {
        OrderPack orderPack = buildOrderPack();
        // The true flag marks this as the prepay send; its success callback opens the pay input
        // instead of finishing the order.
        orderSendPresenter.sendWxdcKcOrderPack(appConfig, orderPack, true);
    }

    private void showPayInput() {
        // Set before the device setup so requestQrcode at the end passes its guard even if the
        // scanner setup throws.
        this.isFetchQrcodeSuccess = true;
        try {
            // Only the serial scanner device gets a scanner; the listed keyboard-input devices get
            // the Enter listener on the input field, and any other device gets neither, though the
            // input layout is still shown.
            if (appConfig.isBaiShiTongDevice()) {
                this.initBaiShiTongScanner();
            } else if (appConfig.isZhibaichuanDevice()) {
                this.bindBarcodeInput();
            } else if (appConfig.isMiladexDevice()) {
                this.bindBarcodeInput();
            } else if (appConfig.isVTOPDevice() || appConfig.isZhibaichuanB3Device()) {
                this.bindBarcodeInput();
            } else if (appConfig.isRongrenDevice()) {
                this.bindBarcodeInput();
            }

            if (isWx) {
                this.tipText.setText(this.getString(R.string.title_pay_wxpay_scan));
            } else {
                this.tipText.setText(this.getString(R.string.title_pay_alipay_scan));
            }
            this.payInputLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            showLongOrShortToast(ex.getMessage());
        }

        // Outside the try block, so the QR code is requested even when scanner setup failed and
        // only a toast was shown.
        this.requestQrcode();
    }

    private void startBarcodePay(final String barcode) {
        // Polling starts before the barcode request; until the reply sets outTradeNo the query
        // uses whatever trade number is current.
        this.scheduleQueryTick();
        this.payPresenter.startBarcode(this.appConfig, this.payChannel, barcode, this.orderSubject, this.payAmt, appName, StringUtils.emptyString());
    }

    private void handleBarcodeFailed(GatewayResponse resp, final String msg) {
        // The message includes the input text, so it has to be built before the next line clears
        // the field.
        this.statusText.setText(String.format("%s(%s - %s)", this.getString(R.string.tips_pay_barcdoe_fail), msg, this.barcodeInput.getText()));
        this.barcodeInput.setText(StringUtils.emptyString());
        if (resp != null && resp.getResultVal() != null) {
            // Adopts the failed trade's number when the response carries one, so polling follows
            // that trade.
            this.outTradeNo = resp.getResultVal().getOutTradeNo();
        }
        this.isScanning = false;

        try {
            if (appConfig.isBaiShiTongDevice()) {
                // onBarcodeScanned destroyed the serial scanner before paying, so it is set up
                // again here to accept a new scan.
                this.initBaiShiTongScanner();
            }
        } catch (IOException | InterruptedException e) {
            showLongOrShortToast(e.getMessage());
        }
    }

    private void handleBarcodeSuccess(GatewayResponse resp) {
        this.isScanning = false;
        this.barcodeInput.setText(StringUtils.emptyString());
        this.outTradeNo = resp.getResultVal().getOutTradeNo();
    }

    private void requestQrcode() {

        // Blocks a QR code request, including one from tapping the image, until the prepay order
        // has been accepted.
        if (!this.isFetchQrcodeSuccess) {
            return;
        }

        if (this.paySuccess) {
            return;
        }

        this.statusText.setText(this.getString(R.string.tips_pay_loading_qrcode));
        // Each request takes a fresh unique flow number from the order pack manager.
        this.payPresenter.fetchQrcode(this.appConfig, this.payChannel, this.orderSubject, this.payAmt, appName, ZzdcApplication.getInstance().getOrderPackManager().getUniqueFlowNo(), StringUtils.emptyString(), this.isWx);
    }

    private void showQrcodeFailed(final String msg) {
        this.statusText.setText(String.format("%s(%s)", this.getString(R.string.tips_pay_loading_qrcode_failed), msg));

        if (isWx) {
            // Showing the retry image tells the user that tapping the QR image, which calls
            // requestQrcode, fetches a new code.
            this.qrImage.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.wxpay_retry));
        } else {
            this.qrImage.setImageURI(Uri.parse("res://" + this.getPackageName() + "/" + R.drawable.alipay_retry));
        }

    }

    /**
     * The context must be an Activity because of the cast below; payWay is an ordinal of
     * OnlinePaywayChannel, and the extra keys match those read in onCreate.
     */
    public static void actionStartForResult(Context context, Class<?> cls, int requestCode, String payAmt, int payWay, boolean isWxPay) {
        Intent it = new Intent(context, cls);
        it.putExtra("payAmt", payAmt);
        it.putExtra("payway", payWay);
        it.putExtra("isWx", isWxPay);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    private void showQrcodeSuccess(GatewayResponse resp) {
        this.statusText.setText(this.getString(R.string.tips_pay_loading_qrcode_success));
        this.qrImage.setImageURI(Uri.parse(resp.getResultVal().getPicUrl()));
        this.outTradeNo = resp.getResultVal().getOutTradeNo();

        // The picture URL and trade number are set before polling starts, so the first query
        // already uses the new outTradeNo.
        this.scheduleQueryTick();
    }

    private void handleQueryFailed(final String msg) {

        // Only releases the in-flight flag; the next tick retries the query and the message is not
        // shown.
        isQuerying = false;
    }

    private void handleQuerySuccess(GatewayResponse resp) {

        isQuerying = false;
        // A successful query whose result is not yet paid changes nothing, and polling goes on.
        if (resp.getResultVal().isPaySuccess()) {
            this.paySuccess();
        }
    }


    private void checkPaymentStatus() {

        // 刷新订单信息
        if (!this.isFetchQrcodeSuccess) {
            // Before the prepay order has been accepted, a tap on the status text or query area
            // resends it, which is the retry that the failure message asks for.
            this.sendOrderPack();
        }

        // After payment, a tap reopens the send-to-client step until finishOrder has run.
        if (this.paySuccess && !this.finishedOrder) {
            this.paySuccess();
        }
    }

    private void exit() {

        if (this.paySuccess) {
            // Request code 100 is handled in onActivityResult, which finishes this screen when the
            // confirmation returns RESULT_OK.
            PopConfirmAcitivity.actionStartForResult(this, PopConfirmAcitivity.class, 100, getString(R.string.confirm_title_pay_suucess_exit),
                    getString(R.string.confirm_title_pay_suucess_exit_hint));
        } else {
            this.finish();
        }
    }

    private OrderPack buildOrderPack() {
        String payNo = "unknown";
        // Maps the channel to a short pay code; only the Official channel also depends on the
        // wallet, giving WX or ALI, and a null or unlisted channel keeps "unknown".
        if (payChannel == OnlinePaywayChannel.Official) {
            payNo = this.isWx ? "WX" : "ALI";
        } else if (payChannel == OnlinePaywayChannel.Duolabao) {
            payNo = "DLB";
        } else if (payChannel == OnlinePaywayChannel.Saobei) {
            payNo = "LcSb";
        } else if (payChannel == OnlinePaywayChannel.Leshua) {
            payNo = "LS";
        } else if (payChannel == OnlinePaywayChannel.Suixingfu) {
            payNo = "SXF";
        } else if (payChannel == OnlinePaywayChannel.CSRCBank) {
            payNo = "CSRC";
        }

        OrderPack orderPack = new OrderPack();
        orderPack.setPayNo(payNo);
        orderPack.setPayAmt(payAmt);
        // outTradeNo is null when this runs from onCreate, before any trade exists.
        orderPack.setOutFlowNo(outTradeNo);

        return orderPack;
    }

    private void bindBarcodeInput() {
        this.barcodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Submits on the Enter key, then returns true to mark the action handled.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    submitManualBarcode();
                    return true;
                }

                return false;
            }
        });

        // With TYPE_NULL, key events still fill the field while it is not set up for text editing;
        // focus is requested so those keys reach it.
        this.barcodeInput.setInputType(InputType.TYPE_NULL);
        this.barcodeInput.setFocusable(true);
        this.barcodeInput.setFocusableInTouchMode(true);

        this.barcodeInput.requestFocus();
    }

    private void initBaiShiTongScanner() throws IOException, InterruptedException {

        // The scanner is created once and reused; only init and the listener run again on each
        // call.
        if (this.scanner == null) {
            this.scanner = new SerialScanner();

        }

        // With no serial port configured the scanner is left uninitialised and only a toast is
        // shown.
        if (StringUtils.isNullOrTrimEmpty(this.appConfig.getSerialPort())) {
            showLongOrShortToast(this.getString(R.string.error_serial_port_empty));
            return;
        }
        this.scanner.init(this.appConfig.getSerialPort());
        this.scanner.setBaiShiTongScanDataReceivedListener(new SerialScanner.ScanListener() {
            @Override
            public void onDataReceived(String data) {
                // onBarcodeScanned changes views and the shared buffer, so every chunk is handed
                // to the UI thread.
                runOnUiThread(() -> onBarcodeScanned(data));
            }
        });
    }


    private void onCloseClicked(View view) {
        this.close();
    }

    private void onMsgClicked(View view) {
        this.clickMsg();
    }

    private void onQueryClicked(View view) {
        this.queryManual();
    }

    private void onQrcodeClicked(View view) {
        this.fetchQrcode();
    }

    /**
     * Collects serial chunks until they form a recognisable barcode; onBarcodeScanned appends to
     * it and clears it.
     */
    private StringBuffer barcodeBuffer = new StringBuffer();

    /**
     * Tries suffixes from longest to shortest and returns the first Alipay or WeChat match, so
     * leading noise is dropped; for "abC" where only "C" matches, i = 2 returns "C". With no match
     * the whole text is returned and the caller sees no match either.
     */
    private String findBarcodeSuffix(String text) {
        for (int i = 0; i < text.length(); i++) {
            String tail = text.substring(i);
            if (PayUtils.isAliBarcode(tail) || PayUtils.isWxBarcode(tail)) {
                return tail;
            }
        }
        return text;
    }

    private void fillAliBarcode(String barcode) {
        this.barcodeInput.setText(barcode);
    }

    private void fillWxBarcode(String barcode) {
        this.barcodeInput.setText(barcode);
    }

    /**
     * Serial data can arrive in pieces, so chunks build up in barcodeBuffer until the text, or its
     * tail, matches an Alipay or WeChat barcode. The buffer is cleared only on a match.
     */
    private void onBarcodeScanned(String barcode) {
        this.barcodeBuffer.append(barcode);
        String finalBarcode = findBarcodeSuffix(this.barcodeBuffer.toString());
        if (PayUtils.isAliBarcode(finalBarcode)) {
            this.barcodeBuffer.setLength(0);
            if (this.scanner != null) {
                // Stops the scanner so no further data arrives while this barcode is paid; a
                // failed payment sets it up again.
                this.scanner.destroy();
            }
            fillAliBarcode(finalBarcode);
            // The detected wallet replaces the one from the intent and decides the images and pay
            // code from here on.
            this.isWx = false;
            this.startBarcodePay(finalBarcode);
        } else if (PayUtils.isWxBarcode(finalBarcode)) {
            this.barcodeBuffer.setLength(0);
            if (this.scanner != null) {
                this.scanner.destroy();
            }

            fillWxBarcode(finalBarcode);
            this.isWx = true;
            this.startBarcodePay(finalBarcode);
        }
    }

    private void submitManualBarcode() {
        // Ignores Enter while a submission is in progress; the barcode success or failure callback
        // resets the flag.
        if (this.isScanning)
            return;
        this.isScanning = true;

        String barcode = this.barcodeInput.getText().toString().trim();

        // Only a barcode parsed as WeChat or Alipay starts payment; anything else clears the field
        // and allows a new entry.
        PayType payType = PayTypeParser.ParseBarcodePayType(barcode);
        if (payType == PayType.Wx) {
            this.isWx = true;
            this.startBarcodePay(barcode);
        } else if (payType == PayType.Ali) {
            this.isWx = false;
            this.startBarcodePay(barcode);
        } else {
            this.barcodeInput.setText(StringUtils.emptyString());
            this.isScanning = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the confirmation opened by exit uses request code 100; other results,
                // including the finish and send-to-client screens started with 0, are ignored.
                case 100: {
                    finish();
                }
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pop_pay);

        this.qrImage = findViewById(R.id.qrImageView);

        this.titleText = findViewById(R.id.title_view);
        this.tipText = findViewById(R.id.tip_view);

        this.statusText = findViewById(R.id.status_view);

        this.barcodeInput = findViewById(R.id.input_barcode);
        this.payInputLayout = findViewById(R.id.paytype_input_layout);

        this.findViewById(R.id.close_click_area).setOnClickListener((View view) -> this.onCloseClicked(view));

        this.findViewById(R.id.status_view).setOnClickListener((View view) -> this.onMsgClicked(view));

        this.findViewById(R.id.query_click_area).setOnClickListener((View view) -> this.onQueryClicked(view));

        this.qrImage.setOnClickListener((View view) -> this.onQrcodeClicked(view));

        Intent intent = this.getIntent();
        this.payAmt = intent.getStringExtra("payAmt");
        int payway = intent.getIntExtra("payway", 0);//支付通道
        try {
            // An out-of-range payway throws here and is swallowed, so payChannel stays null.
            this.payChannel = OnlinePaywayChannel.values()[payway];
        } catch (Exception ex) {
        }
        // Defaults to WeChat when the extra is missing.
        this.isWx = intent.getBooleanExtra("isWx", true);//是否是微信

        this.appConfig = ConfigDbHelper.getAppConfig(this);

        // The same PaymentPresenter is stored both in the inherited helper field and in
        // payPresenter.
        this.helper = this.payPresenter = new PaymentPresenter(this);


        this.orderSendPresenter = new OrderPackPresenter(this);
        // 隐藏支付输入 界面
        this.payInputLayout.setVisibility(View.GONE);

        // Placeholder and failure images follow the wallet chosen at start, so a failed image load
        // shows the matching retry picture.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setFadeDuration(800);
        if (isWx) {
            this.titleText.setText(this.getString(R.string.title_pay_wxpay));
            builder.setPlaceholderImage(R.drawable.wxpay_nor);
            builder.setFailureImage(R.drawable.wxpay_retry);
        } else {
            this.titleText.setText(this.getString(R.string.title_pay_alipay));
            builder.setPlaceholderImage(R.drawable.alipay_nor);
            builder.setFailureImage(R.drawable.alipay_retry);
        }

        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(this);


        qrImage.setHierarchy(builder.build());
        // The subject is the app name, the pay subject text and the dog number from the config in
        // brackets.
        this.orderSubject = this.getString(R.string.app_name) + this.getString(R.string.pay_subject) + "(" + appConfig.getDogNo() + ")";
        this.appName = this.getString(R.string.app_name);

        // Starts the flow: the prepay send's result decides whether the pay input appears or a
        // retry message is shown.
        this.sendOrderPack();
    }

    @Override
    protected boolean isBackKeyEnabled() {
        // Returns false as this activity's answer to the base class's back-key question.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.scanner != null) {
            this.scanner.destroy();
        }

        this.orderSendPresenter.onDestroy();

        // Removes pending ticker posts so no status query runs after the screen is gone.
        this.cancelQueryTick();
    }


    @Override
    public void showLoading() {
        this.showDftLoading();
    }

    @Override
    public void hideLoading() {
        this.hideDftLoading();
    }

    @Override
    public void hideLoading(String msg) {
        this.hideDftLoading(msg);
    }

    public void close() {

        this.exit();
    }

    public void clickMsg() {
        // The status-text tap and the query-area tap both end in checkPaymentStatus.
        this.checkPaymentStatus();
    }


    public void fetchQrcode() {

        this.requestQrcode();
    }

    public void queryManual() {
        this.checkPaymentStatus();
    }


    private void finishOrder(String payDate, String tableNo, String title, String printNo) {
        this.finishedOrder = true;
        // Marks the order finished before anything else, so a later status tap does not run
        // paySuccess again.
        this.statusText.setText(String.format("%s(%s)", this.getString(R.string.tips_submit_payinfo_success), payDate));

        ZzdcApplication.getInstance().getOrderPackManager().setTableNo(tableNo);
        // The table number is stored and the order pack saved before the finish screen opens with
        // the trade and print numbers.
        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(this);
        PopOrderFinishActivity.actionStartForResult(this, PopOrderFinishActivity.class, 0, this.outTradeNo, printNo, isWx, title);
    }

    private void openSendToClient() {
        // Passing false asks the presenter for the send URL of the order pack instead of sending
        // it as a prepay.
        String url = this.orderSendPresenter.getSendWxdcKcOrderPack(this.appConfig, this.buildOrderPack(), false);
        PopPaySuccessSendToClientActivity.actionStartForResult(this, PopPaySuccessSendToClientActivity.class, 0, this.payAmt, url, isWx, this.outTradeNo);
    }

    private void showSendError(String e) {
        this.statusText.setText(e);
    }

    @Override
    public void sendWxdcKcOrderSuccess(String payDate, String tableNo, String title, boolean isPrePay) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A prepay acceptance opens the payment input; otherwise the order is finished
                // with an empty print number.
                if (isPrePay) {
                    showPayInput();
                } else {
                    finishOrder(payDate, tableNo, title, StringUtils.emptyString());
                }
            }
        });
    }

    @Override
    public void sendWxdcKcOrderFailed(String msg, boolean isPrePay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPrePay) {
                    // The retry hint points at the status text, whose tap resends the order while
                    // no QR code has been requested.
                    setStatusText(msg + " " + getString(R.string.click_retry));
                } else {
                    showSendError(msg + " " + getString(R.string.click_retry));
                }
            }
        });
    }

    @Override
    public void sendWxdcKcOrderSuccessWithGuQing(String payDate, String tableNo, String title, boolean isPrePay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPrePay) {
                    showPayInput();
                } else {
                    // Unlike the plain success callback, this variant passes payDate as the print
                    // number.
                    finishOrder(payDate, tableNo, title, payDate);
                }
            }
        });
    }

    @Override
    public void sendFwyzlOrderSuccess(String payDate, String outTradeNo) {

    }

    @Override
    public void sendFwyzlOrderSuccessWithGuQing(String s, String s1) {

    }

    @Override
    public void sendPayInfoToClientFailed(String msg) {

    }

    @Override
    public void sendPayInfoToClientSuccess(String payDate) {

    }


    @Override
    public void fetchQrcodeSuccess(final GatewayResponse resp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showQrcodeSuccess(resp);
            }
        });
    }

    @Override
    public void fetchQrcodeFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showQrcodeFailed(msg);
            }
        });

    }

    @Override
    public void startBarcodeSuccess(final GatewayResponse resp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleBarcodeSuccess(resp);
            }
        });
    }

    @Override
    public void startBarcodeFailed(final GatewayResponse resp, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleBarcodeFailed(resp, msg);
            }
        });
    }

    @Override
    public void startQuery2Success(final GatewayResponse resp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleQuerySuccess(resp);
            }
        });
    }

    @Override
    public void startQuery2Failed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleQueryFailed(msg);
            }
        });
    }


    Runnable queryTicker = new Runnable() {
        @Override
        public void run() {
            try {
                queryPayStatus();
                // Reposts itself after each query; an exception skips the repost and ends this
                // chain of posts.
                handler.postDelayed(this, 1000);
            } catch (Exception ex) {

            }
        }
    };

    private void scheduleQueryTick() {
        if (this.handler == null) {
            this.handler = new Handler();
        }

        // Each call posts one more chain of the same Runnable; cancelQueryTick removes every
        // pending post of it, and isQuerying keeps concurrent chains to one query in flight.
        this.handler.postDelayed(this.queryTicker, 1000);
    }

    private void queryPayStatus() {
        if (this.paySuccess) {
            return;
        }

        if (this.isQuerying) {
            return;
        }

        this.isQuerying = true;
        // Queries whatever outTradeNo holds at this moment, so a later barcode response changes
        // the trade being polled.
        this.payPresenter.startQuery2(this.appConfig, this.payChannel, this.outTradeNo, StringUtils.emptyString());
    }


    private void cancelQueryTick() {
        if (this.handler != null) {
            this.handler.removeCallbacks(queryTicker);
        }

    }


    public void paySuccess() {
        // Polling is cancelled and the flag set first, so pending ticks and later QR code requests
        // do nothing.
        this.cancelQueryTick();

        this.paySuccess = true;
        if (isWx) {
            this.qrImage.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.wxpay_success));
        } else {
            this.qrImage.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.alipay_success));
        }

        // Hands the paid order to the send-to-client screen with the amount, URL, wallet and trade
        // number.
        this.openSendToClient();
    }
}
