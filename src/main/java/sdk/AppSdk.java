package sdk;

import android.content.Context;

/**
 * Start-up step run first thing in Application.onCreate. Nothing in the app reads anything back
 * from it, so init keeps no state.
 */
public class AppSdk {

    private static final AppSdk INSTANCE = new AppSdk();

    private AppSdk() {
    }

    public static AppSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
