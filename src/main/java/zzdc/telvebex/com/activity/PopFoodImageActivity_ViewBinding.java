/*
 * Binds a PopFoodImageActivity to its views. The constructor assigns the food image and title
 * views found by id and attaches a debounced click listener to the close button that calls the
 * activity's close method. unbind nulls those fields and removes the listener.
 */
package zzdc.telvebex.com.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import zzdc.telvebex.com.R;

public class PopFoodImageActivity_ViewBinding implements Unbinder {
  private PopFoodImageActivity target;

  private View btnCloseView;

  public PopFoodImageActivity_ViewBinding(PopFoodImageActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PopFoodImageActivity_ViewBinding(final PopFoodImageActivity target, View source) {
    this.target = target;

    View view;
    // The image view must be a SimpleDraweeView, since the activity loads pictures through Fresco.
    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PopFoodImageActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFood = null;
    target.tvTitle = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
