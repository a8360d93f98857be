/*
 * Shows a popup with a title and text passed as extras, and returns RESULT_OK to the caller only
 * when the confirm button is pressed. Closing it any other way finishes it without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package zzdc.telvebex.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zzdc.telvebex.com.R;

public class PopConfirmAcitivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * The context must be an Activity, because it is cast to start the screen for a result.
     */
    public static void actionStartForResult(Context context, Class<?> cls, int requestCode, String title, String content) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_pop_confirm);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        tvTitle.setText(intent.getStringExtra("title"));
        tvContent.setText(intent.getStringExtra("content"));
    }

    @OnClick(R.id.btnClose)
    public void close() {
        this.finish();
    }

    @OnClick(R.id.btnConfirm)
    public void confirm() {
        Intent intent = new Intent();
        // The result is set before finishing so it is delivered to the caller's onActivityResult.
        this.setResult(Activity.RESULT_OK, intent);
        close();
    }
}
