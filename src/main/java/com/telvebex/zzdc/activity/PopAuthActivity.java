/*
 * Shows a password pop-up that returns RESULT_OK when the entered text matches the current date,
 * and closes itself after a countdown. onCreate starts a Handler runnable that ticks once a second
 * on the main thread and decrements countdown from 20. close removes that runnable before
 * finishing, and onDestroy removes it again. Leaving by cancel or timeout sets no result, so
 * callers see RESULT_CANCELED.
 */
package com.telvebex.zzdc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.telvebex.core.component.TitleEditText;
import com.telvebex.zzdc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.StringUtils;

/**
 * 弹窗授权
 */
public class PopAuthActivity extends BaseActivity {
    TitleEditText passwordInput;
    /**
     * Ticks come at 1 s, 2 s and so on; the 20th tick brings countdown to 0 and the 21st calls
     * close, so the pop-up lasts about 21 seconds.
     */
    private int countdown = 20;
    private Handler handler = new Handler();

    private void onCancelClick(View view) {
        close();
    }

    private void onConfirmClick(View view) {
        confirm();
    }

    public void close() {
        // Removing the callback first stops a pending tick from calling close again after finish.
        handler.removeCallbacks(countdownRunnable);
        finish();
    }

    public void confirm() {
        String pwdInput = passwordInput.getText().toString();
        // Blank input is rejected with the same message as a wrong password, before any date
        // comparison.
        if (StringUtils.isNullOrTrimEmpty(pwdInput)) {
            showLongOrShortToast(getString(R.string.wrong_authorize_password));
            return;
        }
        // The expected text is a two-digit day, a two-digit month and a four-digit year with no
        // separators, taken from the device clock in the default time zone. For example, day 5 of
        // month 3 in year Y gives "0503" followed by Y.
        DateFormat df = new SimpleDateFormat("ddMMyyyy");
        String pwdGenerate = df.format(new Date());
        if (pwdInput.equals(pwdGenerate)) {
            setResult(RESULT_OK, new Intent());
            close();
        } else {
            showLongOrShortToast(getString(R.string.wrong_authorize_password));
        }
    }

    private void startCountdown() {
        handler.postDelayed(countdownRunnable, 1000);
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // At zero the pop-up closes; otherwise the next tick is posted before the
                // decrement.
                if (countdown <= 0) close();
                else {
                    handler.postDelayed(this, 1000);
                    countdown--;
                }
            } catch (Exception e) {
                // Any exception stops further ticks instead of rescheduling.
                handler.removeCallbacks(countdownRunnable);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_auth);
        passwordInput = findViewById(R.id.password_input);
        findViewById(R.id.cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.confirm).setOnClickListener(view -> onConfirmClick(view));
        // The first tick runs one second after creation.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction that does not go through close, so no tick runs on a destroyed
        // activity.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
