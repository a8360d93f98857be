/*
 * Runs the app in SaaS mode against the local server and checks which route each kind of call
 * takes: POS commands arrive on the relay path held in RELAY, and store API calls reach a node
 * path after a lookup. Before any activity is built, each test starts the server and saves a SaaS
 * config through account; the unknown-account test saves a second config over that one. Assertions
 * read the server's logs of commands, paths and API actions.
 */
package com.telvebex.zzdc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.Collections;

import standin.StandInServer;

/** SaaS mode: POS commands through the SaaS relay, the store API through the node-domain lookup. */
@RunWith(RobolectricTestRunner.class)
public class SaasTest {
    /**
     * Method and path together, as the server logs each request.
     */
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
        // Starts from the local login config and switches it to SaaS with the given account and a
        // fixed password.
        AppConfig config = StandIn.localLogin();
        config.setSaas(true);
        config.setDogNo(saasAccount);
        config.setDogPwd("6666");
        assertTrue(ConfigDbHelper.saveConfig(RuntimeEnvironment.getApplication(), config));
    }

    private static HomeActivity dineIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dine-in tap starts the login before the menu is opened.
        home.findViewById(R.id.tangshi_image).performClick();
        return home;
    }

    @Test
    public void dineInLogsInThroughTheRelayAndOpensTheMenu() {
        HomeActivity home = dineIn();
        Wait.until("Menu started", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        MenuTest.started(home, MenuActivity.class, 0);
        // Exactly two commands, in this order, each arriving through the relay.
        assertEquals(asList("CheckServerStatus", "wxFwzlUserLogIn"), server.commandsSeen());
        assertEquals(2, Collections.frequency(server.pathsSeen(), RELAY));
    }

    @Test
    public void menuComesFromTheNodeWithSoldOutMarksAndASoldOutFoodIsRefused() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView foods = menu.findViewById(R.id.food_list);
        Wait.until("foods", () -> foods.getChildCount() > 0);
        // Both the menu and the sold-out list actions were called, and at least one request went
        // to a node path.
        assertTrue(server.apiActionsSeen().containsAll(asList("CateAndFoodInfo", "V2GetFoodDisableList")));
        assertTrue(server.pathsSeen().toString(), server.pathsSeen().stream().anyMatch(p -> p.startsWith("POST /api/api/Fwyzl/FwyzlSaaSApp/")));

        ((RecyclerView) menu.findViewById(R.id.category)).getChildAt(1).performClick();
        MenuTest.settle();
        View row = foods.getChildAt(0);
        assertEquals("春卷", ((TextView) row.findViewById(R.id.name_2)).getText().toString());
        // In category 1, the second food carries the sold-out mark and the first does not.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sellout_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sellout_1).getVisibility());

        row.findViewById(R.id.plus_2).performClick();
        Wait.until("message box", () -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        // Tapping plus on a sold-out food opens a message box with that app string and adds
        // nothing to the order.
        assertEquals(menu.getString(2131820672), MenuTest.started(menu, PopMessageBoxAcitivity.class, 0).getStringExtra("content"));
        assertFalse(ZzdcApplication.getInstance().getOrderPackManager().checkHasOrderFood());
    }

    @Test
    public void paidOrderIsCheckedAndSentThroughTheRelayForTheSaasAccount() throws Exception {
        PayTest.order("F001", "牛肉面", 22, 1);
        PopPayActivity pay = PayTest.payScreen(true);
        assertEquals("[wxOrderPack]", server.commandsSeen().toString());
        assertEquals(2, Collections.frequency(server.pathsSeen(), RELAY)); // the pre-check and the pay-host lookup

        server.gateway().markPaid(server.gateway().tradeNos().get(0));
        PayTest.untilTicking("send screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        MenuTest.next(pay, PopPaySuccessSendToClientActivity.class, 0);
        Wait.until("order stored", () -> !server.orders().isEmpty());
        // The stored order carries the SaaS account as its dogNo.
        assertEquals("12-W01", server.orders().get(0).dogNo);
        // Two wxOrderPack commands: the pre-check before the QR and the order sent after payment.
        assertEquals(asList("wxOrderPack", "wxOrderPack"), server.commandsSeen());
    }

    @Test
    public void anUnknownSaasAccountIsRefusedAtLoginAndFindsNoMenuNode() {
        // Overwrites the config saved in start with an account that the server does not know.
        account("99-W01");
        HomeActivity home = dineIn();
        Wait.until("refusal shown", () -> LoginTest.shows(home, "SaaS账号不存在: 99-W01"));
        // The refusal starts nothing, so the menu is never opened from Home.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Wait.until("retry dialog", () -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        MenuTest.started(menu, PopActionActivity.class, 300);
        // The retry dialog appears with code 300, and no store API action was called, because the
        // lookup found no node.
        assertTrue(server.apiActionsSeen().isEmpty());
    }
}
