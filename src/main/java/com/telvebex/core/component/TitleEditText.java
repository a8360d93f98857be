/*
 * Builds a one-row input in code: a title TextView taken from app:title and a single-line EditText
 * that fills the rest of the width. getText, setText, getEditText and addTextChangedListener all
 * go straight to the inner EditText, so callers use the row as one field.
 */
package com.telvebex.core.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.zzdc.R;

/**
 * A title followed by a text field, in one row. In a layout, app:title gives the title and
 * android:inputType (e.g. textPassword) is handed to the field.
 */
public class TitleEditText extends LinearLayout {
    private final TextView titleView;
    private final EditText editText;

    public TitleEditText(Context context) {
        this(context, null);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleEditText);
        titleView.setText(a.getText(R.styleable.TitleEditText_title));
        // The layout's inputType is applied only when it is given; otherwise the EditText keeps
        // its own default. The TYPE_CLASS_TEXT fallback is never reached, because hasValue was
        // checked.
        if (a.hasValue(R.styleable.TitleEditText_android_inputType)) {
            editText.setInputType(a.getInt(R.styleable.TitleEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
        }
        a.recycle();

        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 lets the field take whatever width the title leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setDecimalKeyboard() {
        // Replaces any inputType from the layout with a number keypad that allows a decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
