/*
 * Adds time-controlled smooth scrolling to NestedScrollView with its own Scroller: scrollSmoothly
 * starts an animation and invalidates, and computeScroll moves the position on each frame until
 * the Scroller finishes.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * CustomScrollView 自定义平滑滑动view
 */

public class CustomScrollView extends NestedScrollView {

    public Scroller scroller;

    public CustomScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * 平滑滚动方法
     * @param skewX 起点到终点的距离
     * @param time  所需时间
     */
    public void scrollSmoothly(int skewX, int skewY, int time) {
        // Starts from the current scroll position; invalidate leads to computeScroll on the next
        // draw.
        scroller.startScroll(getScrollX(), getScrollY(), skewX, skewY, time);
        invalidate();
    }

    public void scrollSmoothlyTo(int toX, int toY, int time) {
        // Turns a target into a distance, e.g. from scrollY 200 to 500 gives 300.
        scrollSmoothly(toX - getScrollX(), toY - getScrollY(), time);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests another frame until computeScrollOffset reports the animation done.
            postInvalidate();
        }

        super.computeScroll();
    }
}
