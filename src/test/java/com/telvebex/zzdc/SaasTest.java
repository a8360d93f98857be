package com.telvebex.zzdc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.activity.MenuActivity;
import com.telvebex.zzdc.activity.PopActionActivity;
import com.telvebex.zzdc.activity.PopMessageBoxAcitivity;
import com.telvebex.zzdc.activity.PopPayActivity;
import com.telvebex.zzdc.activity.PopPaySuccessSendToClientActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import standin.StandInServer;

/** SaaS mode: POS commands through the SaaS relay, the store API through the node-domain lookup. */
@RunWith(RobolectricTestRunner.class)
public class SaasTest {
    private static final String RELAY = "POST /serverapi/api/Server";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
        account("12-W01");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Saves the settings in SaaS mode with the account "TAccount-Warehouse". */
    private static void account(String saasAccount) {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = ConfigDbHelper.getAppConfig(app);
        config.setSaas(true);
        config.setDogNo(saasAccount);
        config.setDogPwd("6666");
        config.setUserId("001");
        config.setUserPwd("123");
        config.setDeviceType(3);
        config.setStoreName("好味小馆");
        config.setPrintStoreName("好味小馆");
        assertTrue(ConfigDbHelper.saveConfig(app, config));
    }

    private static HomeActivity dineIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tangshi_image).performClick();
        return home;
    }

    private static boolean shows(HomeActivity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void dineInLogsInThroughTheRelayAndOpensTheMenu() {
        HomeActivity home = dineIn();
        Wait.until("Menu started", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(asList("CheckServerStatus", "wxFwzlUserLogIn"), server.commandsSeen());
        assertEquals(2, Collections.frequency(server.pathsSeen(), RELAY));
    }

    @Test
    public void menuComesFromTheNodeWithSoldOutMarksAndASoldOutFoodIsRefused() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView foods = menu.findViewById(R.id.food_list);
        Wait.until("foods", () -> foods.getChildCount() > 0);
        assertTrue(server.apiActionsSeen().containsAll(asList("CateAndFoodInfo", "V2GetFoodDisableList")));
        assertTrue(server.pathsSeen().toString(), server.pathsSeen().stream().anyMatch(p -> p.startsWith("POST /api/api/Fwyzl/FwyzlSaaSApp/")));

        ((RecyclerView) menu.findViewById(R.id.category)).getChildAt(1).performClick();
        MenuTest.settle();
        View row = foods.getChildAt(0);
        assertEquals("春卷", ((TextView) row.findViewById(R.id.name_2)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.sellout_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sellout_1).getVisibility());

        row.findViewById(R.id.plus_2).performClick();
        Wait.until("message box", () -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        Intent box = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(PopMessageBoxAcitivity.class.getName(), box.getComponent().getClassName());
        assertEquals(menu.getString(2131820672), box.getStringExtra("content"));
        assertFalse(ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood());
    }

    @Test
    public void paidOrderIsCheckedAndSentThroughTheRelayForTheSaasAccount() throws Exception {
        PayTest.order("F001", "牛肉面", 22, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopPayActivity.class)
                .putExtra("payAmt", "22.00").putExtra("payway", 0).putExtra("isWx", true);
        PopPayActivity pay = Robolectric.buildActivity(PopPayActivity.class, intent).setup().get();
        Wait.until("QR fetched", () -> !server.gateway().tradeNos().isEmpty());
        assertEquals("[wxOrderPack]", server.commandsSeen().toString());
        assertEquals(2, Collections.frequency(server.pathsSeen(), RELAY)); // the pre-check and the pay-host lookup

        server.gateway().markPaid(server.gateway().tradeNos().get(0));
        PayTest.untilTicking("send screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent send = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PopPaySuccessSendToClientActivity.class.getName(), send.getComponent().getClassName());
        Robolectric.buildActivity(PopPaySuccessSendToClientActivity.class, send).setup();
        Wait.until("order stored", () -> !server.orders().isEmpty());
        assertEquals("12-W01", server.orders().get(0).dogNo);
        assertEquals(asList("wxOrderPack", "wxOrderPack"), server.commandsSeen());
    }

    @Test
    public void anUnknownSaasAccountIsRefusedAtLoginAndFindsNoMenuNode() {
        account("99-W01");
        HomeActivity home = dineIn();
        Wait.until("refusal shown", () -> shows(home, "SaaS账号不存在: 99-W01"));
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Wait.until("retry dialog", () -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        assertEquals(PopActionActivity.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(server.apiActionsSeen().isEmpty());
    }
}
