/*
 * Connects a MenuFoodListAdapter.ViewHolder to the views of its inflated row, and later
 * disconnects it. The constructor looks up twenty-one views by id under the source view and stores
 * each one, cast to its expected type, in the matching holder field. unbind clears those same
 * fields and the stored target. The constructor must run before unbind, and unbind can succeed
 * only once per instance.
 */
package zzdc.telvebex.com.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import zzdc.telvebex.com.R;

public class MenuFoodListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled. It is set to null by unbind, and unbind uses that
   * null to detect a second call.
   */
  private MenuFoodListAdapter.ViewHolder target;

  /**
   * Fills every field before returning, so an incomplete binding never reaches the holder. Each
   * view must exist under source with the stated type, or the lookup fails.
   */
  public MenuFoodListAdapter$ViewHolder_ViewBinding(MenuFoodListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted description only goes into the error raised when the id is absent or the view has
    // another type; it does not affect a successful lookup.
    target.food1 = Utils.findRequiredViewAsType(source, R.id.food1, "field 'food1'", RelativeLayout.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.imgFood1 = Utils.findRequiredViewAsType(source, R.id.imgFood1, "field 'imgFood1'", SimpleDraweeView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tvPrice1, "field 'tvPrice1'", TextView.class);
    target.btnAdd1 = Utils.findRequiredViewAsType(source, R.id.btnAdd1, "field 'btnAdd1'", Button.class);
    target.btnRemove1 = Utils.findRequiredViewAsType(source, R.id.btnRemove1, "field 'btnRemove1'", Button.class);
    target.food2 = Utils.findRequiredViewAsType(source, R.id.food2, "field 'food2'", RelativeLayout.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.imgFood2 = Utils.findRequiredViewAsType(source, R.id.imgFood2, "field 'imgFood2'", SimpleDraweeView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tvPrice2, "field 'tvPrice2'", TextView.class);
    target.btnAdd2 = Utils.findRequiredViewAsType(source, R.id.btnAdd2, "field 'btnAdd2'", Button.class);
    target.btnRemove2 = Utils.findRequiredViewAsType(source, R.id.btnRemove2, "field 'btnRemove2'", Button.class);
    target.food3 = Utils.findRequiredViewAsType(source, R.id.food3, "field 'food3'", RelativeLayout.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.imgFood3 = Utils.findRequiredViewAsType(source, R.id.imgFood3, "field 'imgFood3'", SimpleDraweeView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvPrice3 = Utils.findRequiredViewAsType(source, R.id.tvPrice3, "field 'tvPrice3'", TextView.class);
    target.btnAdd3 = Utils.findRequiredViewAsType(source, R.id.btnAdd3, "field 'btnAdd3'", Button.class);
    target.btnRemove3 = Utils.findRequiredViewAsType(source, R.id.btnRemove3, "field 'btnRemove3'", Button.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the null check and the field
    // resets below all act on the same holder.
    MenuFoodListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the holder keeps no view
    // references after unbinding.
    target.food1 = null;
    target.tvCount1 = null;
    target.imgFood1 = null;
    target.tvName1 = null;
    target.tvPrice1 = null;
    target.btnAdd1 = null;
    target.btnRemove1 = null;
    target.food2 = null;
    target.tvCount2 = null;
    target.imgFood2 = null;
    target.tvName2 = null;
    target.tvPrice2 = null;
    target.btnAdd2 = null;
    target.btnRemove2 = null;
    target.food3 = null;
    target.tvCount3 = null;
    target.imgFood3 = null;
    target.tvName3 = null;
    target.tvPrice3 = null;
    target.btnAdd3 = null;
    target.btnRemove3 = null;
  }
}
