/*
 * Wires the eight view fields of a shopping-cart row holder to the child views with matching ids
 * in the row layout, and clears them again on unbind. The constructor looks up each id in the
 * source view and throws if one is missing, casting only where a concrete widget type is declared.
 * unbind works once: it nulls the stored target, so a second call throws.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.next.tagview.TagCloudView;

import zzdc.telvebex.com.R;

public class ShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartAdapter.ViewHolder target;

  public ShoppingCartAdapter$ViewHolder_ViewBinding(ShoppingCartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgDel = Utils.findRequiredViewAsType(source, R.id.imgDel, "field 'imgDel'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tcvTaste = Utils.findRequiredViewAsType(source, R.id.tcvTaste, "field 'tcvTaste'", TagCloudView.class);
    // topLine, boxTop and boxBottom are declared as plain View, so these lookups need no cast.
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.boxTop = Utils.findRequiredView(source, R.id.boxTop, "field 'boxTop'");
    target.boxBottom = Utils.findRequiredView(source, R.id.boxBottom, "field 'boxBottom'");
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", Button.class);
  }

  @Override
  public void unbind() {
    ShoppingCartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first is what makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.imgDel = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tcvTaste = null;
    target.topLine = null;
    target.boxTop = null;
    target.boxBottom = null;
    target.btnEdit = null;
  }
}
