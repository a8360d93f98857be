/*
 * Drives the menu, cart and pay-way popups under Robolectric against a local server started before
 * each test and stopped after it. The cartWith helpers tap snacks into the order from menu
 * category 1, open the cart from the summary bar and wait for its taste tags to load. The tests
 * then check tagging, deleting, quantity edits, the start-sale quantity rule, the empty-cart guard
 * and the pay-way choices, reading the results back from the app's shared OrderPackManager.
 */
package com.telvebex.zzdc;

import static com.telvebex.zzdc.MenuTest.answer;
import static com.telvebex.zzdc.MenuTest.category;
import static com.telvebex.zzdc.MenuTest.next;
import static com.telvebex.zzdc.MenuTest.row;
import static com.telvebex.zzdc.MenuTest.started;
import static com.telvebex.zzdc.MenuTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.core.component.TitleEditText;
import com.telvebex.zzdc.activity.MenuActivity;
import com.telvebex.zzdc.activity.PopChoosePaywayActivity;
import com.telvebex.zzdc.activity.PopConfirmAcitivity;
import com.telvebex.zzdc.activity.PopPayActivity;
import com.telvebex.zzdc.activity.PopPromptAcitivity;
import com.telvebex.zzdc.activity.PopShoppingCartActivity;
import com.telvebex.zzdc.bll.OrderPackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The cart and the choice of how to pay against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private StandInServer server;
    private OrderPackManager order;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The order manager is the application's own instance, so each assertion reads the same
        // order that the screens change.
        order = ZzdcApplication.getInstance().getOrderPackManager();
        MenuTest.saveConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Adds snacks with the given "+" buttons on the menu and opens the cart from the summary bar. */
    private static PopShoppingCartActivity cartWith(int... plusIds) {
        return cartWith(MenuTest.openMenu(), plusIds);
    }

    private static PopShoppingCartActivity cartWith(MenuActivity menu, int... plusIds) {
        for (int plus : plusIds) {
            // Each id is clicked once per occurrence, so passing the same id twice adds that snack
            // twice.
            category(menu, 1).findViewById(plus).performClick();
        }
        menu.findViewById(R.id.content).performClick();
        PopShoppingCartActivity cart = next(menu, PopShoppingCartActivity.class, 0);
        ViewGroup tags = cart.findViewById(R.id.pop_shopping_list_taste_tagView);
        // The tag view fills only after the taste categories come back, so returning earlier would
        // let a test index tags that are not there yet.
        Wait.until("order tastes", () -> tags.getChildCount() > 0);
        return cart;
    }

    @Test
    public void cartTagsOrderTastesDeletesALineChangesAQuantityAndGoesToPay() {
        MenuActivity menu = MenuTest.openMenu();
        PopShoppingCartActivity cart = cartWith(menu, R.id.plus_1, R.id.plus_3);
        ViewGroup tags = cart.findViewById(R.id.pop_shopping_list_taste_tagView);
        // The four tag texts are joined with spaces, so this pins their order and wording at once,
        // the price suffix included.
        assertEquals("多放餐具 少冰 加打包盒 +¥1.5 Note", text(tags, 0) + " " + text(tags, 1) + " " + text(tags, 2) + " " + text(tags, 3));
        tags.getChildAt(1).performClick();
        // Clicking tag 1 selects entry 1 of the order's taste list, so tag order and list order
        // must match.
        assertTrue(order.getTasteList().get(1).isSelected());

        RecyclerView lines = cart.findViewById(R.id.pop_shopping_list_order_list);
        // Deleting asks first: the confirm popup is started with request code 101, and only after
        // its confirm is answered back to the cart does the line go, leaving one of the two
        // snacks.
        row(lines, 1).findViewById(R.id.tv_delete).performClick();
        PopConfirmAcitivity confirm = next(cart, PopConfirmAcitivity.class, 101);
        confirm.findViewById(R.id.confirm).performClick();
        answer(cart, confirm);
        assertEquals(1, order.getAllFoodInfoInOrderList().size());

        // The quantity prompt uses request code 100; saving 3 sets the remaining line's sale
        // quantity and the menu's amount for the first food follows it.
        row(lines, 0).findViewById(R.id.button_edit_quantity).performClick();
        PopPromptAcitivity prompt = next(cart, PopPromptAcitivity.class, 100);
        ((TitleEditText) prompt.findViewById(R.id.edt_value)).setText("3");
        prompt.findViewById(R.id.btn_save).performClick();
        answer(cart, prompt);
        assertEquals(3f, order.getAllFoodInfoInOrderList().get(0).getSaleQty(), 0f);
        assertEquals("3", MenuTest.text(((RecyclerView) menu.findViewById(R.id.food_list)).getChildAt(0), R.id.amount_1));

        // Tag 2 is selected before confirming, so the amount the cart sends on includes whatever
        // that taste adds.
        tags.getChildAt(2).performClick();
        cart.findViewById(R.id.pop_shopping_list_btn_confirm).performClick();
        String payAmt = started(cart, PopChoosePaywayActivity.class, 0).getStringExtra("payAmt");
        assertEquals("37.50", payAmt);
        // The pay screen is built by hand with the extras a wxpay tap sends (payway 0, isWx true),
        // as checked in payWayReadsThePaymentSettingsAndOpensThePayScreen.
        Intent pay = new Intent(cart, PopPayActivity.class).putExtra("payAmt", payAmt).putExtra("payway", 0).putExtra("isWx", true);
        Robolectric.buildActivity(PopPayActivity.class, pay).setup();
        // The pre-check reaches the server in the background, so the test waits for it; the server
        // must see 37.5, the numeric value of the "37.50" string the cart passed.
        Wait.until("pre-check", () -> !server.checkedPayAmts().isEmpty());
        assertEquals(37.5, server.checkedPayAmts().get(0), 0);
    }

    @Test
    public void quantityBelowStartSaleQuantityAndAnEmptyCartStopTheWayToPay() {
        PopShoppingCartActivity cart = cartWith(R.id.plus_3);
        cart.findViewById(R.id.pop_shopping_list_btn_confirm).performClick();
        // The toast must quote the snack's name and later, after only non-digits, show 2; no
        // screen may be started.
        assertTrue(toast(), toast().matches("\u201c小笼包\u201d\\D*2"));
        assertNull(shadowOf(cart).getNextStartedActivityForResult());

        row(cart.findViewById(R.id.pop_shopping_list_order_list), 0).findViewById(R.id.tv_delete).performClick();
        PopConfirmAcitivity confirm = next(cart, PopConfirmAcitivity.class, 101);
        confirm.findViewById(R.id.confirm).performClick();
        answer(cart, confirm);
        // Deleting the only line leaves the order with no food, which is what makes the next
        // confirm hit the empty-cart branch.
        assertFalse(order.checkHasOrderFood());
        cart.findViewById(R.id.pop_shopping_list_btn_confirm).performClick();
        assertEquals("The cart is empty", toast());
        assertNull(shadowOf(cart).getNextStartedActivityForResult());
    }

    /** The pay-way popup for the amount, once the payment settings it reads have arrived. */
    static PopChoosePaywayActivity payWay(String payAmt) {
        // The popup gets the amount the same way the cart passes it, as the "payAmt" string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopChoosePaywayActivity.class).putExtra("payAmt", payAmt);
        PopChoosePaywayActivity payWay = Robolectric.buildActivity(PopChoosePaywayActivity.class, intent).setup().get();
        // Arrival of the settings is detected by the wxpay button's background turning into the
        // pop_function_50x50 drawable, so taps in a test land after they were applied.
        Wait.until("payment settings", () -> shadowOf(payWay.findViewById(R.id.wxpay).getBackground()).getCreatedFromResId() == R.drawable.pop_function_50x50);
        return payWay;
    }

    @Test
    public void payWayReadsThePaymentSettingsAndOpensThePayScreen() {
        PopChoosePaywayActivity payWay = payWay("36.00");
        // With the config these tests save, the face button stays hidden; FacePayTest sets
        // facePayType 1 and expects it visible.
        assertEquals(View.GONE, payWay.findViewById(R.id.wxpay_face).getVisibility());

        payWay.findViewById(R.id.wxpay).performClick();
        // The wxpay button opens the pay screen with the same amount, pay way 0 and isWx true.
        Intent pay = started(payWay, PopPayActivity.class, 0);
        assertEquals("36.00", pay.getStringExtra("payAmt"));
        assertEquals(0, pay.getIntExtra("payway", -1));
        assertTrue(pay.getBooleanExtra("isWx", false));
        payWay.findViewById(R.id.alipay).performClick();
        // The default true makes a missing isWx extra fail this check, not pass it.
        assertFalse(started(payWay, PopPayActivity.class, 0).getBooleanExtra("isWx", true));
    }

    private static String text(ViewGroup parent, int child) {
        // Each child of the tag view is cast to TextView, so a tag of another view type would
        // throw here.
        return ((android.widget.TextView) parent.getChildAt(child)).getText().toString();
    }
}
