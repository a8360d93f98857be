/*
 * Finds a title text view, a content list and two buttons inside a root view, and stores the first
 * two in the activity's fields. It wires the buttons to the activity's close and confirm methods
 * through debouncing click listeners. unbind reverses all of this once: it nulls the activity
 * fields, removes the listeners and drops its own references.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopMenuDetailActivity_ViewBinding implements Unbinder {
  private PopMenuDetailActivity target;

  private View btnCloseView;

  private View btnConfirmView;

  /**
   * The window's decor view is the search root, so the activity's content view must already be
   * set; otherwise the required lookups throw.
   */
  public PopMenuDetailActivity_ViewBinding(PopMenuDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopMenuDetailActivity_ViewBinding(final PopMenuDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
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
    PopMenuDetailActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of reaching the
    // already-null button references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvContent = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
