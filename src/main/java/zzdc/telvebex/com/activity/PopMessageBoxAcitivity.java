/*
 * Shows a dialog-style screen with a title and a message passed in through the intent, and returns
 * RESULT_OK to the caller when the confirm button is tapped.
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

public class PopMessageBoxAcitivity extends BaseActivity {
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvContent)
  TextView tvContent;

  /**
   * context must be an Activity or the cast throws; title and content travel as extras that
   * onCreate reads back.
   */
  public static void actionStartForResult(Context context, Class<?> clazz, int requestCode, String title, String content) {
    Intent intent = new Intent(context, clazz);
    intent.putExtra("title", title);
    intent.putExtra("content", content);

    ((Activity) context).startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature has to run before setContentView, so the title bar is removed first.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.acitivity_pop_message_box);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    tvTitle.setText(intent.getStringExtra("title"));
    tvContent.setText(intent.getStringExtra("content"));
  }

  @OnClick(R.id.btnConfirm)
  public void confirm() {
    Intent intent = new Intent();
    setResult(Activity.RESULT_OK, intent);
    finish();
  }
}
