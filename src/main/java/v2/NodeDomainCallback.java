/*
 * Carries what is needed to finish a request once its node domain is known: tag, URL transformer,
 * form parameters, listener, optional activity, response object and cache key. When the domain
 * arrives, the transformer turns it into the request URL. The post then starts with an
 * ApiResponseCallback wrapping this object, which reads these fields back. A domain failure
 * reaches the listener with the response tag appended, on the UI thread when an activity is
 * present.
 */
package v2;

import android.app.Activity;

import result.ResultListener;

import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OkHttpHelper;
import com.telvebex.zzdc.activity.BaseActivity;

import app.order.BizResponse;

import biz.DataTransformer;

import java.util.Locale;

import okhttp3.Response;

import domain.DomainCallback;

class NodeDomainCallback extends DomainCallback {

    final Object requestTag;
    final DataTransformer transformer;
    final HttpParams httpParams;
    final ResultListener listener;
    final BaseActivity context;
    final BizResponse response;
    final String cacheKey;

    NodeDomainCallback(Object requestTag, DataTransformer transformer, final HttpParams httpParams, final ResultListener listener, BaseActivity context, BizResponse response, String cacheKey) {
        this.requestTag = requestTag;
        this.transformer = transformer;
        this.httpParams = httpParams;
        this.listener = listener;
        this.context = context;
        this.response = response;
        this.cacheKey = cacheKey;
    }

    /**
     * Formats the message followed by the response tag in parentheses, the same as the inline
     * branch in onFailure.
     */
    private static void reportFailure(Object listener, String errorMessage, Response nativeResponse) {
        ((ResultListener) listener).onFailure(
                String.format(Locale.CHINA, "%s(%s)",
                        errorMessage,
                        OkHttpHelper.getApTag(nativeResponse)));
    }

    @Override
    public void onFailure(Response nativeResponse, final String errorMessage) {
        final ResultListener listener = this.listener;
        if (listener != null) {
            Activity context = this.context;
            if (context == null) {

                listener.onFailure(String.format(Locale.CHINA, "%s(%s)", errorMessage, OkHttpHelper.getApTag(nativeResponse)));
            } else {
                context.runOnUiThread(() -> reportFailure(listener, errorMessage, nativeResponse));
            }
        }

    }

    @Override
    public void onSuccess(Response nativeResponse, String responseContent) {
        // The transformer's result is cast to String and used as the whole URL.
        PosApiClient.apiHelper().startAsyncPostRequest(requestTag, (String)transformer.doFunc(responseContent), httpParams, new ApiResponseCallback(this));
    }
}
