package com.telvebex.zzdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
    private PayGatewayStandIn gateway;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        gateway = server.gateway();
        DeviceLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = ConfigDbHelper.getAppConfig(app);
        config.setDogNo("D0001");
        config.setDogPwd("8888");
        config.setUserId("001");
        config.setUserPwd("123");
        config.setDeviceType(3);
        config.setUsbPort("/dev/bus/usb/001/002");
        config.setPrintStoreName("好味小馆");
        assertTrue(ConfigDbHelper.saveConfig(app, config));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Adds a plain food the way the menu's "+" does. */
    static void order(String foodNo, String name, int price, int qty) throws Exception {
        OrderPackManager orders = ZzdcApplication.getInstance().getOrderPackManager();
        orders.prepareOrderFood(FoodParser.parseCompleteFoodInfo(new JSONObject()
                .put("FoodNo", foodNo).put("FoodName", name).put("SalePrice1", price)));
        orders.getPreOrderFood().setSaleQty(qty);
        orders.addPreOrderFood();
    }

    /** Waits while the app's clock runs a second at a time (polling, countdowns). */
    static void untilTicking(String what, BooleanSupplier condition) {
        Wait.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PopPayActivity payScreen(boolean isWx) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopPayActivity.class)
                .putExtra("payAmt", ZzdcApplication.getInstance().getOrderPackManager().computeOrderListTotalPriceDesc())
                .putExtra("payway", 0).putExtra("isWx", isWx);
        PopPayActivity pay = Robolectric.buildActivity(PopPayActivity.class, intent).setup().get();
        Wait.until("QR shown", () -> text(pay, R.id.status_view).equals(pay.getString(R.string.tips_pay_loading_qrcode_success)));
        return pay;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void paidQrTradeSendsTheOrderPrintsTheReceiptAndReturnsHome() throws Exception {
        order("F001", "牛肉面", 22, 1);
        order("F005", "可乐", 5, 2);
        PopPayActivity pay = payScreen(true);
        assertEquals("[wxOrderPack]", server.commandsSeen().toString());
        assertEquals("[WxNativePay QRCODE]", gateway.callsSeen().toString());
        String trade = gateway.tradeNos().get(0);

        gateway.markPaid(trade);
        untilTicking("send screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        PopPaySuccessSendToClientActivity send = next(pay, PopPaySuccessSendToClientActivity.class);
        Wait.until("order sent", () -> shadowOf(send).peekNextStartedActivityForResult() != null);
        Store.Order sent = server.orders().get(0);
        assertEquals(2, sent.lines.size());
        assertEquals(32.0, sent.payAmt, 0);
        assertEquals("WX", sent.payNo);
        assertEquals(trade, sent.outFlowNo);

        pay.findViewById(R.id.close_click_area).performClick();
        Intent confirm = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PopConfirmAcitivity.class.getName(), confirm.getComponent().getClassName());
        shadowOf(pay).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        assertTrue(pay.isFinishing());

        PopOrderFinishActivity finish = next(send, PopOrderFinishActivity.class);
        assertTrue(text(finish, R.id.activity_pop_order_finish_tableno).endsWith(sent.paiHao));
        String info = text(finish, R.id.activity_pop_order_finish_info);
        assertTrue(info, info.contains(sent.uniqueFlowNo) && info.contains(trade) && info.contains(sent.posFlowNo));
        Wait.until("receipt printed", () -> DeviceLog.text(VtopController.DEVICE).contains(trade));
        String receipt = DeviceLog.text(VtopController.DEVICE);
        assertTrue(receipt, receipt.contains("牛肉面") && receipt.contains("32.00"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(HomeActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood());
    }
}
