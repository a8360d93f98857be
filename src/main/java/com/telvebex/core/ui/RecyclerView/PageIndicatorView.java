/*
 * Shows a centred horizontal row of small dot views that marks the current page. init converts the
 * dot size and margin from dp to pixels once, at construction. initIndicator rebuilds the dots for
 * a given count and lights the first one. setSelectedPage then relights one dot by index. The
 * indicators list mirrors the child views in order, so list index i is the i-th dot on screen.
 */
package com.telvebex.core.ui.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;

/**
 * RecyclerView页面指示器
 */
public class PageIndicatorView extends LinearLayout {
    private Context context=null;

    /**
     * Starts as 15 dp and is overwritten with its pixel value in init, so after construction it
     * holds pixels.
     */
    private int indicatorSize=15;
    private int indicatorMargin=4;

    private List indicators=null;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        DisplayUtils.init(context);
        // Converts the field in place, which relies on init running exactly once per view.
        indicatorSize= DisplayUtils.dp2px(indicatorSize);
        indicatorMargin=DisplayUtils.dp2px(indicatorMargin);
    }

    /**
     * 初始化指示器
     * @param size 指示器个数
     */
    public void initIndicator(int size){
        // The first call creates the list. Later calls clear both the list and the child views so
        // the two stay in step.
        if(indicators==null){
            indicators=new ArrayList();
        }else{
            indicators.clear();
            removeAllViews();
        }
        // One params object is shared by every dot, giving each the same square size and an equal
        // margin on all four sides.
        ViewGroup.LayoutParams layoutParams
                = new LayoutParams(indicatorSize,indicatorSize);
        ((LinearLayout.LayoutParams) layoutParams).setMargins(indicatorMargin,indicatorMargin,indicatorMargin,indicatorMargin);
        for(int i=0;i<size;i++) {
            View indicator=new View(context);
            indicator.setBackgroundResource(android.R.drawable.presence_invisible);
            addView(indicator,layoutParams);
            indicators.add(indicator);
        }

        // With size 0 no dot exists and nothing is lit; otherwise the first dot starts selected.
        if(indicators.size()>0){
            ((View)indicators.get(0)).setBackgroundResource(android.R.drawable.presence_online);
        }
    }

    /**
     * Lights only the dot at selected and dims the rest, so an out-of-range index dims every dot.
     * indicators is null until initIndicator has run.
     */
    public void setSelectedPage(int selected){
        for(int i=0;i<indicators.size();i++){
            if(i==selected){
                ((View)indicators.get(i)).setBackgroundResource(android.R.drawable.presence_online);
            }else {
                ((View)indicators.get(i)).setBackgroundResource(android.R.drawable.presence_invisible);
            }
        }
    }
}
