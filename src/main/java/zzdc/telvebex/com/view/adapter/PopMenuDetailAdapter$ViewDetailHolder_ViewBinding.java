/*
 * Looks up the detail holder's name text, taste tag cloud and change button in its row by id and
 * stores them in the holder, then clears them again on unbind. Each lookup fails unless the row
 * holds a view with that id and of that class.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.next.tagview.TagCloudView;

import zzdc.telvebex.com.R;

public class PopMenuDetailAdapter$ViewDetailHolder_ViewBinding implements Unbinder {
  private PopMenuDetailAdapter.ViewDetailHolder target;

  public PopMenuDetailAdapter$ViewDetailHolder_ViewBinding(PopMenuDetailAdapter.ViewDetailHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tcvTaste = Utils.findRequiredViewAsType(source, R.id.tcvTaste, "field 'tcvTaste'", TagCloudView.class);
    target.btnChange = Utils.findRequiredViewAsType(source, R.id.btnChange, "field 'btnChange'", Button.class);
  }

  @Override
  public void unbind() {
    PopMenuDetailAdapter.ViewDetailHolder target = this.target;
    // unbind may run only once. The target is cleared before the fields, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tcvTaste = null;
    target.btnChange = null;
  }
}
