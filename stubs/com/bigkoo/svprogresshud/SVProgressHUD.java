/*
 * Stand-in for the SVProgressHUD library (com.bigkoo.svprogresshud; no registry here serves it):
 * a loading HUD laid over the activity's content view. It is a full-size layer that dims the
 * screen and takes the touches, with a centred box holding a spinner and an optional status text.
 * Only the members the app calls.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /** Dims the content behind the HUD and blocks touches on it. */
        Gradient
    }

    private final Activity activity;
    private FrameLayout layer;
    private TextView statusView;

    public SVProgressHUD(Context context) {
        this.activity = (Activity) context;
    }

    private void createViews() {
        if (layer != null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        layer = new FrameLayout(activity);
        layer.setClickable(true);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(activity));

        statusView = new TextView(activity);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(0, padding / 2, 0, 0);
        statusView.setVisibility(View.GONE);
        box.addView(statusView);

        layer.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        createViews();
        setText(status);
        layer.setBackgroundColor(maskType == SVProgressHUDMaskType.Gradient ? 0x66000000 : Color.TRANSPARENT);
        if (layer.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layer.bringToFront();
    }

    /** Changes the status text, whether or not the HUD is showing; empty text hides it. */
    public void setText(String text) {
        createViews();
        statusView.setText(text);
        statusView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void dismissImmediately() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
