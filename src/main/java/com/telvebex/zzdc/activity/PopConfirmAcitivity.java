/*
 * Shows a confirm dialog whose title and content come from the "title" and "content" extras.
 * Confirm returns RESULT_OK with an empty Intent. Cancel finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvebex.zzdc.R;

public class PopConfirmAcitivity extends BaseActivity {

    TextView titleView;
    TextView contentView;

    private void onCancelClicked(View mView) {
        close();
    }

    private void onConfirmClicked(View mView) {
        confirm();
    }

    public void close() {
        finish();
    }

    public void confirm() {
        // The result is set before finishing so it is delivered to the caller's onActivityResult.
        setResult(Activity.RESULT_OK, new Intent());
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.telvebex.zzdc.R.layout.activity_pop_confirm);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        findViewById(com.telvebex.zzdc.R.id.cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
        Intent intent = this.getIntent();
        titleView.setText(intent.getStringExtra("title"));
        contentView.setText(intent.getStringExtra("content"));
    }

    /**
     * The context must be an Activity; the caller checks the result code for its own requestCode.
     */
    public static void actionStartForResult(Context context, Class<?> activity, int requestCode, String title, String content) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
