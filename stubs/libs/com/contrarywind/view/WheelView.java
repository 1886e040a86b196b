// Stand-in for the contrarywind WheelView library (not served by any registry): a wheel picker
// that shows the adapter's values around a centre row, scrolls by drag, fling or tap, settles on
// a row and picks it. The app's own wheel.scroll.FlingTask / ScrollTask / WheelHandler and
// app.gesture.WheelGestureListener drive the motion through the members below.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.gesture.WheelGestureListener;
import wheel.scroll.FlingTask;
import wheel.scroll.ScrollTask;
import wheel.scroll.WheelHandler;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });
    private static final int CENTER_COLOR = 0xFF2A2A2A;
    private static final int OUTER_COLOR = 0xFFA8A8A8;
    private static final int DIVIDER_COLOR = 0xFFD5D5D5;

    private final Handler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Future<?> future;

    private WheelAdapter<?> adapter;
    private boolean loop = true;
    private int visibleCount = 7;
    private float itemHeight;
    /** The item at the centre when totalScrollY is 0. */
    private int initPosition;
    private int selectedItem;
    /** Scroll distance from initPosition, in pixels; one item is itemHeight. */
    private volatile float totalScrollY;
    private float lastY;
    private float downY;
    private long downTime;
    private int clickOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        setTextSize(18f);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public boolean isLoop() {
        return loop;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    /** An even count is raised to the next odd one, so there is a centre row. */
    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** The handler of the scroll tasks' messages (redraw, settle, pick). */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Starts a fling at the given vertical speed (pixels per second). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = EXECUTOR.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        Future<?> running = future;
        if (running != null) {
            running.cancel(false);
            future = null;
        }
    }

    /** Moves the wheel so a row sits at the centre: the tapped row on CLICK, else the nearest one. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        int offset = action == ACTION.CLICK ? clickOffset : Math.round(-misalignment());
        future = EXECUTOR.scheduleWithFixedDelay(new ScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** The wheel has settled: the row at the centre becomes the picked item. */
    public void onItemSelected() {
        selectedItem = indexAt(0);
        invalidate();
    }

    /** How far the wheel stands past the nearest row, between -itemHeight/2 and itemHeight/2. */
    private float misalignment() {
        if (itemHeight <= 0) {
            return 0;
        }
        float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        return rest > itemHeight / 2 ? rest - itemHeight : rest;
    }

    /** Adapter index of the row `row` places below the centre one (-1 past the ends when not looping). */
    private int indexAt(int row) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int steps = itemHeight > 0 ? Math.round((totalScrollY - misalignment()) / itemHeight) : 0;
        int index = initPosition + steps + row;
        if (loop) {
            return ((index % count) + count) % count;
        }
        return row == 0 ? Math.max(0, Math.min(count - 1, index)) : index < 0 || index >= count ? -1 : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float rowHeight = (metrics.descent - metrics.ascent) * 1.8f;
        int height = resolveSize(Math.round(rowHeight * visibleCount), heightMeasureSpec);
        itemHeight = (float) height / visibleCount;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getItemsCount() == 0 || itemHeight <= 0) {
            return;
        }
        float centreY = getHeight() / 2f;
        float shift = misalignment();
        int half = visibleCount / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = indexAt(row);
            if (index < 0) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            float rowCentre = centreY + row * itemHeight - shift;
            paint.setColor(Math.abs(rowCentre - centreY) < itemHeight / 2 ? CENTER_COLOR : OUTER_COLOR);
            float baseline = rowCentre - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, baseline, paint);
        }
        paint.setColor(DIVIDER_COLOR);
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, paint);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downTime = event.getEventTime();
                downY = lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float scrolled = totalScrollY + lastY - event.getRawY();
                lastY = event.getRawY();
                if (!loop) {
                    // Without looping the first and last items are the ends of the wheel.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    scrolled = Math.max(top, Math.min(bottom, scrolled));
                }
                totalScrollY = scrolled;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    boolean tap = Math.abs(event.getRawY() - downY) < itemHeight / 4
                            && event.getEventTime() - downTime < 200;
                    if (tap) {
                        int row = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        clickOffset = Math.round(row * itemHeight - misalignment());
                        smoothScroll(ACTION.CLICK);
                    } else {
                        smoothScroll(ACTION.DAGGLE);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
