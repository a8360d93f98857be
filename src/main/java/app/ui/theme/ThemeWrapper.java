/*
 * Returns a context themed for a view from its attributes: it reads materialThemeOverlay from the
 * attributes or the default style and wraps the context in a ContextThemeWrapper with that
 * overlay. A theme given on the view with android:theme or app:theme is then applied on top, so it
 * overrides the overlay. When there is no overlay, or the context is already wrapped with the same
 * one, the original context comes back unchanged.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeWrapper {
    private static final int[] themeStyleAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] materialOverlayAttrs = new int[]{R.attr.materialThemeOverlay};

    private static int getThemeStyleResId(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, themeStyleAttrs);
        // A resource id of 0 means the attribute is absent; android:theme wins, and the app theme
        // attribute is used only when it is 0.
        int themeStyleResId = array.getResourceId(0, 0);
        int appThemeStyleResId = array.getResourceId(1, 0);
        array.recycle();
        if (themeStyleResId == 0) {
            themeStyleResId = appThemeStyleResId;
        }
        return themeStyleResId;
    }

    private static int getMaterialOverlayResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, materialOverlayAttrs, defStyleAttr, defStyleRes);
        int materialOverlayResId = array.getResourceId(0, 0);
        array.recycle();
        return materialOverlayResId;
    }

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int materialOverlayResId = getMaterialOverlayResId(context, attrs, defStyleAttr, defStyleRes);

        // If the context wasn't already wrapped against the same theme in a previous call, we will
        // wrap it.
        boolean isThemeAlreadyApplied =
                (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == materialOverlayResId);
        // This skips wrapping twice for the same overlay when the method runs again on an already
        // wrapped context.
        if (materialOverlayResId == 0 || isThemeAlreadyApplied) {
            return context;
        }

        Context wrappedContext = new ContextThemeWrapper(context, materialOverlayResId);

        int themeStyleResId = ThemeWrapper.getThemeStyleResId(context, attrs);
        if (themeStyleResId != 0) {
            // Force is true, so values from the view's own theme replace those set by the overlay.
            wrappedContext.getTheme().applyStyle(themeStyleResId, true);
        }

        return wrappedContext;
    }

}
