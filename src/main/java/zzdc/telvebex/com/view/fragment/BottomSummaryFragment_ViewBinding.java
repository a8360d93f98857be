/*
 * Connects BottomSummaryFragment to its layout by finding each view by id, storing tvContent and
 * imgBtnShoppingCart in the fragment, and attaching debounced click listeners. Four of the views
 * call showShoppingCart and btnClear calls clearShoppingCart. Each bound view is also kept in a
 * field so unbind can detach its listener and drop the reference. unbind nulls the target first,
 * so a second call throws IllegalStateException.
 */
package zzdc.telvebex.com.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class BottomSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Serves as the already-cleared flag checked in unbind.
   */
  private BottomSummaryFragment target;

  /**
   * Each of these view fields holds one bound view so unbind can remove its click listener.
   */
  private View view2131230835;

  private View view2131231254;

  private View view2131230837;

  private View view2131230836;

  private View view2131230822;

  public BottomSummaryFragment_ViewBinding(final BottomSummaryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvContent, "field 'tvContent' and method 'showShoppingCart'");
    target.tvContent = Utils.castView(view, R.id.tvContent, "field 'tvContent'", TextView.class);
    view2131231254 = view;
    // The debouncing listener ignores a rapid repeat click, so a quick double tap opens the popup
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShoppingCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShoppingCart, "field 'imgBtnShoppingCart' and method 'showShoppingCart'");
    target.imgBtnShoppingCart = Utils.castView(view, R.id.btnShoppingCart, "field 'imgBtnShoppingCart'", ImageButton.class);
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShoppingCart();
      }
    });
    // btnSummary and btnSubmit get only a listener; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.btnSummary, "method 'showShoppingCart'");
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShoppingCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'showShoppingCart'");
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShoppingCart();
      }
    });
    // btnClear is the one view that routes to clearShoppingCart instead of showShoppingCart.
    view = Utils.findRequiredView(source, R.id.btnClear, "method 'clearShoppingCart'");
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearShoppingCart();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSummaryFragment target = this.target;
    // A repeated unbind fails loudly here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.imgBtnShoppingCart = null;

    // Listeners are cleared so the views no longer call back into a fragment whose view is gone.
    view2131231254.setOnClickListener(null);
    view2131231254 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
  }
}
