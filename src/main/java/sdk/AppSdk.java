package sdk;

import android.content.Context;

/**
 * Holds the application context, set first thing in Application.onCreate.
 */
public class AppSdk {

    private static final AppSdk INSTANCE = new AppSdk();

    private Context context;

    private AppSdk() {
    }

    public static AppSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
