/*
 * Builds a horizontal, clickable row in code: a title read from the app:title styled attribute, a
 * content text that fills the spare width, and a down-arrow image. setContent writes the shown
 * value, and getContentTextView hands out that same view for further styling.
 */
package com.telvebex.core.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.zzdc.R;

/**
 * A tappable row: a title, the current value and an arrow that marks it as a choice. In a layout,
 * app:title gives the title; the value is set with setContent.
 */
public class ImageTextViewIndicator extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;

    public ImageTextViewIndicator(Context context) {
        this(context, null);
    }

    public ImageTextViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        titleView = new TextView(context);
        // The TypedArray is read once and then recycled on the next lines; with attrs null, no
        // title text is found.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextViewIndicator);
        titleView.setText(a.getText(R.styleable.ImageTextViewIndicator_title));
        a.recycle();
        contentView = new TextView(context);
        // END gravity pushes the value against the arrow on the right.
        contentView.setGravity(Gravity.END);
        ImageView indicatorView = new ImageView(context);
        indicatorView.setImageResource(android.R.drawable.arrow_down_float);

        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 gives the content all the width that the title and arrow
        // leave.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public TextView getContentTextView() {
        return contentView;
    }
}
