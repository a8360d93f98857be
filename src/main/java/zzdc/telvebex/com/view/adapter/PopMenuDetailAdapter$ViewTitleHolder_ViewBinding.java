/*
 * Looks up the title holder's single text view in its row by id, failing if it is missing or not a
 * TextView, and clears it on unbind. The target becomes null first, so a second unbind throws.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopMenuDetailAdapter$ViewTitleHolder_ViewBinding implements Unbinder {
  private PopMenuDetailAdapter.ViewTitleHolder target;

  public PopMenuDetailAdapter$ViewTitleHolder_ViewBinding(PopMenuDetailAdapter.ViewTitleHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PopMenuDetailAdapter.ViewTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
