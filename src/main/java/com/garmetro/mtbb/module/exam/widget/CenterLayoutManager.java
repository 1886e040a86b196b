/*
 * A LinearLayoutManager whose smooth scrolls use CenterSmoothScroller. That scroller brings the
 * target item to a point near the middle of the list, and it scrolls more slowly than the default.
 */
package com.garmetro.mtbb.module.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtils;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each request; the state argument is unused.
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public class CenterSmoothScroller extends LinearSmoothScroller {

        public Context context;

        public CenterSmoothScroller(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns the shift that puts viewStart 40dp before the box centre, ignoring
         * snapPreference. Example: box 0..1080, viewStart 2000, 40dp = 120px at density 3 gives
         * 540 - 2120 = -1580, so the item's start lands at 420. An 80dp-wide item would then sit
         * centred.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // 框的中心位置 有偏差
            return (boxEnd - boxStart) / 2 + boxStart - (viewStart + DensityUtils.dp2px(context, 40));
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 100/densityDpi ms per pixel is four times LinearSmoothScroller's default of
            // 25/densityDpi. At 480 dpi that is about 0.21 ms per pixel.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
