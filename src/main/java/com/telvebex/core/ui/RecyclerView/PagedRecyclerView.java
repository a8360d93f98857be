/*
 * A RecyclerView that snaps horizontal drags to whole pages as wide as the view. onScrolled keeps
 * a running pixel offset, and onMeasure derives the drag distance needed to flip a page. On
 * finger-up, onTouchEvent moves currentPage by at most one and scrolls by the gap between that
 * page's start and the running offset. Callers set the page count first, either directly or from
 * an item grid, usually alongside a horizontal GridLayoutManager.
 */
package com.telvebex.core.ui.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可分页的RecyclerView
 * 目前只支持水平滑动
 * 页面尺寸等于RecyclerView的尺寸
 */
public class PagedRecyclerView extends RecyclerView {
    /**
     * Sum of every dx seen, so it tracks the horizontal position measured from where scrolling
     * began.
     */
    private float scrollOffset = 0;//当前滑动位移
    private float touchStartX =0;
    private boolean dragging=false;

    /**
     * Divisor of the measured width for the drag threshold. For example, a 1080 px view with the
     * default 20 flips a page after a drag of more than 54 px. It must be above 0, since onMeasure
     * divides by it.
     */
    private int widthPerPage=20;
    private int pageWidth=0;
    private int totalPage=1;
    /**
     * Counted from 1; page 1 starts at offset 0.
     */
    private int currentPage=1;

    public PagedRecyclerView(Context context) {
        super(context);
    }

    public PagedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置水平滚动管理器
     * @param _spanCount 一页几行
     */
    public void setHorizontalGridLayout(Context context,int _spanCount){
        // _spanCount is the row count, because a horizontal grid lays its spans down the cross
        // axis.
        setLayoutManager(new GridLayoutManager(context,_spanCount,HORIZONTAL,false));
    }

    /**
     * 设置总页数
     * @param _totalPage 总页数
     */
    public void setTotalPage(int _totalPage){
        totalPage=_totalPage;
    }

    /**
     * 设置总页数
     * @param colsPerPage 一页设置多少列
     * @param rowsPerPage 一页设置多少行
     */
    public void setHorizontalGridTotalPage(int itemCount,int colsPerPage,int rowsPerPage){
        setTotalPage(computePageCount(itemCount,colsPerPage,rowsPerPage));
    }

    private int computePageCount(int itemCount,int colsPerPage,int rowsPerPage){
        // Ceiling division. For example, 25 items at 4 columns by 3 rows give 25/12 = 2 with a
        // remainder, so 3 pages; 0 items give 0 pages.
        int pages=itemCount/(colsPerPage*rowsPerPage);
        if(itemCount%(colsPerPage*rowsPerPage)==0){
            return pages;
        }else{
            return pages+1;
        }
    }

    /**
     * 设置页宽划分数，翻页所需的滑动距离为控件宽度除以该值
     * @param _widthPerPage 划分数（>0）
     */
    public void setFrozenWidthPerPage(int _widthPerPage){
        widthPerPage=_widthPerPage;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        pageWidth=getMeasuredWidth()/widthPerPage;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollOffset+=dx;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result=super.onTouchEvent(e);
        // super handles the event first, so normal scrolling still happens; this switch only adds
        // the snap on release.
        switch (e.getAction()){
            case MotionEvent.ACTION_MOVE:
                // The first MOVE of a gesture records the start x, so the drag is measured from
                // where the finger first moved.
                if(!dragging){
                    dragging=true;
                    touchStartX =e.getX();
                }
                // Returning here skips the reset at the end, so the start x survives later MOVE
                // events.
                return result;
            case MotionEvent.ACTION_UP:
                dragging=false;
                float touchRange=e.getX()-touchStartX;
                // A drag within the threshold leaves currentPage unchanged, and the scroll below
                // settles back onto the same page.
                if(Math.abs(touchRange)>pageWidth){
                    // A rightward drag (positive range) goes back one page, stopping at 1. A
                    // leftward drag goes forward, stopping at totalPage, or at 1 when totalPage is
                    // below 1.
                    if(touchRange>0) {
                        currentPage = (currentPage==1)? 1:currentPage-1;
                    }else{
                        currentPage = (currentPage>=totalPage)?Math.max(totalPage,1):currentPage+1;
                    }
                }
                // Example: page 3 on a 1080 px view targets 2160 px, so at offset 2000 this
                // scrolls by 160.
                smoothScrollBy((int) ((currentPage-1)*getWidth()-scrollOffset), 0);
                break;
        }
        dragging=false;
        return result;
    }
}
