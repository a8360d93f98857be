/*
 * Stand-in for the Toaster library (com.hjq.toast; no registry here serves it). It shows a plain
 * android.widget.Toast. After setView the toast's view is inflated from that layout and the text
 * goes on its TextView with id android.R.id.message. Calls from other threads are posted to the
 * main thread. Only the members the app calls.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static int layoutId;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int stringId) {
        checkInit();
        show(application.getString(stringId), Toast.LENGTH_LONG);
    }

    private static void checkInit() {
        if (application == null) {
            throw new IllegalStateException("Toaster.init has not been called");
        }
    }

    private static void show(final CharSequence text, final int duration) {
        checkInit();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (layoutId == 0) {
                    Toast.makeText(application, text, duration).show();
                    return;
                }
                View view = LayoutInflater.from(application).inflate(layoutId, null);
                TextView message = (TextView) view.findViewById(android.R.id.message);
                message.setText(text);
                Toast toast = new Toast(application);
                toast.setView(view);
                toast.setDuration(duration);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
