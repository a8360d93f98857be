/*
 * Finds the two RecyclerViews by id and stores them in MenuFragment's fields, throwing if either
 * is missing from the layout. unbind nulls both fields.
 */
package zzdc.telvebex.com.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.leftListView = Utils.findRequiredViewAsType(source, R.id.leftListView, "field 'leftListView'", RecyclerView.class);
    target.rightListView = Utils.findRequiredViewAsType(source, R.id.rightListView, "field 'rightListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // The target doubles as a cleared flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftListView = null;
    target.rightListView = null;
  }
}
