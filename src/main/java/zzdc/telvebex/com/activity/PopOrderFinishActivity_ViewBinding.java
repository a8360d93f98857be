/*
 * Binds the order-finish screen's three text views and its confirm button from a root view, and
 * routes button clicks to the activity's confirm method through a debouncing listener. unbind,
 * allowed once, nulls those fields and removes the listener.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopOrderFinishActivity_ViewBinding implements Unbinder {
  private PopOrderFinishActivity target;

  private View btnConfirmView;

  public PopOrderFinishActivity_ViewBinding(PopOrderFinishActivity target) {
    // The search starts at the decor view, so setContentView must run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PopOrderFinishActivity_ViewBinding(final PopOrderFinishActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvPaihao = Utils.findRequiredViewAsType(source, R.id.tvPaihao, "field 'tvPaihao'", TextView.class);
    // The button is both a field and a click target, so one lookup serves both; castView checks it
    // is a Button before the assignment.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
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
    PopOrderFinishActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call throws here rather than acting on
    // nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvPaihao = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
