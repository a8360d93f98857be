package startup;

import android.app.Application;

/**
 * Start-up step run from Application.attachBaseContext, where secondary dex files would be
 * installed. The app's minSdkVersion is 21: ART loads every classes*.dex of the APK itself, so
 * there is nothing left to install.
 */
public class AppInstaller {

    private AppInstaller() {
    }

    public static void install(Application application) {
    }
}
