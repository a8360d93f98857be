/*
 * Sends a business XML command as a form POST through the Telvebex-server HTTP helper, to either a
 * remote service host or a local Posbar host. Remote requests carry act, partner, XML and command
 * name. When logging is on, the caller's callback is wrapped, so the target, command and XML are
 * logged and each error or response is logged around forwarding. Cancelling by tag stops requests
 * in both this helper and RequestHelper.
 */
package app.net;

import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OkHttpHelper;

import okhttp3.Call;
import okhttp3.Response;

import app.util.Logger;
import config.AppConfig2;
import domain.RequestHelper;

public class TelvebexRequests {
    /**
     * A single shared helper sends and cancels every request in this class.
     */
    private static final OkHttpHelper httpHelper = OkHttpHelper.getTelvebexServerOKHttpHelperInstance();
    private static final String DEFAULT_TELVEBEX_GLOBAL_SERVER = "https://%s/serverapi/api/Server";

    /**
     * One call cancels the tag in both this class's HTTP helper and RequestHelper.
     */
    public static void cancelRequest(Object tag) {
        httpHelper.cancel(tag);
        RequestHelper.cancelRequest(tag);
    }

    public static void sendWanTelvebexHttpServerCommand(Object tag, boolean isBusiServer, String partner, String bizXml, String cmdName, final ResponseCallback callback, boolean enableLogRequest) {
        // When isBusiServer is true the remote service endpoint is used; otherwise the local
        // Posbar host is used.
        if (isBusiServer) {
            HttpParams params = new HttpParams();
            params.put("act", "SendXml", new boolean[0]);
            params.put("", partner, new boolean[0]);
            params.put("xmlFile", bizXml, new boolean[0]);
            params.put("cmdName", cmdName, new boolean[0]);
            if (enableLogRequest) {
                // The logged URL is built from the same pattern as the one posted to, so the log
                // shows the real target.
                Logger.LogD("test", String.format("url: %s  cmd: %s  xml: %s",  String.format(DEFAULT_TELVEBEX_GLOBAL_SERVER, AppConfig2.getHost_Service()), cmdName, bizXml));


                httpHelper.startAsyncPostRequest(tag, String.format(DEFAULT_TELVEBEX_GLOBAL_SERVER, AppConfig2.getHost_Service()), params, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Response response, String content, Exception e) {
                        // On failure the log line is written first, and then the call, response,
                        // content and exception go to the caller unchanged.
                        Logger.LogD("test", String.format("url: %s  err: %s", call.request().url(), e.getMessage()));
                        callback.onFailure(call, response, content, e);
                    }

                    @Override
                    public void onSuccess(Call call, Response response, boolean fromCache, String content) {
                        // The caller is notified before the response is logged, so an exception
                        // thrown by the callback skips this log line.
                        callback.onSuccess(call, response, fromCache, content);
                        Logger.LogD("test", String.format("url: %s  resp: %s", call.request().url(), content));
                    }
                });
            }
            else
                httpHelper.startAsyncPostRequest(tag, String.format(DEFAULT_TELVEBEX_GLOBAL_SERVER, AppConfig2.getHost_Service()), params, callback);

        }
        else {
            // Local server on port 8031; only the XML body is sent
            HttpParams params = new HttpParams();
            params.put("xmlFile", bizXml, new boolean[0]);
            if (enableLogRequest) {
                // The URL is built once here and used for both the log and the request.
                String url = String.format("http://%s:8031", AppConfig2.getHost_Posbar());
                Logger.LogD("test", String.format("url: %s  cmd: %s  xml: %s",  url, cmdName, bizXml));

                httpHelper.startAsyncPostRequest(tag, url, params, new ResponseCallback() {
                    @Override
                    public void onFailure(Call call, Response response, String content, Exception e) {
                        Logger.LogD("test", String.format("url: %s  err: %s", call.request().url(), e.getMessage()));
                        callback.onFailure(call, response, content, e);
                    }

                    @Override
                    public void onSuccess(Call call, Response response, boolean fromCache, String content) {
                        callback.onSuccess(call, response, fromCache, content);
                        Logger.LogD("test", String.format("url: %s  resp: %s", call.request().url(), content));
                    }
                });

            } else {
                // Without logging, the caller's callback goes straight to the helper and no
                // wrapper is made.
                httpHelper.startAsyncPostRequest(tag, String.format("http://%s:8031", AppConfig2.getHost_Posbar()), params, callback);
            }
        }

    }

}
