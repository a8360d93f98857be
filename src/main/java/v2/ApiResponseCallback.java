/*
 * Turns the reply of an API post made after node-domain resolution into calls on the
 * ResultListener held by the NodeDomainCallback it wraps. On success the text is parsed into that
 * callback's BizResponse. When the business result succeeded and a cache key is set, the raw text
 * is stored in ResultCache for 30 seconds, and the outcome is then reported. Transport failures
 * and exceptions become failure messages with fixed prefixes. Each report is posted with
 * runOnUiThread when the callback has an activity, or made on the calling thread when it is null.
 */
package v2;

import android.app.Activity;

import result.ResultListener;

import com.telvebex.core.net.OkHttpHelper;

import app.net.ResponseCallback;
import app.order.BizResponse;
import app.util.StringUtils;

import biz.BizResult;

import okhttp3.Call;
import okhttp3.Response;

import config.BuildConfig;

class ApiResponseCallback extends ResponseCallback {

    final NodeDomainCallback nodeCallback;

    ApiResponseCallback(NodeDomainCallback nodeCallback) {
        this.nodeCallback = nodeCallback;
    }

    /**
     * Posted to the UI thread by onFailure; it builds the same prefixed message as the branch used
     * when there is no activity.
     */
    private static void reportRequestFailure(Object listener, String errorMessage) {
        ((ResultListener) listener).onFailure("请求失败(" + errorMessage + ")");
    }

    /**
     * The outcome is decided by isDefaultBizSuccess. On success the message and data are wrapped
     * in a BizResult; otherwise only the server message goes to onFailure.
     */
    private static void reportBizResult(Object model, Object listener) {
        BizResponse model1 = (BizResponse)model;
        if(model1.isDefaultBizSuccess()) {
            ((ResultListener)listener).onSuccess(new BizResult().bizSuccessRslt(model1.getMessage(), model1.getData()), model1.getMessage());
        } else {
            ((ResultListener)listener).onFailure(model1.getMessage());
        }
    }

    private static void reportParseError(Object listener, Exception ex) {
        ((ResultListener) listener).onFailure("解析出错(" + ex.getMessage() + ")");
    }

    @Override
    public void onFailure(Call call, Response nativeResponse, final String errorMessage, final Exception ex) {
        final ResultListener listener = (ResultListener) nodeCallback.listener;
        if (listener != null) {
            Activity context = nodeCallback.context;
            if (context == null) {
                listener.onFailure("请求失败(" + errorMessage + ")");
            } else {
                context.runOnUiThread(() -> reportRequestFailure(listener, errorMessage));
            }

        }

    }

    @Override
    public void onSuccess(okhttp3.Call call, Response nativeResponse, boolean fromCache, String responseContent) {

        // Logs the response tag, URL, flattened form fields and raw body only when the build flag
        // is on; the dump string is not built otherwise.
        if(BuildConfig.logResponses) {
            PosApiClient.logDebug("test", String.format("%s url: %s  params:%s  resp: %s", OkHttpHelper.getApTag(nativeResponse), call.request().url(), PosApiClient.dumpRequestParams(call.request()), responseContent));

        }
        try {

            // Parsing fills the shared BizResponse. A throw here, or anywhere below, lands in the
            // catch and is reported as a parse error; that includes a listener called directly
            // when there is no activity.
            nodeCallback.response.parseResult(responseContent);

            // Caching happens in release builds, or in debug and test builds only when
            // cacheInDebug is set. The raw text is kept, not the parsed object, so a later cache
            // hit in requestWithCache parses it again.
            if (nodeCallback.response.isDefaultBizSuccess()  && !StringUtils.isNullOrTrimEmpty(nodeCallback.cacheKey)) {
                if((!PosApiClient.isDebug() && !PosApiClient.isTest()) || BuildConfig.cacheInDebug) {
                    ResultCache.put(nodeCallback.cacheKey, responseContent, 30000);
                }
            }

            final ResultListener listener = nodeCallback.listener;
            if (listener != null) {
                Activity context = nodeCallback.context;
                if (context == null) {

                    if (nodeCallback.response.isDefaultBizSuccess()) {

                         listener.onSuccess(new BizResult().bizSuccessRslt(nodeCallback.response.getMessage(), nodeCallback.response.getData()), nodeCallback.response.getMessage());
                    }else{
                        nodeCallback.listener.onFailure(nodeCallback.response.getMessage());
                    }

                } else {

                    // The response is copied to a local so the posted lambda can read it after
                    // this method has returned.
                    Object model = nodeCallback.response;
                    context.runOnUiThread(() -> reportBizResult(model, listener));
                }
            }

        } catch (final Exception e) {
            final ResultListener listener = nodeCallback.listener;
            if (listener != null) {
                Activity context = nodeCallback.context;

                if (context == null) {
                    listener.onFailure("解析出错(" + e.getMessage() + ")");
                } else {
                    context.runOnUiThread(() -> reportParseError(listener, e));
                }
            }
        }
    }
}
