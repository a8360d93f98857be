/*
 * Checks the dine-in and take-away buttons on the home screen against a local server. Each test
 * saves a local login config with the chosen user and password, builds HomeActivity, taps a button
 * and then watches the commands the server received, the screens started and the app cache's
 * dine-in flag. The cases cover a normal login, a password containing & and <, a wrong password
 * and an empty user name.
 */
package com.telvebex.zzdc;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.activity.MenuActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import standin.StandInServer;

/** Dine-in / take-away on Home: settings check, POS status + login, client report, then Menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home with the server's local (non-SaaS) account and the given user. */
    private static HomeActivity home(String userId, String userPwd) {
        // The config is saved before HomeActivity is built, so the screen starts with this user
        // and password.
        AppConfig config = StandIn.localLogin();
        config.setUserId(userId);
        config.setUserPwd(userPwd);
        assertTrue(ConfigDbHelper.saveConfig(RuntimeEnvironment.getApplication(), config));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Whether a visible view on the screen shows the text. */
    static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // so a longer message holding the text also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void dineInChecksTheServerLogsInReportsTheClientAndOpensTheMenu() {
        HomeActivity home = home("001", "123");
        home.findViewById(R.id.tangshi_image).performClick();
        Wait.until("Menu started", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        MenuTest.started(home, MenuActivity.class, 0);
        assertTrue(ZzdcApplication.getInstance().getAppCache().isTangshi());
        // The server status is checked before the login, and these two commands are all the server
        // sees before the menu opens.
        assertEquals(asList("CheckServerStatus", "wxFwzlUserLogIn"), server.commandsSeen());
        Wait.until("client report", () -> !server.clientReports().isEmpty());
        // The client report arrives after the menu has started, so it is waited for separately;
        // its partner value comes from the saved config.
        assertEquals("D0001", server.clientReports().get(0).get("partner"));
    }

    @Test
    public void aPasswordWithAnAmpersandOrALessThanSignLogsIn() {
        HomeActivity home = home("002", "1&2<3");
        home.findViewById(R.id.tangshi_image).performClick();
        Wait.until("Menu started", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        MenuTest.started(home, MenuActivity.class, 0);
    }

    @Test
    public void takeAwayWithAWrongPasswordShowsTheServersMessageAndStaysHome() {
        HomeActivity home = home("001", "999");
        // The flag is set to dine-in first, so the check at the end proves the take-away tap
        // cleared it even though the login was refused.
        ZzdcApplication.getInstance().getAppCache().setTangshi(true);
        home.findViewById(R.id.dabao_image).performClick();
        Wait.until("refusal shown", () -> shows(home, "用户密码错误"));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertFalse(ZzdcApplication.getInstance().getAppCache().isTangshi());
    }

    @Test
    public void anEmptyUserNameIsRefusedBeforeAnyRequest() {
        HomeActivity home = home("", "123");
        home.findViewById(R.id.tangshi_image).performClick();
        // No request is expected here, so running the main looper's pending tasks is enough in
        // place of a wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(home, home.getString(R.string.user_name_empty)));
        // The empty name is refused on the device: the server received no command at all.
        assertTrue(server.commandsSeen().isEmpty());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
