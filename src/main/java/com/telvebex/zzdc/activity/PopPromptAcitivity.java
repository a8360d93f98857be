/*
 * Asks for one value in a dialog-style screen. The caller passes a title, the starting value and
 * whether to use a decimal keyboard. On save it gets RESULT_OK with the starting value under
 * "orgVal" and the edited text under "newVal", while closing without saving finishes with no
 * result set.
 */
package com.telvebex.zzdc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvebex.core.component.TitleEditText;
import com.telvebex.zzdc.R;

public class PopPromptAcitivity extends BaseActivity {
    TitleEditText valueEditText;
    TextView titleText;
    private String originalValue;

    private void onCloseClick(View view) {
        close();
    }

    private void onConfirmClick(View view) {
        confirm();
    }

    public static void actionStartForResult(Context context, Class<?> popActivityClass, int requestCode, String title, String orgVal, boolean isDecimalKeyboard) {
        Intent intent = new Intent(context, popActivityClass);
        intent.putExtra("orgVal", orgVal);
        intent.putExtra("title", title);
        intent.putExtra("isDecimalKeyboard", isDecimalKeyboard);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void close() {
        finish();
    }

    /**
     * Returns the original value together with the new one so the caller can compare them. close()
     * then finishes the screen and delivers the result.
     */
    public void confirm() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        intent.putExtra("orgVal", originalValue);
        intent.putExtra("newVal", valueEditText.getText().toString());
        close();
    }

    @Override
    protected void onCreate(final Bundle b) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(b);
        setContentView(R.layout.pop_prompt);
        valueEditText = findViewById(R.id.edt_value);
        titleText = findViewById(R.id.txt_header_content);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_save).setOnClickListener(this::onConfirmClick);

        Intent intent = getIntent();
        originalValue = intent.getStringExtra("orgVal");

        // When this extra is absent, the ordinary keyboard is used.
        boolean isDecimalKeyboard = intent.getBooleanExtra("isDecimalKeyboard", false);
        if (isDecimalKeyboard) {
            valueEditText.setDecimalKeyboard();
        }
        titleText.setText(intent.getStringExtra("title"));
        valueEditText.setText(originalValue);
        // Selecting the prefilled text lets the first keystroke replace it.
        valueEditText.getEditText().selectAll();
    }

}
