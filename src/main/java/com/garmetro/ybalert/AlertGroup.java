/*
 * Clips everything the alert's root layout draws to a rounded rectangle of its measured size. The
 * radius is kept in dp in cornerRadius and converted to pixels on each draw, and setting it calls
 * invalidate so the next dispatchDraw uses it.
 */
package com.garmetro.ybalert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import alert.AlertHelper.Units;

/**
 * Alert内容根布局的处理
 */
public class AlertGroup extends RelativeLayout {

    public float cornerRadius = 0;

    public AlertGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // Both radii get the same converted value, so the corners are circular; a radius of 0
        // gives a plain rectangular clip.
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), Units.dpToPx(cornerRadius, getContext()), Units.dpToPx(cornerRadius, getContext()), Path.Direction.CW);
        canvas.clipPath(path);
        //此句super.dispatchDraw(canvas)必须在圆角拾取之后，否则内容不会相应
        super.dispatchDraw(canvas);
    }

    /**
     * 设置Alert圆角
     */
    public void setCorenrRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }
}
