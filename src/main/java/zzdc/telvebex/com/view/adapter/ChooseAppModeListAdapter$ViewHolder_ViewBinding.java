/*
 * Connects a ChooseAppModeListAdapter row holder to its views. The constructor finds the title
 * text and check icon by id in the row view and stores them in the holder, failing if the layout
 * lacks either id. unbind nulls both fields so the holder no longer refers to the views.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class ChooseAppModeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseAppModeListAdapter.ViewHolder target;

  public ChooseAppModeListAdapter$ViewHolder_ViewBinding(
      ChooseAppModeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.checkIcon, "field 'checkIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseAppModeListAdapter.ViewHolder target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.checkIcon = null;
  }
}
