/*
 * Binds a PopFoodDetailChangeActivity to its views. The constructor finds the title, change-title
 * and list views by id and writes them into the activity's fields. It then wires the close and
 * confirm buttons to the activity's close and confirm methods through debounced click listeners.
 * unbind clears those fields and listeners and may run only once per binding.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopFoodDetailChangeActivity_ViewBinding implements Unbinder {
  private PopFoodDetailChangeActivity target;

  private View btnCloseView;

  private View btnConfirmView;

  public PopFoodDetailChangeActivity_ViewBinding(PopFoodDetailChangeActivity target) {
    // Looks views up under the window's decor view, so setContentView must have been called first.
    this(target, target.getWindow().getDecorView());
  }

  public PopFoodDetailChangeActivity_ViewBinding(final PopFoodDetailChangeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvChangeTitle = Utils.findRequiredViewAsType(source, R.id.tvChangeTitle, "field 'tvChangeTitle'", TextView.class);
    // The list view must be a RecyclerView; a required lookup fails if the id is missing from the
    // layout.
    target.lvSuitChange = Utils.findRequiredViewAsType(source, R.id.lvSuitChange, "field 'lvSuitChange'", RecyclerView.class);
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
    PopFoodDetailChangeActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvChangeTitle = null;
    target.lvSuitChange = null;

    // Removing the listeners stops the button views from holding the activity through the
    // anonymous listener classes.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
