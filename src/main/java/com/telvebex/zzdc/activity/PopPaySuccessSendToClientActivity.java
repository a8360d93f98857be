/*
 * Runs the screen shown after a payment succeeds. onCreate saves the current order pack, shows the
 * paid amount and the cart items, then asks OrderPackPresenter to send the order at once. The
 * presenter answers through the OrderSendView callbacks, and each one switches to the UI thread. A
 * failure lets the send button try again; a success records the suborder number, stores the table
 * number, saves the pack again and opens PopOrderFinishActivity. The print button turns the shared
 * order pack into fixed-width text lines and hands them to the USB printer chosen by the AppConfig
 * flags, while leaving the order needs a confirmation (request code 100) before the saved pack is
 * cleared and the app returns home.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;
import com.telvebex.zzdc.model.event.RefreshFoodInfoEvent;

import app.adapter.CartAdapter;
import app.order.FoodItem;
import app.order.TasteItem;
import app.presenter.OrderPackPresenter;
import contract.OrderSendPresenter;
import contract.OrderSendView;
import app.table.TextTable;
import app.column.LeftAlignedCell;
import app.column.RightAlignedCell;
import miladex.MilaDexPrinter;
import com.printer.android.usb.USBPrinter;
import app.printer.usb.RongRenPrinter;
import app.util.NumberUtils;
import app.util.StringUtils;
import device.printer.UsbPrinter;
import printer.VtopPrinter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopPaySuccessSendToClientActivity extends BaseActivity implements OrderSendView {
    TextView payAmountText;
    TextView statusText;
    private String payAmount;
    private String sendContent;
    private String outTradeNo;
    private boolean isWx;
    RecyclerView foodRecyclerView;
    private AppConfig appConfig;
    private OrderSendPresenter orderSender;
    /**
     * Text lines of the last receipt built. They are rebuilt on each print click and read later by
     * the printer callbacks, which run asynchronously.
     */
    private ArrayList printLines;
    private CartAdapter foodAdapter;
    /**
     * Suborder number from the last successful send. It stays null until then, so a receipt
     * printed earlier has no suborder line.
     */
    private String orderNoResult;
    /**
     * True while a send is in progress or after it has succeeded. A failed send clears it, so the
     * next send click starts a new send.
     */
    private boolean orderSendStarted;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    // button handler ...
    private void onPrintClick(final View view) {
        // The lines must be built before dispatch, because every printer path prints the
        // printLines field, including callbacks that fire later. When no device flag matches, the
        // lines are built but nothing prints and no message is shown.
        buildPrintLines();
        //印刷
        if (appConfig.isBaiShiTongDevice()) {
            printViaBaiShi();
        } else if (appConfig.isZhibaichuanDevice()) {
            printViaBaiShi();
        } else if (appConfig.isMiladexDevice()) {
            printViaMilaDex();
        } else if (appConfig.isVTOPDevice() || appConfig.isZhibaichuanB3Device()) {
            printViaVtop();
        } else if (appConfig.isRongrenDevice()) {
            printViaRongRen();
        }
    }

    private void onSendClick(final View view) {
        sendOrderOnce();
    }

    private void onExitClick(final View view) {
        exit();
    }

    /**
     * Guards against duplicate sends. onCreate already starts a send, so this only sends again
     * after sendWxdcKcOrderFailed has cleared orderSendStarted; while a send is pending or after
     * it succeeded, clicks do nothing.
     */
    private void sendOrderOnce() {
        if (!orderSendStarted) {
            sendOrderToServer();
        }
    }

    // 设置菜品明细记录
    private TextTable buildReceipt() {
        // Builds the receipt from the shared order pack: an optional taste line, a header, one row
        // per food item plus an optional memo row, then totals, payment and trade details. Column
        // widths come from the page width by integer division; for a 48-character page the name
        // column is 48/2-6 = 18 and each of the three number columns is ((48/6)+2)*2/2 = 10, which
        // fills 18+30 = 48.
        int printerPageWidth = appConfig.getPrinterPageWidthVal();
        //购物名称字符长度的计算
        int shopNameWidth2 = (printerPageWidth / 2) - 6;
        //菜品数量，价格字符长度的计算
        int shopNumberWidth2 = ((printerPageWidth / 6) + 2) * 2;
        OrderPackManager orderPackManager = ZzdcApplication.getInstance().getOrderPackManager();
        TextTable receiptTable = new TextTable(printerPageWidth);
        //口味
        ArrayList<TasteItem> tasteList = orderPackManager.getTasteList();
        // The taste line appears only when at least one taste is selected. Names are joined with
        // commas and the trailing comma is trimmed, so "A,B," becomes "A,B".
        if (tasteList != null) {
            StringBuffer buffer = new StringBuffer();
            for (TasteItem tasteItem : tasteList) {
                if (tasteItem.isSelected()) {
                    buffer.append(tasteItem.getTasteName() + ",");
                }
            }
            if (buffer.length() > 0) {
                String tasteNames = StringUtils.trimEnd(buffer.toString(), ",");
                receiptTable.addLineRepeatChar(' ');
                String tasteTitle = getString(R.string.taste) + tasteNames;
                LeftAlignedCell tasteTitleTC = new LeftAlignedCell(tasteTitle, ' ', printerPageWidth);
                receiptTable.addColumnsToRow(tasteTitleTC);
            }
        }
        //头
        receiptTable.addLineRepeatChar('-');
        String goodsNameTitle = getString(R.string.goods_name);
        LeftAlignedCell cell0 = new LeftAlignedCell(goodsNameTitle, ' ', shopNameWidth2);
        String quantityTitle = getString(R.string.quantity);
        RightAlignedCell cell1 = new RightAlignedCell(quantityTitle, ' ', shopNumberWidth2 / 2);
        String priceTitle = getString(R.string.price);
        RightAlignedCell cell2 = new RightAlignedCell(priceTitle, ' ', shopNumberWidth2 / 2);
        String amountTitle = getString(R.string.amount);
        RightAlignedCell cell3 = new RightAlignedCell(amountTitle, ' ', shopNumberWidth2 / 2);
        // Header row, whose four widths match the plain food rows so each title sits above its
        // column.
        receiptTable.addColumnsToRow(cell0, cell1, cell2, cell3);
        //线
        receiptTable.addLineRepeatChar('-');
        //主体
        List<FoodItem> foodItems = orderPackManager.getAllFoodInfoInOrderList();
        for (FoodItem foodItem : foodItems) {
            //单品名称，数量，单价,套餐明细
            if (foodItem.isSuitDetail()) {
                // Suit detail rows show a quantity but no price or amount. Inside a suit group the
                // quantity per suit is multiplied by the group's sale quantity (2 per suit times 3
                // suits gives 6), then formatted at one place by NumberUtils.
                String quantity = foodItem.isInSuitGroup() ? NumberUtils.transRoundDownPlainString(foodItem.getFoodQtyInSuit() * foodItem.getSuitGroupSaleQty(), 1) : NumberUtils.transRoundDownPlainString(foodItem.getFoodQtyInSuit(), 1);
                // A 2-character indent plus a name column of width/2-8 keeps this row as wide as a
                // plain row: for 48 that is 2+16+30 = 48, against 18+30.
                LeftAlignedCell cell_0 = new LeftAlignedCell("  ", ' ', 2);
                LeftAlignedCell cell_1 = new LeftAlignedCell("(" + getString(R.string.suit_package_name) + ")" + foodItem.foodNameWithSize(), ' ', (printerPageWidth / 2) - 8);
                RightAlignedCell cell4 = new RightAlignedCell(quantity, ' ', shopNumberWidth2 / 2);
                RightAlignedCell cell5 = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                RightAlignedCell cell6 = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                receiptTable.addColumnsToRow(cell_0, cell_1, cell4, cell5, cell6);
            } else {
                LeftAlignedCell _cell_0_ = new LeftAlignedCell(foodItem.foodNameWithSize(), ' ', shopNameWidth2);
                String saleQty = NumberUtils.transRoundDownPlainString(foodItem.getSaleQty(), 1);
                String capContentN1 = foodItem.getDisplaySalePrice();
                // The subtotal is formatted at two places with half-up rounding, while quantities
                // use the round-down formatter at one place.
                String subTotalPrice = NumberUtils.transRoundHalfUpPlainString(foodItem.computeSubTotalPrice(), 2);
                RightAlignedCell _cellN1_ = new RightAlignedCell(saleQty, ' ', shopNumberWidth2 / 2);
                RightAlignedCell _cellN2_ = new RightAlignedCell(capContentN1, ' ', shopNumberWidth2 / 2);
                RightAlignedCell _cellN3_ = new RightAlignedCell(subTotalPrice, ' ', shopNumberWidth2 / 2);

                receiptTable.addColumnsToRow(_cell_0_, _cellN1_, _cellN2_, _cellN3_);
            }

            //单品口味
            String foodMemo = foodItem.getTastePrintContent(getString(R.string.food_memo));
            if (!StringUtils.isNullOrTrimEmpty(foodMemo)) {
                if (foodItem.isSuitDetail()) {//套餐单品口味
                    LeftAlignedCell cell_0 = new LeftAlignedCell("  ", ' ', 2);
                    LeftAlignedCell cell_1 = new LeftAlignedCell(foodItem.getTastePrintContent(getString(R.string.food_memo)), ' ', (printerPageWidth / 2) - 8);
                    RightAlignedCell cell4 = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                    RightAlignedCell cell5 = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                    RightAlignedCell cell6 = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                    receiptTable.addColumnsToRow(cell_0, cell_1, cell4, cell5, cell6);
                } else {//普通菜品口味
                    LeftAlignedCell _cell_0_ = new LeftAlignedCell(foodItem.getTastePrintContent(getString(R.string.food_memo)), ' ', shopNameWidth2);
                    RightAlignedCell _cellN1_ = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                    RightAlignedCell _cellN2_ = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);
                    RightAlignedCell _cellN3_ = new RightAlignedCell(StringUtils.emptyString(), ' ', shopNumberWidth2 / 2);

                    receiptTable.addColumnsToRow(_cell_0_, _cellN1_, _cellN2_, _cellN3_);
                }
            }
        }
        //分隔线
        receiptTable.addLineRepeatChar('-');

        //合計数量と金額
        String totalCountTitle = getString(R.string.count);
        LeftAlignedCell cell0t = new LeftAlignedCell(totalCountTitle, ' ', shopNameWidth2);
        String orderTotalQtyEnd = NumberUtils.transRoundDownPlainString(orderPackManager.getOrderListTotalQty(), 1);
        RightAlignedCell cell1t = new RightAlignedCell(orderTotalQtyEnd, ' ', shopNumberWidth2 / 2);

        String payGoodAmt = orderPackManager.computeOrderListTotalPriceDesc();
        // This amount cell is the full shopNumberWidth2 wide, so it spans the price and amount
        // columns: for a 48 page, 18+10+20 = 48.
        RightAlignedCell cell3t = new RightAlignedCell(payGoodAmt, ' ', shopNumberWidth2);
        receiptTable.addColumnsToRow(cell0t, cell1t, cell3t);
        receiptTable.addLineRepeatChar('-');
        //合計金額描述
        String totalN2 = getString(R.string.all_money) + orderPackManager.computeOrderListTotalPriceDesc();
        LeftAlignedCell cellt1 = new LeftAlignedCell(totalN2, ' ', printerPageWidth);
        receiptTable.addColumnsToRow(cellt1);
        String pay;
        if (isWx) {
            pay = getString(R.string.pay_wechat) + orderPackManager.computeOrderListTotalPriceDesc();
        } else {
            pay = getString(R.string.pay_alipay) + orderPackManager.computeOrderListTotalPriceDesc();
        }
        LeftAlignedCell cellt2 = new LeftAlignedCell(pay, ' ', printerPageWidth);
        receiptTable.addColumnsToRow(cellt2);


        //支付信息
        String outTradeNoDesc = getString(R.string.out_trade_no) + outTradeNo;
        LeftAlignedCell cellt5 = new LeftAlignedCell(outTradeNoDesc, ' ', printerPageWidth);
        receiptTable.addColumnsToRow(cellt5);
        // The suborder line is added only once a successful send has filled orderNoResult with a
        // value that is not blank.
        if (!StringUtils.isNullOrTrimEmpty(orderNoResult)) {
            //子订单编号
            String orderNoDesc = getString(R.string.suborder_no) + orderNoResult;
            LeftAlignedCell cellt6 = new LeftAlignedCell(orderNoDesc, ' ', printerPageWidth);
            receiptTable.addColumnsToRow(cellt6);
        }

        //交易时间封装
        String timeDesc = getString(R.string.trade_time) + getCurrentTime();
        LeftAlignedCell cellt7 = new LeftAlignedCell(timeDesc, ' ', printerPageWidth);
        receiptTable.addColumnsToRow(cellt7);
        String foot = getString(R.string.other_msg);
        LeftAlignedCell cellt8 = new LeftAlignedCell(foot, ' ', printerPageWidth);
        receiptTable.addColumnsToRow(cellt8);
        return receiptTable;
    }

    private String getReceiptTitle() {
        return getString(R.string.receipt);
    }

    private void buildPrintLines() {
        // Keeps only the rendered lines; the TextTable itself is not stored.
        printLines = buildReceipt().getPrintLineArray();
    }

    // 获取时间
    private String getCurrentTime() {
        return dateFormat.format(new Date());
    }

    /**
     * Synchronous path that prints the title, the body lines, the configured tail lines and then
     * calls finishPrint, in that order.
     */
    private void printViaBaiShi() {
        UsbPrinter usbPrinter = new UsbPrinter(this);
        usbPrinter.init();
        usbPrinter.printTitle(appConfig.getPrintStoreName(), getReceiptTitle(), getString(R.string.defthank));
        usbPrinter.printData(printLines);
        usbPrinter.printLine(appConfig.getPrintTailLines());
        usbPrinter.finishPrint();
    }

    private void printViaMilaDex() {
        final MilaDexPrinter printer = new MilaDexPrinter(this);
        // The listener is set before init so that the callback is already in place. Printing
        // happens only when onPrintOk reports the device ready, and the connection is closed after
        // finishing.
        printer.setMilaDexPrintListener(new MilaDexPrinter.MilaDexPrintListener() {

            @Override
            public void onPrintLog(String log) {

            }

            @Override
            public void onPrintOk(USBPrinter printerDevice) {
                //step 1
                printer.printTitle(appConfig.getPrintStoreName(), getReceiptTitle(), getString(R.string.defthank));
                //step 2
                printer.printData(printLines);
                //step 3
                printer.printLine(appConfig.getPrintTailLines());
                //step 4
                printer.finishPrint();
                //step 5
                printer.closeConnection();
            }
        });
        printer.init();
    }

    private void printViaRongRen() {
        final RongRenPrinter printer = new RongRenPrinter(this);
        // Each failure callback shows its message as a toast. Printing runs only in onOpen, after
        // openUsbDriver on the configured port has opened the device.
        printer.setRongRenPrinterListener(new RongRenPrinter.PrinterListener() {
            @Override
            public void onDeviceNotFound(String message) {
                showLongOrShortToast(message);
            }

            @Override
            public void onNoPermission(String message) {
                showLongOrShortToast(message);
            }

            @Override
            public void onOpen(String message) {
                //step 1
                printer.printTitle(appConfig.getPrintStoreName(), getReceiptTitle(), getString(R.string.defthank));
                //step 2
                printer.printData(printLines);
                //step 3
                printer.printLine(appConfig.getPrintTailLines());
                //step 4
                printer.finishPrint(appConfig);
            }

            @Override
            public void onOpenFailed(String message) {
                showLongOrShortToast(message);
            }

            @Override
            public void onPrintFailed(String message) {
                showLongOrShortToast(message);
            }

            @Override
            public void onClose(String message) {

            }
        });
        printer.openUsbDriver(appConfig.getUsbPort());
    }

    private void printViaVtop() {
        // Building or starting VtopPrinter can throw UnsatisfiedLinkError or NoClassDefFoundError
        // when its native or class dependencies cannot be loaded on the device. Both are caught
        // and shown as the USB error tip instead of ending the activity.
        try {
            final VtopPrinter vtopPrinter = new VtopPrinter(PopPaySuccessSendToClientActivity.this);
            // Unlike the other paths, this one half-cuts the paper before finishPrint; a failed
            // start is shown as a toast through onPrintNotOk.
            vtopPrinter.setVtopPrintInitListener(new VtopPrinter.VtopPrintInitListener() {
                @Override
                public void onInitSuccess() {
                    //step 1
                    vtopPrinter.printTitle(appConfig.getPrintStoreName(), getReceiptTitle(), getString(R.string.defthank));
                    //step 2
                    vtopPrinter.printData(printLines);
                    //step 3
                    vtopPrinter.printLine(appConfig.getPrintTailLines());
                    //step 4
                    vtopPrinter.halfCutPaper();
                    //step 5
                    vtopPrinter.finishPrint();
                }

                @Override
                public void onPrintNotOk(String reason) {
                    showLongOrShortToast(reason);
                }
            });
            vtopPrinter.init(appConfig.getUsbPort());
        } catch (UnsatisfiedLinkError e) {
            showLongOrShortToast(getString(R.string.usb_error_tip));
        } catch (NoClassDefFoundError e) {
            showLongOrShortToast(getString(R.string.usb_error_tip));
        }
    }

    @Override
    public void sendWxdcKcOrderFailed(final String msg, boolean isWx) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String desc = String.format("%s(%s)%s", getString(R.string.txt_send_to_client_failed), msg, getString(R.string.resend));
                orderSendStarted = false;
                showStatus(desc);
            }
        });
    }

    @Override
    public void sendWxdcKcOrderSuccess(final String tradeTypeDesc, final String tableNo, final String suborder, boolean isWx) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishOrderAndNavigate(tradeTypeDesc, tableNo, suborder, StringUtils.emptyString());
            }
        });
    }

    @Override
    public void sendWxdcKcOrderSuccessWithGuQing(final String tradeTypeDesc, final String tableNo, final String suborder, boolean isWx) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishOrderAndNavigate(tradeTypeDesc, tableNo, suborder, tradeTypeDesc);
            }
        });
    }

    @Override
    public void sendFwyzlOrderSuccess(String tradeTypeDesc, String fwyzlOrderInfo) {
    }

    @Override
    public void sendFwyzlOrderSuccessWithGuQing(String tradeTypeDesc, String fwyzlOrderInfo) {
    }


    @Override
    protected void onCreate(final Bundle b) {
        // Must come before super.onCreate and setContentView, since a window feature cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(b);

        setContentView(R.layout.pop_pay_succ_sendto_client);

        foodRecyclerView = findViewById(R.id.food_recycle);
        payAmountText = findViewById(R.id.txt_header_content);
        statusText = findViewById(R.id.txt_status);
        findViewById(R.id.btn_print).setOnClickListener(this::onPrintClick);
        findViewById(R.id.btn_send).setOnClickListener(this::onSendClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onExitClick);

        Intent intent = getIntent();
        payAmount = intent.getStringExtra("payAmt");
        sendContent = intent.getStringExtra("sendContent");
        // A missing isWx extra defaults to true, so the receipt then labels the payment as WeChat.
        isWx = intent.getBooleanExtra("isWx", true);
        outTradeNo = intent.getStringExtra("outTradeNo");

        appConfig = ConfigDbHelper.getAppConfig(this);
        orderSender = new OrderPackPresenter(this);

        // The pack is saved before the send starts, so the order is stored even if sending fails
        // or the screen is left.
        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(this);
        payAmountText.setText(String.format("%s%s", getString(R.string.txt_rt_amount), payAmount));

        getFoodAdapter();

        // The first send starts on its own; the send button only retries it.
        sendOrderToServer();
    }

    private void sendOrderToServer() {
        // The flag is set before the request goes out, so sendOrderOnce ignores clicks while the
        // send is pending.
        orderSendStarted = true;
        statusText.setText(getString(R.string.txt_send_to_client_ing));
        orderSender.sendWxdcKcOrderPack(appConfig, sendContent, false);
    }

    private void showStatus(String msg) {
        statusText.setText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter that this view is gone, once the activity has been torn down.
        orderSender.onDestroy();
    }

    @Override
    protected boolean isBackKeyEnabled() {
        // Reports the back key as disabled to BaseActivity; leaving goes through the close
        // button's confirmation instead.
        return false;
    }

    private void finishOrderAndNavigate(String tradeTypeDesc, String tableNo, String suborder, String resultMsg) {
        orderNoResult = suborder;
        // Marks the send as done, so sendOrderOnce never sends the same order again.
        orderSendStarted = true;
        String desc = String.format("%s(%s)", getString(R.string.txt_send_to_client_succ), tradeTypeDesc);
        statusText.setText(desc);

        // The table number from the reply is stored before the pack is saved, so the saved copy
        // includes it.
        ZzdcApplication.getInstance().getOrderPackManager().setTableNo(tableNo);

        ZzdcApplication.getInstance().getOrderPackManager().saveOrderPack(PopPaySuccessSendToClientActivity.this);

        // onActivityResult does not handle request code 0, so the finish screen's result causes no
        // action here.
        PopOrderFinishActivity.actionStartForResult(PopPaySuccessSendToClientActivity.this, PopOrderFinishActivity.class, 0, outTradeNo, resultMsg, isWx, suborder);
    }

    /**
     * The first call creates the adapter and wires the RecyclerView; later calls only refresh its
     * data from the order pack.
     */
    private CartAdapter getFoodAdapter() {
        if (foodAdapter == null) {
            foodAdapter = new CartAdapter(ZzdcApplication.getInstance().getOrderPackManager()
                    .getAllFoodInfoInOrderList(), this, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
            foodRecyclerView.setLayoutManager(layoutManager);
            foodRecyclerView.setItemAnimator(new DefaultItemAnimator());
            foodRecyclerView.setAdapter(foodAdapter);
        } else {
            foodAdapter.updateData(ZzdcApplication.getInstance().getOrderPackManager()
                    .getAllFoodInfoInOrderList());
        }
        return foodAdapter;
    }

    /**
     * The context must be an Activity, because it is cast in order to start for a result. The
     * extra keys must match the ones read in onCreate.
     */
    public static void actionStartForResult(Context context, Class<?> popActivityClass, int requestCode, String payAmt, String sendContent, boolean isWx, String outTradeNo) {
        Intent intent = new Intent(context, popActivityClass);
        intent.putExtra("payAmt", payAmt);
        intent.putExtra("sendContent", sendContent);
        intent.putExtra("isWx", isWx);
        intent.putExtra("outTradeNo", outTradeNo);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void exit() {
        // Request code 100 ties this confirmation to onActivityResult, which exits only when the
        // confirmation returns RESULT_OK.
        PopConfirmAcitivity.actionStartForResult(PopPaySuccessSendToClientActivity.this, PopConfirmAcitivity.class, 100, getString(R.string.confirm), getString(R.string.sure_exit_current_order));
    }

    public void exitToRoot() {
        // Clears both the saved copy and the live order list, posts refresh events for the food
        // list and the bottom summary, then returns to the home screen.
        ZzdcApplication.getInstance().getOrderPackManager().clearSavedOrderPack(this);
        ZzdcApplication.getInstance().getOrderPackManager().finishOrderList();
        EventBus.getDefault().post(new RefreshFoodInfoEvent());
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());
        ZzdcApplication.getInstance().navToHomeOnRoot(PopPaySuccessSendToClientActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled confirmation, leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                exitToRoot();
            }
        }
    }

    @Override
    public void hideLoading() {
        hideDftLoading();
    }

    @Override
    public void hideLoading(String s) {
        hideDftLoading(s);
    }

    @Override
    public void showLoading() {
        showDftLoading();
    }
}
