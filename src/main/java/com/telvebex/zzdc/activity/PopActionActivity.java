/*
 * Shows a pop-up with one action button, labelled from the "title" extra, and a cancel button. It
 * returns RESULT_OK to its caller only when the action button is pressed.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvebex.zzdc.R;

public class PopActionActivity extends BaseActivity {
    Button button;
    private String title;

    private void onConfirmClick(View view) {
        doAction();
    }

    private void onCancelClick(View view) {
        hide();
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The title is stored
     * under the "title" key that onCreate reads.
     */
    public static void actionStartForResult(Context context, Class<?> cls, int requestCode, String title) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void doAction() {
        // Only this path sets a result; cancel finishes without one, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void hide() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_action);
        button = findViewById(R.id.button);
        button.setOnClickListener(view -> onConfirmClick(view));
        findViewById(R.id.cancel).setOnClickListener(view -> onCancelClick(view));
        title = getIntent().getStringExtra("title");
        button.setText(title);
    }
}
