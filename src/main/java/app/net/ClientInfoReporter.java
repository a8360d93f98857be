/*
 * Reports device and store details to the portal by adding them as query parameters to a GET URL,
 * which is sent through the shared API helper and can be cancelled by tag.
 */
package app.net;

import android.content.Context;

import com.telvebex.core.net.OkHttpHelper;

import app.util.AppUtil;
import config.AppConfig2;
import app.util.StringUtils;

public class ClientInfoReporter {

    private static OkHttpHelper apiHelper = OkHttpHelper.getApiServiceOKHttpHelperInstance();

    public static int reportCode = 701;

    public static void cancelReportClientInfo(Object tag) {
        apiHelper.cancel(tag);
    }

    public static void reportClientInfo(Object tag, Context appContext, String partner, String storeName, String longitude, String latitude, String svrVersion, int clientType, ResponseCallback callback) {
        // This URL uses plain HTTP, unlike the update checks, and begins with the unique number
        // AppUtil gives for the context.
        String url = "http://" + AppConfig2.getHost_Portal() + "/menu/api/ExClientInfo.aspx?unique=" + AppUtil.getUniqueNo(appContext);
        url += "&partner=" + StringUtils.notNullString(partner);
        url += "&storename=" + StringUtils.notNullString(storeName);
        url += "&longitude=" + StringUtils.notNullString(longitude);
        url += "&latitude=" + StringUtils.notNullString(latitude);
        url += "&svrVersion=" + StringUtils.notNullString(svrVersion);
        // The client version is read from the app context, not passed in by the caller.
        url += "&clientVersion=" + AppUtil.getVersionCode(appContext);
        // clientType is appended as a bare integer, so a value of 2 gives &clientType=2.
        url += "&clientType=" + clientType;

        apiHelper.startAsyncGetRequest(tag, url, "", callback);
    }

}
