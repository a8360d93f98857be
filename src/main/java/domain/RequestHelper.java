package domain;

import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OkHttpHelper;

import app.net.ResponseCallback;
import app.util.StringUtils;
import config.AppConfig2;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Looks up the host that serves a SaaS tenant: its API node, its pay host, or a dog number's pay
 * host. Each lookup is a form POST to the SaaS relay, https://{service host}/serverapi/api/Server,
 * with act = GetNodeDomain (t = tenant), GetSaaSPayHost (t = tenant) or GetCSPayHost (d = dog
 * number); the answer's body is the host name as plain text.
 */
public class RequestHelper {
    private static final OkHttpHelper httpHelper = OkHttpHelper.getApiServiceOKHttpHelperInstance();

    public static void cancelRequest(Object tag) {
        httpHelper.cancel(tag);
    }

    /**
     * The tenant of a SaaS dog number "tenant-warehouse", e.g. "12-W01" gives "12"; "" for any other shape.
     */
    public static String ParseTAccountFromSaasDogNo(String saasDogNo) {
        String[] parts = StringUtils.notNullString(saasDogNo).split("-");
        return parts.length == 2 ? parts[0] : StringUtils.emptyString();
    }

    public static void getNodeDomain(Object tag, int tAccount, DomainCallback callback) {
        lookup(tag, "GetNodeDomain", "t", String.valueOf(tAccount), callback);
    }

    public static void getSaaSPayHost(Object tag, String tAccount, DomainCallback callback) {
        lookup(tag, "GetSaaSPayHost", "t", tAccount, callback);
    }

    public static void getCSPayHost(Object tag, String dogNo, DomainCallback callback) {
        lookup(tag, "GetCSPayHost", "d", dogNo, callback);
    }

    private static void lookup(Object tag, String act, String key, String value, final DomainCallback callback) {
        HttpParams params = new HttpParams();
        params.put("act", act);
        params.put(key, value);
        String url = String.format("https://%s/serverapi/api/Server", AppConfig2.getHost_Service());
        httpHelper.startAsyncPostRequest(tag, url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String content, Exception e) {
                callback.onFailure(response, content);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String content) {
                if (!response.isSuccessful()) {
                    callback.onFailure(response, response.code() + " " + response.message());
                } else if (StringUtils.isNullOrTrimEmpty(content)) {
                    callback.onFailure(response, "no host for " + value);
                } else {
                    callback.onSuccess(response, content.trim());
                }
            }
        });
    }
}
