package com.garmetro.mtbb.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

import scroll.ScrollOffsetHelper;

/**
 * Lays out its first child above a panel, its second child, docked at the bottom. Collapsed, only
 * the top panelHeight of the panel shows; expanded, the whole panel covers the content. The panel
 * is dragged by touch and settles in the nearer state. While expanded, a drag on the scrollable
 * view scrolls it, and only a downward drag with it scrolled to its top moves the panel.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED
    }

    public interface PanelSlideListener {
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public final ViewDragHelper dragHelper;
    public final List<PanelSlideListener> listeners = new ArrayList<>();
    public int panelHeight;
    public PanelState panelState = PanelState.COLLAPSED;
    // 0 when collapsed, 1 when expanded
    public float slideOffset;
    public View scrollableView;
    public ScrollOffsetHelper scrollableViewHelper = new ScrollOffsetHelper();
    public float downY;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (56 * getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Slides the panel to the state; before the first layout it is placed there at once.
     */
    public void setPanelState(PanelState state) {
        View panel = getPanel();
        if (panel == null || state == panelState) {
            return;
        }
        float target = state == PanelState.EXPANDED ? 1f : 0f;
        if (getHeight() == 0) {
            slideOffset = target;
            changeState(state);
            requestLayout();
        } else if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), topFor(target))) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setScrollableViewHelper(ScrollOffsetHelper helper) {
        scrollableViewHelper = helper;
    }

    public View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    // How far the panel travels between its two states.
    public int slideRange() {
        View panel = getPanel();
        return panel == null ? 0 : Math.max(panel.getMeasuredHeight() - panelHeight, 0);
    }

    public int topFor(float offset) {
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange());
    }

    public void changeState(PanelState state) {
        if (state == panelState) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(getPanel(), previous, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            getChildAt(0).measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(innerHeight - panelHeight, 0), MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null) {
            int lpHeight = panel.getLayoutParams().height;
            int panelHeightSpec;
            if (lpHeight == LayoutParams.WRAP_CONTENT) {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else if (lpHeight == LayoutParams.MATCH_PARENT) {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else {
                panelHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
            }
            panel.measure(childWidthSpec, panelHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(left, getPaddingTop(), left + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top = topFor(slideOffset);
            panel.layout(left, top, left + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && panelState == PanelState.EXPANDED
                && scrollableView != null && isUnder(scrollableView, ev)) {
            // The content scrolls first: an upward drag, or one while it is scrolled, stays with it.
            if (ev.getY() < downY || scrollableViewHelper.computeScrollOffset(scrollableView, true) > 0) {
                return false;
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null || (dragHelper.getCapturedView() == null && !isUnder(panel, ev))) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isUnder(View view, MotionEvent ev) {
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(parentLocation);
        float x = parentLocation[0] + ev.getX();
        float y = parentLocation[1] + ev.getY();
        return x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight();
    }

    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getPanel();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.min(Math.max(top, topFor(1f)), topFor(0f));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = slideRange();
            slideOffset = range == 0 ? 0f : (topFor(0f) - top) / (float) range;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides the direction; a slow release settles in the nearer state.
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(expand ? 1f : 0f));
            ViewCompat.postInvalidateOnAnimation(SlidingUpPanelLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                changeState(slideOffset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }
    }
}
