/*
 * Looks up the grid holder's four cell text views, tv1 to tv4, in its row by id and stores them in
 * the holder, then clears them on unbind. Each lookup fails unless the row holds a TextView with
 * that id, so the layout must contain all four. The target is set to null before the fields are
 * cleared, so a second unbind throws.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopMenuDetailAdapter$ViewGridHolder_ViewBinding implements Unbinder {
  private PopMenuDetailAdapter.ViewGridHolder target;

  public PopMenuDetailAdapter$ViewGridHolder_ViewBinding(PopMenuDetailAdapter.ViewGridHolder target, View source) {
    this.target = target;

    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
  }

  @Override
  public void unbind() {
    PopMenuDetailAdapter.ViewGridHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
  }
}
