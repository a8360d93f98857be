/*
 * Builds HTTPS URLs for two update-description XML files on the portal host and starts
 * asynchronous GET requests for them through the shared API helper; each request can be cancelled
 * by its tag.
 */
package app.net;

import com.telvebex.core.net.OkHttpHelper;

import config.AppConfig2;

public class AppUpdateChecker {

    private static OkHttpHelper apiHelper = OkHttpHelper.getApiServiceOKHttpHelperInstance();

    public static void cancel(Object tag) {
        apiHelper.cancel(tag);
    }

    public static void checkSkzlAppUpdateInfo(Object tag, ResponseCallback callback) {
        apiHelper.startAsyncGetRequest(tag, "https://" + AppConfig2.getHost_Portal() + "/update/update_android_skzl.xml", "", callback);
    }

    public static void checkYYZLAppUpdateInfo(Object tag, ResponseCallback callback) {
        apiHelper.startAsyncGetRequest(tag, "https://" + AppConfig2.getHost_Portal() + "/update/update_android_zhushou.xml", "", callback);
    }
}
