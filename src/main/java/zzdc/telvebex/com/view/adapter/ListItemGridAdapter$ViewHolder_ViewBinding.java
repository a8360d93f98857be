/*
 * Connects a ListItemGridAdapter row holder to its views. The constructor finds the four text
 * cells tv1 to tv4 by id in the row view and stores them in the holder, failing if any id is
 * missing from the layout. unbind nulls all four fields.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class ListItemGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListItemGridAdapter.ViewHolder target;

  public ListItemGridAdapter$ViewHolder_ViewBinding(ListItemGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
  }

  @Override
  public void unbind() {
    ListItemGridAdapter.ViewHolder target = this.target;
    // target was already cleared by the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
  }
}
