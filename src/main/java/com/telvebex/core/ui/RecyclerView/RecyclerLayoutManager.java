/*
 * Sizes a vertical list to wrap its items when they fit the available height. onMeasure fetches
 * and measures every item through the recycler and sums their heights plus vertical margins. If
 * the total fits, it sets that as the height, with the spec's width; otherwise it falls back to
 * LinearLayoutManager's own measuring.
 */
package com.telvebex.core.ui.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLayoutManager extends LinearLayoutManager {

    public RecyclerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Uses the state's count, so every adapter position is bound and measured on each measure
        // pass.
        int itemCount = state.getItemCount();
        int allItemHeight = 0;

        int heightSize=View.MeasureSpec.getSize(heightSpec);

        int allItemWidth=0;
        for (int i = 0; i < itemCount; i++) {

            View itemView = recycler.getViewForPosition(i);

            if (null != itemView) {
                RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                int verticalMargin = itemLayoutParams.topMargin + itemLayoutParams.bottomMargin;

                // Every item sets the same spec width. With no items it stays 0 and the total
                // height is 0.
                allItemWidth=View.MeasureSpec.getSize(widthSpec);
                // 高度不受限制，按内容测量
                itemView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // An explicit pixel height is used as given. WRAP_CONTENT and MATCH_PARENT take the
                // measured height.
                int height=itemLayoutParams.height;
                if(height==ViewGroup.LayoutParams.WRAP_CONTENT||height==ViewGroup.LayoutParams.MATCH_PARENT){
                    // The decorated height includes any item decoration insets.
                    height=getDecoratedMeasuredHeight(itemView);
                }

                allItemHeight += (height + verticalMargin);
            }
        }

        // 内容总高度超出可用高度时使用默认测量
        if(allItemHeight>heightSize){
            // Example: with a 600 px height spec, items totalling 700 px take this path, while 500
            // px sets the view to 500 px. A spec size of 0 sends any positive total here.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }else {
            setMeasuredDimension(allItemWidth, allItemHeight);
        }
    }
}
