/*
 * Shows the order-completed popup after a payment: it displays the order and payment numbers,
 * prints a receipt on whichever printer type the config selects, and may play a success sound.
 * Once the popup closes, it clears the current order and returns to the home screen. Callers start
 * it through actionStartForResult, whose extras onCreate reads back into fields. onCreate builds
 * the receipt text once into printLines; the automatic print and the single manual reprint both
 * use those lines. The confirm button and a one-second countdown both end in confirm(); onDestroy
 * stops the countdown and releases the sound player.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;
import com.telvebex.zzdc.model.event.BottomSummaryUpdateEvent;
import com.telvebex.zzdc.model.event.RefreshFoodInfoEvent;

import app.order.FoodItem;
import app.order.TasteItem;
import device.printer.UsbPrinter;
import app.table.TextTable;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.printer.usb.RongRenPrinter;
import miladex.MilaDexPrinter;
import com.printer.android.usb.USBPrinter;
import app.column.LeftAlignedCell;
import app.column.RightAlignedCell;
import printer.VtopPrinter;
import v2.PaySoundPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PopOrderFinishActivity extends BaseActivity {

    /**
     * Payment trade number from the intent; it is shown in the info text and printed on the
     * receipt.
     */
    private String payOutTradeNo;
    /**
     * Text from the "guQingMsg" extra, placed at the very start of the info text with no separator
     * after it.
     */
    private String guQingMsg;
    /**
     * Chooses which "paid" label the receipt prints; onCreate defaults it to true when the extra
     * is absent.
     */
    private boolean isWx;
    /**
     * Optional POS flow number; when null or blank it is left out of both the info text and the
     * receipt.
     */
    private String posEndFlowNo;
    /**
     * Filled once in onCreate and reused by every printer path, so a reprint repeats the same
     * lines, including the original print time.
     */
    private ArrayList printLines;
    private AppConfig appConfig;
    private PaySoundPlayer paySoundPlayer;
    /**
     * Only used from formatNowTime, which runs while the receipt is built in onCreate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Decremented before each label update, so the button first shows 29 and confirm runs on the
     * thirtieth tick, about 30 seconds after onCreate.
     */
    private int countdownSeconds = 30;
    private final int intervalMillis = 1000;
    private final Handler handler = new Handler();
    /**
     * Each run reposts itself with postDelayed, so at most one tick is pending at a time;
     * onDestroy cancels that pending tick.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            try {
                countdownSeconds--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setText(String.format(
                                "%s(%ds)",
                                getString(R.string.fragment_confirm),
                                countdownSeconds
                        ));
                    }
                });

                // Reaching zero calls confirm and does not repost, which ends the countdown.
                if (countdownSeconds <= 0) {
                    confirm();
                } else {
                    handler.postDelayed(this, intervalMillis);
                }
            } catch (Exception ex) {
                // On any exception the tick is still rescheduled, so the countdown keeps running;
                // the decrement already happened, so no second is repeated.
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    @Override
    protected boolean isBackKeyEnabled() {
        // Reports the back key as disabled; the confirm button and the countdown are the ways out
        // shown here.
        return false;
    }

    TextView titleView;
    TextView infoView;
    TextView tableNoView;

    Button confirmButton;

    private void onConfirmClick(View view)
    {
        confirm();
    }

    TextView printTriggerView;

    private void onPrintClick(View view)
    {
        // Hiding the trigger after the first tap allows only one manual reprint per popup.
        printTriggerView.setVisibility(View.INVISIBLE);
        printByDeviceType(true);
    }

    /**
     * The first matching device flag wins, so the order of checks matters if several flags are
     * set; with no match, nothing is printed.
     */
    private void printByDeviceType(boolean isCalledByClickAction)
    {
        if (appConfig.isBaiShiTongDevice())
        {
            printWithPosPrinter();
        }
        else if (appConfig.isZhibaichuanDevice())
        {
            printWithPosPrinter();
        }
        else if (appConfig.isMiladexDevice())
        {
            printWithMilaDexPrinter();
        }
        else if (appConfig.isVTOPDevice() || appConfig.isZhibaichuanB3Device())
        {
            printWithVtopPrinter();
        }
        else if (appConfig.isRongrenDevice())
        {
            printWithRongRenPrinter();
        }
    }

    private void printWithPosPrinter()
    {
        // Synchronous path: the printer is initialised, then receives title, body lines and tail
        // lines before finishPrint.
        UsbPrinter usbPrinter = new UsbPrinter(this);
        usbPrinter.init();
        usbPrinter.printTitle(
                appConfig.getPrintStoreName(),
                buildTableNoText(),
                getString(R.string.spf_title_order)
        );

        usbPrinter.printData(printLines);
        usbPrinter.printLine(appConfig.getPrintTailLines());

        usbPrinter.finishPrint();
    }

    private void printWithMilaDexPrinter()
    {
        final MilaDexPrinter milaDexPrinter = new MilaDexPrinter(this);
        // The listener is set before init, and printing happens only inside onPrintOk, which also
        // closes the connection afterwards.
        milaDexPrinter.setMilaDexPrintListener(new MilaDexPrinter.MilaDexPrintListener()
        {
            @Override
            public void onPrintOk(USBPrinter milaDexPrinterDevice)
            {
                milaDexPrinter.printTitle(
                        appConfig.getPrintStoreName(),
                        buildTableNoText(),
                        getString(R.string.spf_title_order)
                );

                milaDexPrinter.printData(printLines);
                milaDexPrinter.printLine(appConfig.getPrintTailLines());

                milaDexPrinter.finishPrint();

                milaDexPrinter.closeConnection();
            }

            @Override
            public void onPrintLog(String log)
            {

            }
        });

        milaDexPrinter.init();
    }

    private void printWithRongRenPrinter()
    {
        final RongRenPrinter usbPrinter = new RongRenPrinter(this);

        // Printing happens only in onOpen, after openUsbDriver succeeds; every failure callback
        // just shows its message as a toast.
        usbPrinter.setRongRenPrinterListener(new RongRenPrinter.PrinterListener() {
            @Override
            public void onDeviceNotFound(String msg) {
                showLongOrShortToast(msg);
            }

            @Override
            public void onNoPermission(String msg) {
                showLongOrShortToast(msg);
            }

            @Override
            public void onOpen(String msg) {

                usbPrinter.printTitle(
                    appConfig.getPrintStoreName(),
                    buildTableNoText(),
                    getString(R.string.spf_title_order)
                );

                usbPrinter.printData(printLines);
                usbPrinter.printLine(appConfig.getPrintTailLines());

                usbPrinter.finishPrint(appConfig);
            }

            @Override
            public void onOpenFailed(String msg) {
                showLongOrShortToast(msg);
            }

            @Override
            public void onPrintFailed(String msg) {
                showLongOrShortToast(msg);
            }

            @Override
            public void onClose(String msg) {

            }
        });

        usbPrinter.openUsbDriver(appConfig.getUsbPort());
    }

    private void printWithVtopPrinter()
    {
        try {
            // Loading this printer can fail with UnsatisfiedLinkError or NoClassDefFoundError when
            // its native or class support is missing; the catch turns that into a toast instead of
            // a crash.
            final VtopPrinter vtopPrinter = new VtopPrinter(this);
            vtopPrinter.setVtopPrintInitListener(new VtopPrinter.VtopPrintInitListener() {
                @Override
                public void onInitSuccess() {

                    vtopPrinter.printTitle(
                        appConfig.getPrintStoreName(),
                        buildTableNoText(),
                        getString(R.string.spf_title_order)
                    );

                    vtopPrinter.printData(printLines);
                    vtopPrinter.printLine(appConfig.getPrintTailLines());

                    // Only this printer path cuts the paper before finishing.
                    vtopPrinter.halfCutPaper();
                    vtopPrinter.finishPrint();
                }

                @Override
                public void onPrintNotOk(String msg) {
                    showLongOrShortToast(msg);
                }
            });

            vtopPrinter.init(appConfig.getUsbPort());
        }
        catch(java.lang.UnsatisfiedLinkError | NoClassDefFoundError ex)
        {
            showLongOrShortToast(getString(R.string.toast_call_printer_not_support));
        }
    }

    /**
     * Column widths come from the page width. For 48: foodNameWidth = 24 - 6 = 18 and
     * countSubPrice = 8 + 2 = 10, so the header row is 18+10+10+10 = 48. priceSubPrice = 20 spans
     * the last two columns in the total row.
     */
    private TextTable buildPrintContent()
    {
        int pageWidth = appConfig.getPrinterPageWidthVal();
        int foodNameWidth = pageWidth/2 - 6;

        int countSubPrice = pageWidth/6 + 2;//字数
        int priceSubPrice = countSubPrice*2;//总额

        OrderPackManager orderPackManager = ZzdcApplication.getInstance().getOrderPackManager();
        TextTable table = new TextTable(pageWidth);

        ArrayList<TasteItem> tasteItemList = orderPackManager.getTasteList();
        // Selected taste names are joined with commas, and the trailing comma is trimmed. The
        // taste line, preceded by a space-filled separator, is added only if at least one taste is
        // selected.
        if (tasteItemList != null)
        {
            StringBuffer tasteBuffer = new StringBuffer();
            for(TasteItem tasteItem : tasteItemList)
            {
                if (tasteItem.isSelected())
                {
                    tasteBuffer.append(tasteItem.getTasteName()).append(',');
                }
            }

            if (tasteBuffer.length() > 0)
            {
                String tasteString = StringUtils.trimEnd(tasteBuffer.toString(), ",");

                table.addLineRepeatChar(' ');
                table.addColumnsToRow(new LeftAlignedCell(
                        getString(R.string.spf_field_taste)+tasteString,
                        ' ',
                        pageWidth));
            }
        }

        //表头
        table.addLineRepeatChar('-');

        table.addColumnsToRow(
                new LeftAlignedCell(getString(R.string.spf_field_foodName),' ',foodNameWidth),
                new RightAlignedCell(getString(R.string.spf_field_foodCount),' ', countSubPrice),
                new RightAlignedCell(getString(R.string.spf_field_foodSalePrice),' ', countSubPrice),
                new RightAlignedCell(getString(R.string.spf_field_foodTotalPrice),' ', countSubPrice)
        );

        //内容
        table.addLineRepeatChar('-');

        for (FoodItem foodItem : orderPackManager.getAllFoodInfoInOrderList())
        {
            if (foodItem.isSuitDetail())
            {
                // Inside a suit group, the quantity is the per-suit quantity times the group's
                // sale quantity, e.g. 2 × 3 gives "6". Each count is rounded down to one decimal.
                String foodCount = foodItem.isInSuitGroup() ?
                        NumberUtils.transRoundDownPlainString(foodItem.getFoodQtyInSuit() * foodItem.getSuitGroupSaleQty(), 1)
                        : NumberUtils.transRoundDownPlainString(foodItem.getFoodQtyInSuit(), 1);

                //name qty salePrice subPrice
                LeftAlignedCell cell0 = new LeftAlignedCell(
                        "  ",//缩进
                        ' ',
                        2);

                LeftAlignedCell cell1 = new LeftAlignedCell(
                        "("+getString(R.string.spf_field_suit)+")"+foodItem.foodNameWithSize(),
                        ' ',
                        pageWidth/2 - 2 - 6);

                RightAlignedCell cell2 = new RightAlignedCell(
                        foodCount,
                        ' ',
                        countSubPrice
                );

                RightAlignedCell cell3 = new RightAlignedCell(
                        StringUtils.emptyString(),
                        ' ',
                        countSubPrice
                );

                RightAlignedCell cell4 = new RightAlignedCell(
                        StringUtils.emptyString(),
                        ' ',
                        countSubPrice
                );

                table.addColumnsToRow(cell0, cell1, cell2, cell3, cell4);
            }
            else
            {
                LeftAlignedCell cell1 = new LeftAlignedCell(
                    foodItem.foodNameWithSize(),
                    ' ',
                    foodNameWidth
                );

                RightAlignedCell cell2 = new RightAlignedCell(
                        NumberUtils.transRoundDownPlainString(foodItem.getSaleQty(), 1),
                        ' ',
                        countSubPrice
                );

                RightAlignedCell cell3 = new RightAlignedCell(
                        foodItem.getDisplaySalePrice(),
                        ' ',
                        countSubPrice
                );

                RightAlignedCell cell4 = new RightAlignedCell(
                        NumberUtils.transRoundHalfUpPlainString(foodItem.computeSubTotalPrice(), 2),
                        ' ',
                        countSubPrice
                );

                table.addColumnsToRow(cell1, cell2, cell3, cell4);
            }

            // A non-blank taste text gets its own row under the item, in the name column with the
            // other columns left blank, and is indented like its item.
            if (!StringUtils.isNullOrTrimEmpty(foodItem.getTastePrintContent(getString(R.string.spf_field_food_taste))))
            {
                if (foodItem.isSuitDetail())
                {
                    LeftAlignedCell cell0 = new LeftAlignedCell(
                            "  ",//缩进
                            ' ',
                            2);

                    LeftAlignedCell cell1 = new LeftAlignedCell(
                            foodItem.getTastePrintContent(getString(R.string.spf_field_food_taste)),
                            ' ',
                            pageWidth/2 - 2 - 6);

                    RightAlignedCell cell2 = new RightAlignedCell(
                            StringUtils.emptyString(),
                            ' ',
                            countSubPrice
                    );

                    RightAlignedCell cell3 = new RightAlignedCell(
                            StringUtils.emptyString(),
                            ' ',
                            countSubPrice
                    );

                    RightAlignedCell cell4 = new RightAlignedCell(
                            StringUtils.emptyString(),
                            ' ',
                            countSubPrice
                    );

                    table.addColumnsToRow(cell0, cell1, cell2, cell3, cell4);
                }
                else
                {
                    LeftAlignedCell cell1 = new LeftAlignedCell(
                            foodItem.getTastePrintContent(getString(R.string.spf_field_food_taste)),
                            ' ',
                            foodNameWidth);

                    RightAlignedCell cell2 = new RightAlignedCell(
                            StringUtils.emptyString(),
                            ' ',
                            countSubPrice
                    );

                    RightAlignedCell cell3 = new RightAlignedCell(
                            StringUtils.emptyString(),
                            ' ',
                            countSubPrice
                    );

                    RightAlignedCell cell4 = new RightAlignedCell(
                            StringUtils.emptyString(),
                            ' ',
                            countSubPrice
                    );

                    table.addColumnsToRow(cell1, cell2, cell3, cell4);
                }
            }
        }

        //合计
        table.addLineRepeatChar('-');

        // The total row has three cells: name width, quantity, then the total price across
        // priceSubPrice. For 48 that is 18+10+20.
        LeftAlignedCell lastCell1 = new LeftAlignedCell(
                getString(R.string.spf_field_foodCountTotal),
                ' ',
                foodNameWidth);

        RightAlignedCell lastCell2 = new RightAlignedCell(
                NumberUtils.transRoundDownPlainString(orderPackManager.getOrderListTotalQty(), 1),
                ' ',
                countSubPrice
        );

        RightAlignedCell lastCell3 = new RightAlignedCell(
                orderPackManager.computeOrderListTotalPriceDesc(),
                ' ',
                priceSubPrice
        );

        table.addColumnsToRow(
                lastCell1, lastCell2, lastCell3
        );

        //扣款
        table.addLineRepeatChar('-');

        //应付
        table.addColumnsToRow(
                new LeftAlignedCell(getString(R.string.spf_field_needpay_wxpay)+orderPackManager.computeOrderListTotalPriceDesc(),' ',pageWidth)
        );

        //按支付方式显示
        table.addColumnsToRow(
                new LeftAlignedCell(getString(isWx ? R.string.spf_field_paid_wx : R.string.spf_field_paid_other)+orderPackManager.computeOrderListTotalPriceDesc(),' ',pageWidth)
        );

        //支付单号
        table.addColumnsToRow(
                new LeftAlignedCell(getString(R.string.spf_field_needpay_wxpayno)+payOutTradeNo,' ',pageWidth)
        );

        //POS支付流水号
        if (!StringUtils.isNullOrTrimEmpty(posEndFlowNo))
        {
            // Printed only when a POS flow number was passed in, matching the extra line in
            // onCreate's info text.
            table.addColumnsToRow(
                    new LeftAlignedCell(getString(R.string.spf_field_pos_flow_no)+posEndFlowNo,' ',pageWidth)
            );
        }

        //时间
        table.addColumnsToRow(
                new LeftAlignedCell(getString(R.string.spf_field_out_date)+formatNowTime(),' ',pageWidth)
        );

        //感谢光临
        table.addColumnsToRow(
                new LeftAlignedCell(getString(R.string.spf_field_thanks),' ',pageWidth)
        );

        return table;
    }

    private String buildTableNoText()
    {
        // Same "label:tableNo" text as the table number view in onCreate, reused as the title line
        // of every printer path.
        return getString(R.string.spf_field_tableno)+":"+ZzdcApplication.getInstance().getOrderPackManager().getTableNo();
    }

    private void buildPrintLines()
    {
        ArrayList<String> printLineList = buildPrintContent().getPrintLineArray();
        printLines = printLineList;
    }

    private String formatNowTime()
    {
        return dateFormat.format(new Date());
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. The extra keys here must
     * match those read in onCreate.
     */
    public static void actionStartForResult(
            Context context,
            Class<?> cls,
            int requestCode,
            String payOutTradeNo,
            String guQingMsg,
            boolean isWx,
            String posEndFlowNo
    )
    {
        Intent intent = new Intent(context, cls);
        intent.putExtra("payOutTradeNo", payOutTradeNo);
        intent.putExtra("guQingMsg", guQingMsg);
        intent.putExtra("isWx", isWx);
        intent.putExtra("posEndFlowNo", posEndFlowNo);

        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    public void confirm()
    {
        // The order is cleared and finished before the refresh events are posted, so subscribers
        // that read the manager on delivery see the emptied order.
        ZzdcApplication.getInstance().getOrderPackManager().clearSavedOrderPack(this);
        ZzdcApplication.getInstance().getOrderPackManager().finishOrderList();

        EventBus.getDefault().post(new RefreshFoodInfoEvent());
        EventBus.getDefault().post(new BottomSummaryUpdateEvent());

        // Leaving through navigation to home is what ends this popup on both the button and
        // countdown paths.
        ZzdcApplication.getInstance().navToHomeOnRoot(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_order_finish);

        titleView = findViewById(R.id.activity_pop_order_finish_title);
        infoView = findViewById(R.id.activity_pop_order_finish_info);
        tableNoView = findViewById(R.id.activity_pop_order_finish_tableno);

        confirmButton = findViewById(R.id.activity_pop_order_finish_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);

        printTriggerView = findViewById(R.id.activity_pop_order_finish_print);
        printTriggerView.setOnClickListener(this::onPrintClick);

        // The config is loaded before the print and sound steps below, since both read it.
        appConfig = ConfigDbHelper.getAppConfig(this);

        Intent intent = getIntent();
        payOutTradeNo = intent.getStringExtra("payOutTradeNo");
        guQingMsg = intent.getStringExtra("guQingMsg");
        isWx = intent.getBooleanExtra("isWx", true);
        posEndFlowNo = intent.getStringExtra("posEndFlowNo");

        titleView.setText(getString(R.string.pop_order_finish_title));

        tableNoView.setText(String.format("%s:%s",
                getString(R.string.spf_field_tableno),
                ZzdcApplication.getInstance().getOrderPackManager().getTableNo()));

        // With a blank POS flow number the text has two fields (order number, payment number);
        // otherwise a third line adds the POS flow number.
        String displayMsg = StringUtils.isNullOrTrimEmpty(posEndFlowNo)?
            String.format("%s%s:%s \n\n %s:%s \n", guQingMsg, getString(R.string.spf_field_order_no), ZzdcApplication.getInstance().getOrderPackManager().getUniqueFlowNo(), getString(R.string.spf_field_wxorderno), payOutTradeNo) :
            String.format("%s%s:%s \n\n %s:%s \n\n %s:%s \n", guQingMsg, getString(R.string.spf_field_order_no), ZzdcApplication.getInstance().getOrderPackManager().getUniqueFlowNo(), getString(R.string.spf_field_wxorderno), payOutTradeNo, getString(R.string.pop_order_finish_pos_flow_no), posEndFlowNo);

        infoView.setText(displayMsg);

        // printLines must exist before printByDeviceType, because every printer callback reads it.
        buildPrintLines();
        printByDeviceType(false);

        // A sound setting of 0 plays the success sound; any other value skips it, and
        // paySoundPlayer stays null.
        if (appConfig.getPaySuccessSound() == 0)
        {
            paySoundPlayer = new PaySoundPlayer(this);
            paySoundPlayer.init();
            paySoundPlayer.playPaySuccess();
        }

        //开始倒计时
        handler.postDelayed(countdownTask, intervalMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null)
        {
            // Removing the pending tick keeps confirm from running after the popup is destroyed.
            handler.removeCallbacks(countdownTask);
        }

        // The player exists only when the sound was enabled, hence the null check.
        if (paySoundPlayer != null)
        {
            paySoundPlayer.destroy();
        }
    }
}
