package com.telvebex.zzdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.activity.MenuActivity;
import com.telvebex.zzdc.activity.PopActionActivity;
import com.telvebex.zzdc.activity.PopConfirmAcitivity;
import com.telvebex.zzdc.activity.PopFoodImageActivity;
import com.telvebex.zzdc.activity.PopMenuDetailActivity;
import com.telvebex.zzdc.activity.PopShoppingCartActivity;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** Menu: categories and foods from the stand-in, add/remove, summary bar, detail and picture popups, exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private StandInServer server;
    private final OrderPackManager order = ZzdcApplication.getInstance().getOrderPackManager();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppConfig c = ConfigDbHelper.getAppConfig(RuntimeEnvironment.getApplication());
        c.setDogNo("D0001");
        c.setDogPwd("8888");
        c.setUserId("001");
        c.setUserPwd("123");
        ConfigDbHelper.saveConfig(RuntimeEnvironment.getApplication(), c);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MenuActivity openMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        System.out.println("WV0 " + menu.getWindow().getDecorView().getWindowVisibility() + " " + menu.findViewById(R.id.food_list).getWindowVisibility());
        Wait.until("foods", () -> ((RecyclerView) menu.findViewById(R.id.food_list)).getChildCount() > 0);
        System.out.println("WV1 " + menu.getWindow().getDecorView().getWindowVisibility() + " " + menu.findViewById(R.id.food_list).getWindowVisibility());
        return menu;
    }

    /** Shows category i and returns its first row of foods. */
    private static View category(MenuActivity menu, int i) {
        RecyclerView cats = menu.findViewById(R.id.category);
        cats.getChildAt(i).performClick();
        Wait.until("layout", () -> true);
        return ((RecyclerView) menu.findViewById(R.id.food_list)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Intent started, Class<T> type) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void menuListsFoodsThreeARowAddsRemovesAndSumsUp() {
        MenuActivity menu = openMenu();
        View row = category(menu, 1);
        assertEquals("煎饺", text(row, R.id.name_1));
        assertEquals("春卷", text(row, R.id.name_2));
        assertEquals("小笼包", text(row, R.id.name_3));

        row.findViewById(R.id.plus_1).performClick();
        row.findViewById(R.id.plus_1).performClick();
        row.findViewById(R.id.minus_1).performClick();
        Wait.until("redraw", () -> true);
        assertEquals(1f, order.getAllFoodInfoInOrderList().get(0).getSaleQty(), 0f);
        assertEquals("1", text(row, R.id.amount_1));
        String summary = text(menu, R.id.content);
        assertTrue(summary, summary.contains("1") && summary.contains("12"));
        com.facebook.drawee.view.SimpleDraweeView img = row.findViewById(R.id.picture_1);
        System.out.println("CTRL " + img + " VIS=" + img.getWindowVisibility() + " " + img.getController() + " attached=" + img.isAttachedToWindow() + " shown=" + img.isShown() + " w=" + img.getWidth());
        com.facebook.common.logging.FLog.setMinimumLoggingLevel(2);
        try { Wait.until("pictures", () -> server.pathsSeen().contains("/menu/pic/F003.png")); } finally { System.out.println("PATHS " + server.pathsSeen()); }
        Wait.until("pictures", () -> server.pathsSeen().contains("/menu/pic/F003.png"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
