/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics; an analytics service, not
 * rebuilt): the calls are accepted and only logged, nothing is collected. Only the members the
 * app calls.
 */
package com.umeng.analytics;

import android.util.Log;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "page collection mode " + mode + " (analytics stand-in: nothing is collected)");
    }
}
