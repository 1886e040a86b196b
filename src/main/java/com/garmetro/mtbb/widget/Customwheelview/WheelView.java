package com.garmetro.mtbb.widget.Customwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import p5.OnWheelChangedListener;

/**
 * The date wheel: the wheel picker with a unit label beside the centre row, telling its changing
 * listeners when a turn starts and when it settles.
 */
public class WheelView extends com.contrarywind.view.WheelView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(0xFF2A2A2A);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemSelected() {
        super.onItemSelected();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label != null) {
            float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2;
            canvas.drawText(label, getWidth() - labelPaint.measureText(label) - getPaddingRight(), baseline, labelPaint);
        }
    }
}
