/*
 * Clips all child drawing to a rounded rectangle covering the view's measured size, converting
 * cornerRadius to pixels with VerifyConfig.Dp.toPx on each draw.
 */
package com.garmetro.ybverifykit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import verifykit.VerifyConfig;

public class AlertGroup extends RelativeLayout {


    /**
     * Radius in dp, not pixels.
     */
    public float cornerRadius = 8;

    public AlertGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        path.addRoundRect(rectF, VerifyConfig.Dp.toPx(cornerRadius, getContext()), VerifyConfig.Dp.toPx(cornerRadius, getContext()), Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * Invalidates so the next dispatchDraw rebuilds the clip path with the new radius.
     */
    public void setCorenrRadius(final float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }
}
