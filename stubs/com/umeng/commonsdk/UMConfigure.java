/*
 * Stand-in for the Umeng analytics SDK set-up class (com.umeng.commonsdk; an analytics service,
 * not rebuilt): the calls are accepted and only logged, nothing is collected or sent. Only the
 * members the app calls.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel + " (analytics stand-in: nothing is sent)");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " type " + deviceType + " (analytics stand-in: nothing is sent)");
    }
}
