package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import java.util.SortedMap;

import action.TaskAction;
import app.pay.PayUtils;

/**
 * App-wide helpers: request signing, the device's unique number and the installed version.
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * Signs the sorted params with the key suffix, see PayUtils.genSign.
     */
    public static String genSign(SortedMap<String, String> params, String signKey) {
        return PayUtils.genSign(params, signKey);
    }

    /**
     * The device's unique number (Android ID) that the POS and the update server know this client
     * by; "" when the system has none.
     */
    public static String getUniqueNo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils.notNullString(androidId);
    }

    /**
     * versionCode of the installed app, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the installed app, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? StringUtils.emptyString() : StringUtils.notNullString(info.versionName);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens url in a browser. When no browser can open it, errText is shown and onFailed runs
     * instead (e.g. the in-app download).
     */
    public static void openBrowser(Activity activity, String url, String errText, TaskAction onFailed) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, errText, Toast.LENGTH_LONG).show();
            if (onFailed != null) {
                onFailed.doAction();
            }
        }
    }
}
