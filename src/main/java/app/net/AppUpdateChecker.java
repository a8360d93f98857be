package app.net;

import com.telvebex.core.net.OkHttpHelper;

public class AppUpdateChecker {

    private static OkHttpHelper apiHelper = OkHttpHelper.getApiServiceOKHttpHelperInstance();

    public static void cancel(Object tag) {
        apiHelper.cancel(tag);
    }

    public static void checkSkzlAppUpdateInfo(Object tag, ResponseCallback callback) {
        apiHelper.startAsyncGetRequest(tag, "https://www.portal.example/update/update_android_skzl.xml", "", callback);
    }

    public static void checkYYZLAppUpdateInfo(Object tag, ResponseCallback callback) {
        apiHelper.startAsyncGetRequest(tag, "https://www.portal.example/update/update_android_zhushou.xml", "", callback);
    }
}
