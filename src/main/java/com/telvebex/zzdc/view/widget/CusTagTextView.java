/*
 * A text view drawn as a tag whose background follows two flags, chosen and manual, with one of
 * four drawables for each combination. A tag whose trimmed text is "+" counts as an add-more tag:
 * it ignores both flags and always shows tag_reat_bg. Padding is reapplied after each text or flag
 * change.
 */
package com.telvebex.zzdc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvebex.zzdc.R;

import util.DensityUtils;

public class CusTagTextView extends AppCompatTextView {

    private boolean choose;
    private boolean manual;

    public CusTagTextView(Context context) {
        super(context);
        DensityUtils.init(getContext());
    }

    public CusTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DensityUtils.init(getContext());

        init();
    }

    public CusTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DensityUtils.init(getContext());

        init();
    }

    /**
     * Sets padding of 6dp horizontally and 4dp vertically. It runs after each setBackground
     * because a drawable background can replace the view's padding with its own.
     */
    public void init() {
        setPadding(DensityUtils.dp2px(6), DensityUtils.dp2px(4), DensityUtils.dp2px(6), DensityUtils.dp2px(4));
    }

    public boolean isAddMoreTag() {
        return "+".equals(getText().toString().trim());
    }

    /**
     * Background table: chosen plus manual gives tag_green_bg, chosen alone tag_reat_bg, manual
     * alone tag_green_shui_bg, neither tag_reat_shui_bg; setManual applies the same table.
     */
    public void setChoose(boolean choose) {

        if (isAddMoreTag()) {
            return;
        }

        this.choose = choose;

        if (choose) {
            // 选中态
            if (manual) {
                setBackground(getResources().getDrawable(R.drawable.tag_green_bg));
            } else {
                setBackground(getResources().getDrawable(R.drawable.tag_reat_bg));
            }
        } else {
            // 非选中态
            if (manual) {
                setBackground(getResources().getDrawable(R.drawable.tag_green_shui_bg));
            } else {
                setBackground(getResources().getDrawable(R.drawable.tag_reat_shui_bg));
            }
        }

        init();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // isAddMoreTag reads the text still shown, before the new one is set. A single character
        // is padded to five, so "A" becomes "  A  ".
        if (!isAddMoreTag() && text != null && text.length() == 1) {
            text = "  " + text + "  ";
        }

        super.setText(text, type);

        // This check sees the new text; a "+" padded to "  +  " still trims to "+" and gets the
        // add-more background.
        if (isAddMoreTag()) {
            setBackground(getResources().getDrawable(R.drawable.tag_reat_bg));
        }

        init();
    }

    public boolean isChoose() {
        return choose;
    }

    public void setManual(boolean manual) {

        if (isAddMoreTag()) {
            return;
        }

        this.manual = manual;

        if (choose) {

            // 选中态
            if (manual) {
                setBackground(getResources().getDrawable(R.drawable.tag_green_bg));
            } else {
                setBackground(getResources().getDrawable(R.drawable.tag_reat_bg));
            }
        } else {
            // 非选中态
            if (manual) {
                setBackground(getResources().getDrawable(R.drawable.tag_green_shui_bg));
            } else {
                setBackground(getResources().getDrawable(R.drawable.tag_reat_shui_bg));
            }
        }

        init();
    }

    public boolean isManual() {
        return manual;
    }
}
