/*
 * Stand-in for the TagCloudView library (me.next.tagview; no registry here serves it): a flow
 * layout of tag views, one per string given to setTags, wrapped onto as many rows as needed.
 * Each tag view is inflated from the layout named by the XML attribute tcvTagResId (an attr the
 * app's resources declare), so the app picks the tag's view class; without it a plain TextView is
 * used. A click on a tag reports its position. Only the members the app calls.
 */
package me.next.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final int tagLayoutId;
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = 0;
        int attrId = context.getResources().getIdentifier("tcvTagResId", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attrId});
            layoutId = values.getResourceId(0, 0);
            values.recycle();
        }
        tagLayoutId = layoutId;
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Replaces all tag views; child i shows tags.get(i). */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = tagLayoutId != 0
                    ? (TextView) LayoutInflater.from(getContext()).inflate(tagLayoutId, this, false)
                    : new TextView(getContext());
            tag.setText(tags.get(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            if (x > 0 && x + width > available) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            usedWidth = Math.max(usedWidth, x + width);
            x += width + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > 0 && x + width > available) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + width, top + height);
            x += width + spacing;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
