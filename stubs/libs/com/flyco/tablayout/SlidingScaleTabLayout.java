// Stand-in for FlycoTabLayout's SlidingScaleTabLayout (not served by any registry): a horizontal
// strip of title tabs. The selected tab is bold, darker and bigger; taps are reported to the
// listener, and the onPage* calls of a pager move the selection and blend the sizes while it scrolls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingScaleTabLayout extends HorizontalScrollView {
    private static final float SELECTED_SCALE = 1.25f;
    private static final int SELECTED_COLOR = 0xFF222222;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String[] titles) {
        tabsContainer.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentTab = Math.max(0, Math.min(currentTab, titles.length - 1));
        onPageSelected(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        onPageSelected(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    /** While the pager moves from position to position + 1, the two tabs trade sizes. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            float share = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            scaleTab(tabsContainer.getChildAt(i), 1 + (SELECTED_SCALE - 1) * share);
        }
    }

    public void onPageSelected(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            scaleTab(tab, selected ? SELECTED_SCALE : 1f);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Brings the selected tab into the middle of the strip when the titles overflow.
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    private static void scaleTab(View tab, float scale) {
        tab.setScaleX(scale);
        tab.setScaleY(scale);
    }
}
