/*
 * Connects a PopConfirmAcitivity to its layout. The constructor finds the title and content text
 * views and assigns them to the activity's fields. It then attaches debounced click listeners to
 * the close and confirm buttons, which call the activity's close and confirm methods. unbind
 * reverses this once by nulling the fields and detaching both listeners.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopConfirmAcitivity_ViewBinding implements Unbinder {
  private PopConfirmAcitivity target;

  private View btnCloseView;

  private View btnConfirmView;

  /**
   * Searches under the window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public PopConfirmAcitivity_ViewBinding(PopConfirmAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopConfirmAcitivity_ViewBinding(final PopConfirmAcitivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail if the id is missing from the inflated layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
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
    PopConfirmAcitivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
