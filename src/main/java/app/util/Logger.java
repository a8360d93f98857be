/*
 * Passes each message straight to android.util.Log.d at debug level.
 */
package app.util;

import android.util.Log;

/**
 * Debug log lines.
 */
public class Logger {

    private Logger() {
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
