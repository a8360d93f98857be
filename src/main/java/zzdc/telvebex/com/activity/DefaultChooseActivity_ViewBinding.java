/*
 * Binds DefaultChooseActivity's viewList RecyclerView by id and clears it again in unbind.
 */
package zzdc.telvebex.com.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class DefaultChooseActivity_ViewBinding implements Unbinder {
  private DefaultChooseActivity target;

  @UiThread
  public DefaultChooseActivity_ViewBinding(DefaultChooseActivity target) {
    // Uses the window's decor view as the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultChooseActivity_ViewBinding(DefaultChooseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.viewList is absent or is not a RecyclerView.
    target.viewList = Utils.findRequiredViewAsType(source, R.id.viewList, "field 'viewList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultChooseActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewList = null;
  }
}
