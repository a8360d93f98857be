/*
 * Drives the Home and Settings screens under Robolectric to check the date password gate, the
 * choice lists, saving on back and exit. Each test starts from a saved local-login config whose
 * store name is "Old Name". Robolectric only records screens launched for a result, so the helpers
 * take the intent that Home or Settings recorded, build the target activity from it, act on it and
 * pass it back through MenuTest.answer. The password that opens a gate is today's date as
 * formatted by today().
 */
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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.core.component.ImageTextViewIndicator;
import com.telvebex.core.component.TitleEditText;
import com.telvebex.zzdc.activity.DefaultChooseActivity;
import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.activity.PopAuthActivity;
import com.telvebex.zzdc.activity.SettingActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import config.AppConfig2;

/** Settings behind the date password, the choice lists, saving on back, and exit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: points the app hosts at StandIn.HOST and saves the local-login
     * config renamed to "Old Name", which the second test expects in the store name field; the
     * assertion stops setup if the save reports failure.
     */
    @Before
    public void storeLocalAccount() {
        AppConfig2.setHost(StandIn.HOST);
        AppConfig config = StandIn.localLogin();
        config.setStoreName("Old Name");
        assertTrue(ConfigDbHelper.saveConfig(app, config));
    }

    /**
     * setup() takes the screen through its start-up; a null intent is passed where a test opens a
     * screen directly rather than from a recorded launch.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String choice(Activity screen, int id) {
        return ((ImageTextViewIndicator) screen.findViewById(id)).getContentTextView().getText().toString();
    }

    private static String input(Activity screen, int id) {
        return ((TitleEditText) screen.findViewById(id)).getText().toString();
    }

    /** Taps the Home button, types the password into the auth popup it opens and confirms. */
    private static PopAuthActivity authorize(HomeActivity home, int button, String password) {
        // The click only records a launch for a result, so the recorded intent is used to build
        // the popup here.
        home.findViewById(button).performClick();
        PopAuthActivity auth = start(PopAuthActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        ((TitleEditText) auth.findViewById(R.id.password_input)).setText(password);
        auth.findViewById(R.id.confirm).performClick();
        return auth;
    }

    /** Taps an indicator on the settings screen and picks a row of the choice list it opens. */
    private static void choose(SettingActivity setting, int indicator, int row) {
        setting.findViewById(indicator).performClick();
        DefaultChooseActivity list = start(DefaultChooseActivity.class, shadowOf(setting).getNextStartedActivityForResult().intent);
        RecyclerView rows = list.findViewById(R.id.defaultchoose_listview);
        // Measures and lays out the list at 800 by 2000 pixels so the RecyclerView binds its rows;
        // without a layout pass findViewHolderForAdapterPosition finds no holder for the click
        // below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 2000);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Picking a row is expected to finish the list before its result is passed back to the
        // settings screen.
        assertTrue(list.isFinishing());
        MenuTest.answer(setting, list);
    }

    private static void pressBack(Activity screen) {
        // Back is sent as a down and an up event, the pair a real key press produces.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String today() {
        // Eight digits, day then month then year, in the JVM's default time zone.
        return new SimpleDateFormat("ddMMyyyy").format(new Date());
    }

    @Test
    public void wrongPasswordKeepsSettingsClosedAndThePopupClosesAfter20s() {
        HomeActivity home = start(HomeActivity.class, null);
        // A fixed date other than today's is typed, so the popup is expected to reject it.
        PopAuthActivity auth = authorize(home, R.id.setting_image, "01011999");
        // Runs the posted work so the rejection toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wrong_authorize_password), MenuTest.toast());
        assertFalse(auth.isFinishing());
        // Advances the looper clock 21 seconds, one past the 20-second close that the test name
        // gives, after which the popup must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(auth.isFinishing());
        MenuTest.answer(home, auth);
        // No launch recorded on Home means Settings was never opened.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void todaysPasswordOpensSettingsWhereAChoiceAndTextAreSavedOnBackAndHomeShowsTheNewStoreName() {
        HomeActivity home = start(HomeActivity.class, null);
        MenuTest.answer(home, authorize(home, R.id.setting_image, today()));
        // Today's password makes Home launch Settings for a result, and Settings is built from
        // that recorded intent.
        SettingActivity setting = start(SettingActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        assertEquals("Old Name", input(setting, R.id.setting_store_name_input));

        // Row 5 of the device type list is expected to show as RongRen.
        choose(setting, R.id.setting_device_type_indicator, 5);
        assertEquals("RongRen", choice(setting, R.id.setting_device_type_indicator));
        ((TitleEditText) setting.findViewById(R.id.setting_store_name_input)).setText("New Name");
        pressBack(setting);
        assertTrue(setting.isFinishing());

        // Passing the finished Settings back to Home is what lets Home show the new store name.
        MenuTest.answer(home, setting);
        assertEquals("New Name", text(home, R.id.store_name));
        // A fresh Settings with no intent shows that both edits were saved, not just kept on the
        // first screen.
        SettingActivity again = start(SettingActivity.class, null);
        assertEquals("RongRen", choice(again, R.id.setting_device_type_indicator));
        assertEquals("New Name", input(again, R.id.setting_store_name_input));
    }

    @Test
    public void switchingTheModeClearsTheCredentialsAndKeepingItDoesNot() {
        SettingActivity setting = start(SettingActivity.class, null);
        // Row 0 keeps the stored user 001 from the local login.
        choose(setting, R.id.setting_mode_indicator, 0);
        assertEquals("001", input(setting, R.id.setting_user_input));

        // Row 1 switches mode: the SaaS layout appears and the user field is emptied.
        choose(setting, R.id.setting_mode_indicator, 1);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_saas_layout).getVisibility());
        assertEquals("", input(setting, R.id.setting_user_input));
        ((TitleEditText) setting.findViewById(R.id.setting_saas_account)).setText("A01");
        // A second choice must not wipe text already typed in the SaaS account field.
        choose(setting, R.id.setting_device_type_indicator, 5);
        assertEquals("A01", input(setting, R.id.setting_saas_account));
        pressBack(setting);
        AppConfig saved = ConfigDbHelper.getAppConfig(app);
        assertTrue(saved.isSaas());
        // The concatenation is "" only when all three are empty strings; a null would add the text
        // "null".
        assertEquals("", saved.getUserId() + saved.getUserPwd() + saved.getDogPwd());
    }

    @Test
    public void exitWithTheRightPasswordLogsOutAndClosesEveryScreen() {
        // Set beforehand so the test can see exit clear it.
        ZzdcApplication.getInstance().getAppCache().setTangshi(true);
        HomeActivity home = start(HomeActivity.class, null);
        // A second open screen checks that exit closes more than the screen it was started from.
        SettingActivity other = start(SettingActivity.class, null);
        MenuTest.answer(home, authorize(home, R.id.exit_image, today()));
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
        assertFalse(ZzdcApplication.getInstance().getAppCache().isTangshi());
    }
}
