/*
 * Binds PopPayActivity's views and click handlers. The constructor finds each required view, casts
 * it into the activity's fields and attaches debouncing listeners that call fetchQrcode, clickMsg,
 * close and queryManual. The clickable views are kept in fields so that unbind can detach their
 * listeners.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import zzdc.telvebex.com.R;

public class PopPayActivity_ViewBinding implements Unbinder {
  private PopPayActivity target;

  private View view2131230999;

  private View view2131231267;

  private View view2131230823;

  private View view2131230827;

  /**
   * Uses the window's decor view as the root to search.
   */
  public PopPayActivity_ViewBinding(PopPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopPayActivity_ViewBinding(final PopPayActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown if the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.imgQrcode, "field 'imgQrcode' and method 'fetchQrcode'");
    target.imgQrcode = Utils.castView(view, R.id.imgQrcode, "field 'imgQrcode'", SimpleDraweeView.class);
    view2131230999 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two QR
    // fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchQrcode();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMsg, "field 'tvMsg' and method 'clickMsg'");
    target.tvMsg = Utils.castView(view, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view2131231267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMsg();
      }
    });
    target.tvBarcode = Utils.findRequiredViewAsType(source, R.id.tvBarcode, "field 'tvBarcode'", EditText.class);
    target.areaBarcode = Utils.findRequiredViewAsType(source, R.id.areaBarcode, "field 'areaBarcode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQuery, "method 'queryManual'");
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.queryManual();
      }
    });
  }

  @Override
  public void unbind() {
    PopPayActivity target = this.target;
    // A second unbind fails fast instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgQrcode = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvMsg = null;
    target.tvBarcode = null;
    target.areaBarcode = null;

    // Listeners are removed so the views stop calling into the released activity.
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131231267.setOnClickListener(null);
    view2131231267 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
  }
}
