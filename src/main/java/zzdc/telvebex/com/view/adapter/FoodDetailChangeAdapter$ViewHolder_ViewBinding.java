/*
 * Connects a FoodDetailChangeAdapter row holder to its views. The constructor finds the price
 * text, name text and check image by id in the row view and assigns them to the holder, failing if
 * the layout lacks any of them. unbind clears those three fields.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class FoodDetailChangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FoodDetailChangeAdapter.ViewHolder target;

  public FoodDetailChangeAdapter$ViewHolder_ViewBinding(
      FoodDetailChangeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    FoodDetailChangeAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so clearing a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvName = null;
    target.imgCheck = null;
  }
}
