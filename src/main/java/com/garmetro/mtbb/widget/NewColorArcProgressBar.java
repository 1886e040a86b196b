package com.garmetro.mtbb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import util.DensityUtils;

/**
 * Arc gauge of a value from 0 to 100: a grey 270° track from the lower left, the value's share of
 * it in the bar colour, the value in the middle and the title under it.
 */
public class NewColorArcProgressBar extends View {

    public Paint trackPaint = new Paint(), arcPaint = new Paint(), valuePaint = new Paint(), titlePaint = new Paint();
    public RectF arcRect = new RectF();
    public int currentValue = 0;
    public String title = "";

    public NewColorArcProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int strokeWidth = DensityUtils.dpToPx(context, 10);
        trackPaint.setColor(Color.parseColor("#f2f2f2"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        arcPaint.setColor(Color.parseColor("#ffe100"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);

        valuePaint.setColor(Color.parseColor("#333333"));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        valuePaint.setAntiAlias(true);

        titlePaint.setColor(Color.parseColor("#999ea8"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(DensityUtils.dpToPx(context, 13));
        titlePaint.setAntiAlias(true);
    }

    /** Colour of the value arc, e.g. "#ffe100". */
    public void setColor(String color) {
        arcPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Colour of the value text. */
    public void setTextColor(String color) {
        valuePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setCurrentValues(int value) {
        currentValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = trackPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        arcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(arcRect, 135, 270, false, trackPaint);
        canvas.drawArc(arcRect, 135, 270 * currentValue / 100f, false, arcPaint);

        valuePaint.setTextSize(size / 4);
        canvas.drawText(String.valueOf(currentValue), arcRect.centerX(), arcRect.centerY(), valuePaint);
        canvas.drawText(title, arcRect.centerX(), arcRect.centerY() + titlePaint.getTextSize() * 1.8f, titlePaint);
    }
}
