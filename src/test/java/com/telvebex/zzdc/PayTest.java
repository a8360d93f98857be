/*
 * Exercises the pay popup end to end under Robolectric: foods are put straight into the order
 * manager, PopPayActivity gets a QR code through the local server's payment gateway, and the tests
 * mark trades paid on that gateway to drive its polling. After payment the pay screen starts the
 * send screen, which posts the order to the server and then opens the finish screen, where a
 * receipt is printed and the app returns home. Device output is read back from DeviceLog, which
 * start clears, and start saves a config with a USB port before any screen is built. Delayed
 * behaviour is advanced with untilTicking, one second of main-looper time per poll.
 */
package com.telvebex.zzdc;

import static com.telvebex.zzdc.MenuTest.next;
import static com.telvebex.zzdc.MenuTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.activity.PopConfirmAcitivity;
import com.telvebex.zzdc.activity.PopOrderFinishActivity;
import com.telvebex.zzdc.activity.PopPayActivity;
import com.telvebex.zzdc.activity.PopPaySuccessSendToClientActivity;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.function.BooleanSupplier;

import android_serialport_api.SerialPort;
import app.order.FoodParser;
import devices.DeviceLog;
import printer.VtopController;
import standin.PayGatewayStandIn;
import standin.StandInServer;
import standin.Store;

/** QR and barcode pay, the order sent after payment, the finish screen and its receipt. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StandInServer server;
    /**
     * The server's payment gateway; it records the trade numbers it issues, the calls it receives
     * and which trades are paid.
     */
    private PayGatewayStandIn gateway;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        gateway = server.gateway();
        // Clears device output so that receipt() and the waits see only what this test prints.
        DeviceLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = StandIn.localLogin();
        // The config gets a USB port path before it is saved, so every screen in these tests
        // starts with a port set.
        config.setUsbPort("/dev/bus/usb/001/002");
        assertTrue(ConfigDbHelper.saveConfig(app, config));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Adds a plain food the way the menu's "+" does. */
    static void order(String foodNo, String name, int price, int qty) throws Exception {
        OrderPackManager orders = ZzdcApplication.getInstance().getOrderPackManager();
        // A minimal food JSON with only number, name and first sale price, so the parsed food has
        // no sizes or tastes to choose.
        orders.prepareOrderFood(FoodParser.parseCompleteFoodInfo(new JSONObject()
                .put("FoodNo", foodNo).put("FoodName", name).put("SalePrice1", price)));
        // The quantity is set on the prepared food before addPreOrderFood moves it into the order
        // list.
        orders.getPreOrderFood().setSaleQty(qty);
        orders.addPreOrderFood();
    }

    /** Waits while the app's clock runs a second at a time (polling, countdowns). */
    static void untilTicking(String what, BooleanSupplier condition) {
        // Each poll moves the main looper one second on before testing, so that delayed handlers
        // such as status polling and countdowns get to run.
        Wait.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    /** The receipt body the VTOP printer got: its document is gzip + Base64 text (printer.ZipUtils). */
    static String receipt() throws Exception {
        String log = DeviceLog.text(VtopController.DEVICE);
        // The document runs from the first "H4sI" to the end of that line, which is why callers
        // wait for a newline in the log first.
        String doc = log.substring(log.indexOf("H4sI"), log.indexOf('\n', log.indexOf("H4sI")));
        // Decodes the Base64 text, unzips it with gzip and reads the bytes as UTF-8.
        return new String(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(doc))).readAllBytes(), UTF_8);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopPayActivity payScreen(boolean isWx) {
        // payAmt is the order total as computeOrderListTotalPriceDesc formats it; with isWx true,
        // the first gateway call is the WxNativePay QR request, as the tests assert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopPayActivity.class)
                .putExtra("payAmt", ZzdcApplication.getInstance().getOrderPackManager().computeOrderListTotalPriceDesc())
                .putExtra("payway", 0).putExtra("isWx", isWx);
        PopPayActivity pay = Robolectric.buildActivity(PopPayActivity.class, intent).setup().get();
        // The QR-loaded status text means that the pre-check and the QR request have both
        // finished.
        Wait.until("QR shown", () -> text(pay, R.id.status_view).equals(pay.getString(R.string.tips_pay_loading_qrcode_success)));
        return pay;
    }

    @Test
    public void paidQrTradeSendsTheOrderPrintsTheReceiptAndReturnsHome() throws Exception {
        order("F001", "牛肉面", 22, 1);
        // 22 × 1 + 5 × 2 = 32, the payAmt the stored order must carry.
        order("F005", "可乐", 5, 2);
        PopPayActivity pay = payScreen(true);
        // Before payment, only the pre-check command has reached the server and the gateway has
        // seen one QR request.
        assertEquals("[wxOrderPack]", server.commandsSeen().toString());
        assertEquals("[WxNativePay QRCODE]", gateway.callsSeen().toString());
        String trade = gateway.tradeNos().get(0);

        // Once the trade is marked paid, the next status query finds it paid; the ticking clock is
        // what runs that query.
        gateway.markPaid(trade);
        untilTicking("send screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        PopPaySuccessSendToClientActivity send = next(pay, PopPaySuccessSendToClientActivity.class, 0);
        // The send screen posts the order and then starts the finish screen, so that start means
        // the order is already stored.
        Wait.until("order sent", () -> shadowOf(send).peekNextStartedActivityForResult() != null);
        Store.Order sent = server.orders().get(0);
        assertEquals(2, sent.lines.size());
        assertEquals(32.0, sent.payAmt, 0);
        assertEquals("WX", sent.payNo);
        // A QR payment leaves the card number empty and stores the gateway's trade number as the
        // outer flow number.
        assertEquals("", sent.payCardNo);
        assertEquals(trade, sent.outFlowNo);

        // After payment, close asks for confirmation with code 100; answering with RESULT_OK
        // finishes the pay screen.
        pay.findViewById(R.id.close_click_area).performClick();
        shadowOf(pay).receiveResult(started(pay, PopConfirmAcitivity.class, 100), Activity.RESULT_OK, new Intent());
        assertTrue(pay.isFinishing());

        PopOrderFinishActivity finish = next(send, PopOrderFinishActivity.class, 0);
        assertTrue(text(finish, R.id.activity_pop_order_finish_tableno).endsWith(sent.paiHao));
        String info = text(finish, R.id.activity_pop_order_finish_info);
        // The info text must show the order's unique flow number, the trade number and the POS
        // flow number.
        assertTrue(info, info.contains(sent.uniqueFlowNo) && info.contains(trade) && info.contains(sent.posFlowNo));
        // receipt() needs the newline that ends the document line, so the wait is for that
        // newline.
        Wait.until("receipt printed", () -> DeviceLog.text(VtopController.DEVICE).contains("\n"));
        String receipt = receipt();
        assertTrue(receipt, receipt.contains("牛肉面") && receipt.contains("32.00") && receipt.contains(trade));

        // Thirty seconds of main-looper time pass; by then the finish screen has started Home and
        // the order has been emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(HomeActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood());
    }

    @Test
    public void anUnpaidTradeIsPolledButSendsNoOrderAndCloseNeedsNoConfirm() throws Exception {
        order("F001", "牛肉面", 22, 1);
        PopPayActivity pay = payScreen(true);
        // Tapping the QR image requests a new QR, so the gateway issues a second trade number.
        pay.findViewById(R.id.qrImageView).performClick();
        Wait.until("a new QR", () -> gateway.tradeNos().size() == 2);
        // Three or more Query2 calls show that polling continues each tick while the trade stays
        // unpaid.
        untilTicking("three queries", () -> gateway.callsSeen().stream().filter("WxNativePay Query2"::equals).count() >= 3);
        // An unpaid trade starts no send screen, sends nothing beyond the pre-check and stores no
        // order.
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
        assertEquals("[wxOrderPack]", server.commandsSeen().toString());
        assertTrue(server.orders().isEmpty());

        // With nothing paid, close finishes at once and needs no confirm popup.
        pay.findViewById(R.id.close_click_area).performClick();
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
    }

    @Test
    public void aSoldOutFoodInThePreCheckShowsThePosMessageAndFetchesNoQr() throws Exception {
        order("F004", "春卷", 8, 1);
        // The pre-check answers that this food is sold out, so the status shows the POS message
        // and the gateway is never called.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopPayActivity.class).putExtra("payAmt", "8.00");
        PopPayActivity pay = Robolectric.buildActivity(PopPayActivity.class, intent).setup().get();
        Wait.until("refusal shown", () -> text(pay, R.id.status_view).contains("已沽清: 春卷"));
        assertTrue(gateway.callsSeen().isEmpty());
    }

    @Test
    public void aFailedSendIsShownAndTheResendButtonSendsTheOrder() throws Exception {
        order("F001", "牛肉面", 22, 1);
        PopPayActivity pay = payScreen(true);
        gateway.markPaid(gateway.tradeNos().get(0));
        untilTicking("send screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // The server is stopped after payment but before the send screen is built, so its send
        // fails.
        server.stop();
        PopPaySuccessSendToClientActivity send = next(pay, PopPaySuccessSendToClientActivity.class, 0);
        // The status text ends with the resend label once the send has failed.
        Wait.until("failure shown", () -> text(send, R.id.txt_status).endsWith(send.getString(R.string.resend)));
        // Print works even though the order was not sent, and the receipt carries the trade
        // number.
        send.findViewById(R.id.btn_print).performClick();
        Wait.until("receipt printed", () -> DeviceLog.text(VtopController.DEVICE).contains("\n"));
        assertTrue(receipt().contains(gateway.tradeNos().get(0)));

        // A fresh server receives the resent order; reassigning the field lets stop() shut this
        // instance down.
        server = StandIn.start();
        send.findViewById(R.id.btn_send).performClick();
        Wait.until("finish screen", () -> shadowOf(send).peekNextStartedActivityForResult() != null);
        // Exactly one order is stored, and it comes from the resend.
        assertEquals(1, server.orders().size());
    }

    @Test
    public void aTypedBarcodePaysThroughTheWalletItsPrefixNames() throws Exception {
        order("F001", "牛肉面", 22, 1);
        PopPayActivity pay = payScreen(true);
        EditText input = pay.findViewById(R.id.input_barcode);
        // A five-digit code is cleared from the field but reaches no gateway, as the check of the
        // first two calls below shows.
        input.setText("12345");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", input.getText().toString());

        // An 18-digit code starting with 28 goes out as an Alipay BarCode call, the gateway's
        // second call.
        input.setText("281234567890123456");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The field is cleared only once the barcode request has been answered.
        Wait.until("barcode answered", () -> input.getText().length() == 0);
        assertEquals("[WxNativePay QRCODE, Alipay BarCode]", gateway.callsSeen().subList(0, 2).toString());
        // The barcode payment gets its own trade, the second trade number issued.
        String trade = gateway.tradeNos().get(1);
        gateway.markPaid(trade);
        untilTicking("send screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent send = started(pay, PopPaySuccessSendToClientActivity.class, 0);
        assertEquals(trade, send.getStringExtra("outTradeNo"));
        // The send intent carries the barcode trade and isWx false; the default true would make a
        // missing extra fail this check.
        assertFalse(send.getBooleanExtra("isWx", true));
    }

    @Test
    public void aSerialScannerBarcodeIsSentOnlyOnceItsPiecesMakeACode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = ConfigDbHelper.getAppConfig(app);
        // Device type 1 with a serial port set makes the pay screen read barcodes from /dev/ttyS3.
        config.setDeviceType(1);
        config.setSerialPort("/dev/ttyS3");
        assertTrue(ConfigDbHelper.saveConfig(app, config));
        order("F001", "牛肉面", 22, 1);
        payScreen(true);
        // The first piece has no line end, so 700 ms later the gateway has still seen only the QR
        // call.
        SerialPort.receive("/dev/ttyS3", "1345678901".getBytes(UTF_8));
        Thread.sleep(700);
        assertEquals("[WxNativePay QRCODE]", gateway.callsSeen().toString());
        // The second piece ends with CR LF and completes "134567890123456789", 18 digits; this
        // code goes out as WxNativePay BarCode.
        SerialPort.receive("/dev/ttyS3", "23456789\r\n".getBytes(UTF_8));
        Wait.until("barcode sent", () -> gateway.callsSeen().contains("WxNativePay BarCode"));
    }
}
