/*
 * Receives a text request's result: either failure with an exception, or success with content and
 * a cache flag.
 */
package app.net;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResponseCallback {
    public abstract void onFailure(Call call, Response response, String content, Exception e);

    public abstract void onSuccess(Call call, Response response, boolean fromCache, String content);
}
