/*
 * Checks under Robolectric that the app runs with its own Application class and that Home shows
 * the store name from the saved config. The name is saved through ConfigDbHelper before Home is
 * built and read back from the store_name view, and a second Home built after a back press must
 * show it again.
 */
package com.telvebex.zzdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telvebex.zzdc.activity.HomeActivity;
import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's Application, Home with the stored store name, back disabled. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String shownStoreName(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.store_name)).getText().toString();
    }

    @Test
    public void homeShowsTheStoredStoreNameAcrossStartsAndIgnoresBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that Robolectric created the application class the manifest names.
        assertTrue(app instanceof ZzdcApplication);

        AppConfig config = ConfigDbHelper.getAppConfig(app);
        config.setStoreName("Lotus Garden");
        assertTrue(ConfigDbHelper.saveConfig(app, config));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Lotus Garden", shownStoreName(home));

        // A full down and up back press; Home is expected to stay open.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());

        // A second instance reads the name from storage again rather than from the first screen.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Lotus Garden", shownStoreName(again));
    }
}
