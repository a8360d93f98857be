/*
 * Callback pair for one asynchronous HTTP call: a completed response with a success flag and body
 * text, or a failure with a message and exception.
 */
package com.telvebex.core.net;

import okhttp3.Call;

public abstract class OKHttpAsyncHandler {
    public abstract void onSuccess(Call call,boolean isSuccess,String msg);
    public abstract void onFailure(Call call,String msg,Exception ex);
}
