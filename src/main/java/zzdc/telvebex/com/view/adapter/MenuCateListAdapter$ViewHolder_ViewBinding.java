/*
 * Connects a MenuCateListAdapter category holder to its views. The constructor finds the cell
 * layout, the order amount, title and food count texts, and the separator line by id in the row
 * view, and assigns them to the holder. The separator is fetched as a plain View with no cast
 * type. unbind nulls all five fields.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class MenuCateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuCateListAdapter.ViewHolder target;

  public MenuCateListAdapter$ViewHolder_ViewBinding(MenuCateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.menuCateCell = Utils.findRequiredViewAsType(source, R.id.menuCateCell, "field 'menuCateCell'", RelativeLayout.class);
    target.tvCateOrderAmount = Utils.findRequiredViewAsType(source, R.id.tvCateOrderAmount, "field 'tvCateOrderAmount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCatFoodCount = Utils.findRequiredViewAsType(source, R.id.tvCatFoodCount, "field 'tvCatFoodCount'", TextView.class);
    target.lineSp = Utils.findRequiredView(source, R.id.lineSp, "field 'lineSp'");
  }

  @Override
  public void unbind() {
    MenuCateListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuCateCell = null;
    target.tvCateOrderAmount = null;
    target.tvTitle = null;
    target.tvCatFoodCount = null;
    target.lineSp = null;
  }
}
