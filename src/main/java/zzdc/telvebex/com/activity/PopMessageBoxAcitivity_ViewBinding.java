/*
 * Binds the message screen's title and content text views from a root view, and sends
 * confirm-button clicks to the activity's confirm method through a debouncing listener. unbind
 * clears these fields and the listener, and may run only once.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopMessageBoxAcitivity_ViewBinding implements Unbinder {
  private PopMessageBoxAcitivity target;

  private View btnConfirmView;

  public PopMessageBoxAcitivity_ViewBinding(PopMessageBoxAcitivity target) {
    // The search starts at the window's decor view, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PopMessageBoxAcitivity_ViewBinding(final PopMessageBoxAcitivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    PopMessageBoxAcitivity target = this.target;
    // A cleared target marks a finished unbind, so calling again throws instead of dereferencing
    // the nulled button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
