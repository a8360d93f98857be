/*
 * A simple message-box popup. The static starter puts a title and content into the intent and
 * starts it for a result. onCreate shows them without a title bar, and the confirm button finishes
 * with RESULT_OK.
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

public class PopMessageBoxAcitivity extends BaseActivity{
    TextView titleText;

    TextView contentText;


    /**
     * context is cast to Activity to call startActivityForResult, so it must be an Activity; the
     * caller's onActivityResult receives requestCode back.
     */
    public static void actionStartForResult(Context context,
                                            int requestCode, String title, String content) {
        Intent intent = new Intent(context, PopMessageBoxAcitivity.class);

        intent.putExtra("title", title);
        intent.putExtra("content", content);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_view);
        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);

        findViewById(R.id.btn_confirm).setOnClickListener(View -> onConfirmClick(View));

        Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));
        contentText.setText(intent.getStringExtra("content"));
    }

    private void onConfirmClick(View view){
        confirm();
    }

    public void confirm(){
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
