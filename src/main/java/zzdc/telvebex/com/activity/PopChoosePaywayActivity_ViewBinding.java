/*
 * Connects the views of PopChoosePaywayActivity's layout to its annotated fields and click
 * methods. The constructor finds each required view, casts it into the target's field and attaches
 * a debouncing click listener that calls the matching method. unbind clears those fields and
 * listeners. btnClose is bound only for its click method, and viewWxpayFace only as a field.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzdc.telvebex.com.R;

public class PopChoosePaywayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private PopChoosePaywayActivity target;

  /**
   * The view fields keep each clickable view so that unbind can remove its listener.
   */
  private View view2131230838;

  private View view2131230839;

  private View view2131230820;

  private View view2131231284;

  private View view2131230823;

  public PopChoosePaywayActivity_ViewBinding(PopChoosePaywayActivity target) {
    // Binding to an activity uses its window's decor view as the root to search from.
    this(target, target.getWindow().getDecorView());
  }

  public PopChoosePaywayActivity_ViewBinding(final PopChoosePaywayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.btnWxpay, "field 'btnWxpay' and method 'chooseWxpay'");
    target.btnWxpay = Utils.castView(view, R.id.btnWxpay, "field 'btnWxpay'", ImageButton.class);
    view2131230838 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWxpay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWxpayFace, "field 'btnWxpayFace' and method 'chooseWxpayFace'");
    target.btnWxpayFace = Utils.castView(view, R.id.btnWxpayFace, "field 'btnWxpayFace'", ImageButton.class);
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWxpayFace();
      }
    });
    // viewWxpayFace has no click handler, so it is bound only as a field and is not stored for
    // unbinding.
    target.viewWxpayFace = Utils.findRequiredView(source, R.id.viewWxpayFace, "field 'viewWxpayFace'");
    view = Utils.findRequiredView(source, R.id.btnAlipay, "field 'btnAlipay' and method 'chooseAlipay'");
    target.btnAlipay = Utils.castView(view, R.id.btnAlipay, "field 'btnAlipay'", ImageButton.class);
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh' and method 'refresh'");
    target.tvRefresh = Utils.castView(view, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);
    view2131231284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PopChoosePaywayActivity target = this.target;
    // A second unbind throws instead of clearing already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWxpay = null;
    target.btnWxpayFace = null;
    target.viewWxpayFace = null;
    target.btnAlipay = null;
    target.tvRefresh = null;

    // Listeners are removed so the views no longer hold references to the activity.
    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131231284.setOnClickListener(null);
    view2131231284 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
  }
}
