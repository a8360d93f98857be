/*
 * Connects the two text columns of a bill-line row holder to tvCol1 and tvCol2 in its layout,
 * throwing if either is missing, and nulls both on unbind. unbind works only once, because it
 * clears the stored target and a second call then throws.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class TableInfoAdapter$ViewBillListHolder_ViewBinding implements Unbinder {
  private TableInfoAdapter.ViewBillListHolder target;

  public TableInfoAdapter$ViewBillListHolder_ViewBinding(TableInfoAdapter.ViewBillListHolder target,
      View source) {
    this.target = target;

    target.tvCol1 = Utils.findRequiredViewAsType(source, R.id.tvCol1, "field 'tvCol1'", TextView.class);
    target.tvCol2 = Utils.findRequiredViewAsType(source, R.id.tvCol2, "field 'tvCol2'", TextView.class);
  }

  @Override
  public void unbind() {
    TableInfoAdapter.ViewBillListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCol1 = null;
    target.tvCol2 = null;
  }
}
