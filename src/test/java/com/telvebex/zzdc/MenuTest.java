/*
 * Drives MenuActivity and its popups under Robolectric against a local HTTP server that is started
 * for each test, and checks the order kept by the application's OrderPackManager. Each test opens
 * the menu through openMenu, taps views directly, and advances the main looper with settle or
 * Wait.until so that lists lay out and server answers arrive. Popups opened for a result are
 * checked and built with next, and their results are fed back with answer, because Robolectric
 * does not deliver them by itself. setUp starts the server, takes the shared order manager and
 * saves the login config; tearDown stops the server after each test.
 */
package com.telvebex.zzdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.zzdc.activity.MenuActivity;
import com.telvebex.zzdc.activity.PopActionActivity;
import com.telvebex.zzdc.activity.PopConfirmAcitivity;
import com.telvebex.zzdc.activity.PopFoodDetailChangeActivity;
import com.telvebex.zzdc.activity.PopFoodImageActivity;
import com.telvebex.zzdc.activity.PopMenuDetailActivity;
import com.telvebex.zzdc.activity.PopMessageBoxAcitivity;
import com.telvebex.zzdc.activity.PopShoppingCartActivity;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;

import app.order.FoodItem;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The menu against the stand-in's data: categories, foods, summary bar, detail and picture popups, exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Started anew in every setUp and stopped in tearDown; a test that restarts the server
     * reassigns this field, so tearDown stops the running one.
     */
    private StandInServer server;
    /**
     * The application-wide order manager; assertions read the order from it rather than from the
     * screens.
     */
    private OrderPackManager order;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        order = ZzdcApplication.getInstance().getOrderPackManager();
        // Runs before any test builds an activity, so each activity starts with this config
        // already in the database.
        saveConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in's local dog and user (stubs/standin/store-data.json). */
    static void saveConfig() {
        // Saves whatever StandIn.localLogin returns into the app's config database; PayTest and
        // SaasTest start from the same call and change fields before saving.
        ConfigDbHelper.saveConfig(RuntimeEnvironment.getApplication(), StandIn.localLogin());
    }

    /** Robolectric leaves a window app-invisible; Fresco loads pictures only into visible views. */
    static <T extends Activity> T shown(T a) {
        // The hidden ViewRootImpl method is reached by reflection because it is not public API;
        // returning the same activity lets a build chain be wrapped, as openMenu does.
        ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return a;
    }

    static MenuActivity openMenu() {
        // setup() runs create, start and resume; shown then marks the window visible before any
        // picture is requested.
        MenuActivity menu = shown(Robolectric.buildActivity(MenuActivity.class).setup().get());
        // The foods arrive from the server asynchronously, so the list is empty at first; once it
        // has a child, the rows can be read right away.
        Wait.until("foods", () -> ((RecyclerView) menu.findViewById(R.id.food_list)).getChildCount() > 0);
        return menu;
    }

    /** Taps category i and returns the first row of its foods. */
    static View category(MenuActivity menu, int i) {
        // Settling first lets the category list lay out its children, so getChildAt(i) has a view
        // to return.
        settle();
        ((RecyclerView) menu.findViewById(R.id.category)).getChildAt(i).performClick();
        // Settling again lets the food list rebind to the tapped category before its first row is
        // read.
        settle();
        // Each food row holds three foods (the _1, _2 and _3 views), so child 0 shows the
        // category's first three foods.
        return ((RecyclerView) menu.findViewById(R.id.food_list)).getChildAt(0);
    }

    /** Runs the main looper 100 ms on, so that pending frames lay the lists out again. */
    static void settle() {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // time, including layout passes posted by the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls row i of a list into view and returns it. */
    static View row(RecyclerView list, int i) {
        // Only rows that are laid out have a view holder, so the row is scrolled to first; without
        // that, an off-screen row gives no holder.
        list.scrollToPosition(i);
        settle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Checks that the next activity started for a result is of the type with that code, and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        // The recorded intent is reused, so the popup sees the same extras that the opening screen
        // put in it.
        return Robolectric.buildActivity(type, started(from, type, requestCode)).setup().get();
    }

    static Intent started(Activity from, Class<?> type, int requestCode) {
        // getNextStartedActivityForResult removes the entry from the shadow's queue, so each call
        // checks a different start; the waits use peekNext... so that the entry stays queued.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Hands the popup's result back to the screen that opened it. */
    static void answer(Activity from, Activity popup) {
        ShadowActivity p = shadowOf(popup);
        // Robolectric does not run onActivityResult when a popup finishes; receiveResult finds the
        // earlier start whose intent names the popup's class, then calls it with the popup's
        // recorded code and data.
        shadowOf(from).receiveResult(new Intent(from, popup.getClass()), p.getResultCode(), p.getResultIntent());
        // Settling lets the screen process the result and redraw before the test asserts.
        settle();
    }

    static String toast() {
        // Takes the newest toast, so toasts shown earlier in the same test are ignored.
        return text(ShadowToast.getLatestToast().getView(), android.R.id.message);
    }

    @Test
    public void menuListsFoodsThreeARowWithPicturesAddsRemovesAndSumsUp() {
        MenuActivity menu = openMenu();
        // In category 1 the first row is read in slot order, with three names.
        View row = category(menu, 1);
        assertEquals("煎饺", text(row, R.id.name_1));
        assertEquals("春卷", text(row, R.id.name_2));
        assertEquals("小笼包", text(row, R.id.name_3));
        // Small pictures are requested only once the row is visible, so the test waits until the
        // server has logged the GET for one of them.
        Wait.until("pictures", () -> server.pathsSeen().contains("GET /menu/pic/F007_s.png"));

        // Two pluses and one minus on the first food trace the quantity as 0, 1, 2, 1.
        row.findViewById(R.id.plus_1).performClick();
        row.findViewById(R.id.plus_1).performClick();
        row.findViewById(R.id.minus_1).performClick();
        settle();
        // A single order line shows that repeated taps change the quantity of the same line rather
        // than adding a duplicate.
        assertEquals(1, order.getAllFoodInfoInOrderList().size());
        assertEquals(1f, order.getAllFoodInfoInOrderList().get(0).getSaleQty(), 0f);
        assertEquals("1", text(row, R.id.amount_1));
        // The category cell's amount badge also counts the one ordered item.
        assertEquals("1", text(((RecyclerView) menu.findViewById(R.id.category)).getChildAt(1), R.id.amount));
        String summary = ((TextView) menu.findViewById(R.id.content)).getText().toString();
        // The summary must hold the count 1 and the total 12, with ".0", ".00" or no decimals; for
        // example, text ending in "1 ... 12.00" matches.
        assertTrue(summary, summary.matches("\\D*1\\D+12(\\.00?)?"));
    }

    @Test
    public void detailPopupSizeAndTasteChoicesGoIntoTheOrder() {
        MenuActivity menu = openMenu();
        View row = category(menu, 0);
        row.findViewById(R.id.plus_2).performClick();
        // The plus on this food opens the detail popup with request code 301 instead of adding the
        // food directly.
        PopMenuDetailActivity detail = next(menu, PopMenuDetailActivity.class, 301);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Rows are filled from the server's answer; at least two are needed because the test taps
        // row 1.
        Wait.until("sizes", () -> rows.getChildCount() > 1);
        // Chooses the second cell of row 1; the size name and subtotal asserted below follow from
        // this choice.
        rows.getChildAt(1).findViewById(R.id.cell_2).performClick();
        detail.findViewById(R.id.btn_confirm).performClick();
        // The food goes into the order only when the confirm result is handed back to the menu.
        answer(menu, detail);

        row.findViewById(R.id.plus_1).performClick();
        detail = next(menu, PopMenuDetailActivity.class, 301);
        RecyclerView tasteRows = detail.findViewById(R.id.recycler_view);
        Wait.until("tastes", () -> tasteRows.getChildCount() > 1);
        ((ViewGroup) tasteRows.getChildAt(1).findViewById(R.id.tag_cloud_view)).getChildAt(1).performClick();
        detail.findViewById(R.id.btn_confirm).performClick();
        answer(menu, detail);

        // Items keep the order in which they were added: the sized food first, the food with a
        // taste second.
        FoodItem rice = order.getAllFoodInfoInOrderList().get(0);
        assertEquals("大份", rice.getItemSize());
        // One portion at the chosen size gives a subtotal of 20.
        assertEquals(20f, rice.computeSubTotalPrice(), 0.001f);
        FoodItem noodles = order.getAllFoodInfoInOrderList().get(1);
        assertEquals("T102", noodles.getTasteOrderPackString(false));
        // The food with the taste sits in slot 1 of this row and now shows an amount of 1.
        assertEquals("1", text(row, R.id.amount_1));
    }

    @Test
    public void setMealChangesAnItemAndAddsOnlyWhenItsGroupRuleIsMet() {
        MenuActivity menu = openMenu();
        // The first food of category 3 is a set meal; its plus also opens the detail popup.
        category(menu, 3).findViewById(R.id.plus_1).performClick();
        PopMenuDetailActivity detail = next(menu, PopMenuDetailActivity.class, 301);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        Wait.until("set rows", () -> rows.getChildCount() > 1);

        // Confirming before the group rule is met opens a message box with code 8, keeps the popup
        // open and adds nothing.
        detail.findViewById(R.id.btn_confirm).performClick();
        started(detail, PopMessageBoxAcitivity.class, 8);
        assertFalse(detail.isFinishing());
        assertTrue(order.getAllFoodInfoInOrderList().isEmpty());

        // The change button on set row 1 opens the item-change popup with request code 101.
        row(rows, 1).findViewById(R.id.button).performClick();
        PopFoodDetailChangeActivity change = next(detail, PopFoodDetailChangeActivity.class, 101);
        RecyclerView choices = change.findViewById(R.id.recyclerView);
        // Picks the second choice; its name is then expected on set row 1.
        row(choices, 1).performClick();
        change.findViewById(R.id.confirm).performClick();
        answer(detail, change);
        // Characters that are not Han, such as prices or marks, are stripped, so only the food
        // name is compared.
        assertEquals("扬州炒饭", text(row(rows, 1), R.id.name_view).replaceAll("[^\\p{IsHan}]", ""));

        // Ticking row 4 satisfies the group rule, so the next confirm closes the popup.
        row(rows, 4).findViewById(R.id.check_box).performClick();
        detail.findViewById(R.id.btn_confirm).performClick();
        assertTrue(detail.isFinishing());
        // The order then holds the set's foods by number, in this exact sequence.
        assertEquals("[F008, F002, F006]", order.getAllFoodInfoInOrderList().stream().map(FoodItem::getNo).collect(Collectors.toList()).toString());
    }

    @Test
    public void picturePopupShowsTheFoodsBigPicture() {
        MenuActivity menu = openMenu();
        category(menu, 0).findViewById(R.id.picture_1).performClick();
        // Request code 0 is expected; shown makes the popup's window visible so that its big
        // picture is requested.
        PopFoodImageActivity popup = shown(next(menu, PopFoodImageActivity.class, 0));
        assertEquals("牛肉面", text(popup.findViewById(android.R.id.content), R.id.title));
        Wait.until("big picture", () -> server.pathsSeen().contains("GET /menu/pic/F001.png"));
    }

    @Test
    public void summaryBarClearsTheOrderAfterAConfirmAndOpensTheCart() {
        MenuActivity menu = openMenu();
        category(menu, 1).findViewById(R.id.plus_1).performClick();
        // Clear first asks for confirmation with code 202; the order is emptied only when the
        // confirm result comes back.
        menu.findViewById(R.id.llClear).performClick();
        PopConfirmAcitivity confirm = next(menu, PopConfirmAcitivity.class, 202);
        confirm.findViewById(R.id.confirm).performClick();
        answer(menu, confirm);
        assertFalse(order.checkHasOrderFood());
        // After clearing, the summary returns to count 0 and total 0.
        assertTrue(((TextView) menu.findViewById(R.id.content)).getText().toString().matches("\\D*0\\D+0(\\.00?)?"));

        // Tapping the summary text opens the cart; only its start is checked, and the cart itself
        // is not built.
        menu.findViewById(R.id.content).performClick();
        started(menu, PopShoppingCartActivity.class, 0);
    }

    @Test
    public void failedLoadOffersAReloadThatShowsTheMenu() throws Exception {
        // Stopping the server before the menu starts makes the first load fail.
        server.stop();
        MenuActivity menu = shown(Robolectric.buildActivity(MenuActivity.class).setup().get());
        // peekNext keeps the start queued, so next can still check and build it.
        Wait.until("retry dialog", () -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        PopActionActivity retry = next(menu, PopActionActivity.class, 300);
        // Restarting before the reload tap gives the second load a server to reach; reassigning
        // the field lets tearDown stop this instance.
        server = StandIn.start();
        retry.findViewById(R.id.button).performClick();
        answer(menu, retry);
        Wait.until("foods", () -> ((RecyclerView) menu.findViewById(R.id.food_list)).getChildCount() > 0);
    }

    @Test
    public void exitAsksFirstOnlyWhenTheOrderHasFoods() {
        MenuActivity menu = openMenu();
        category(menu, 1).findViewById(R.id.plus_1).performClick();
        // With a food in the order, exit asks for confirmation with code 100 instead of finishing.
        menu.findViewById(R.id.exit_image).performClick();
        assertFalse(menu.isFinishing());
        PopConfirmAcitivity confirm = next(menu, PopConfirmAcitivity.class, 100);
        confirm.findViewById(R.id.confirm).performClick();
        answer(menu, confirm);
        // The confirm result both finishes the menu and empties the order.
        assertTrue(menu.isFinishing());
        assertFalse(order.checkHasOrderFood());

        // The order is empty after the confirmed exit, so this second menu finishes on exit at
        // once and starts no popup.
        MenuActivity empty = openMenu();
        empty.findViewById(R.id.exit_image).performClick();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivityForResult());
    }
}
