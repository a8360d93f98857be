/*
 * Stand-in for SnappyDB's factory (com.snappydb; the library's native code is built for Android
 * only): opens the named key/value store kept in the folder context.getFilesDir()/name.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public final class DBFactory {
    private DBFactory() {
    }

    public static DB open(Context context, String dbName) {
        return new DB(new File(context.getFilesDir(), dbName));
    }
}
