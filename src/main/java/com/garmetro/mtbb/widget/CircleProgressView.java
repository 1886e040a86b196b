/*
 * Draws a light gray ring with a yellow arc over it that starts at 12 o'clock. setProgress
 * animates the arc's sweep from 0 to progress × 360 degrees over 750 ms. onSizeChanged stores the
 * view size that onDraw uses.
 */
package com.garmetro.mtbb.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import util.DensityUtils;

public class CircleProgressView extends View {

    public int viewWidth=0,viewHeight=0;
    /**
     * In dp; converted to px for the paints and the insets.
     */
    public int strokeWidth=8;
    public Paint backgroundPaint=new Paint(),progressPaint=new Paint();
    public float sweepAngle=0,targetAngle = 0;
    public ValueAnimator animator;
    public Context context;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        backgroundPaint.setStrokeWidth(DensityUtils.dpToPx(context, strokeWidth));
        backgroundPaint.setColor(Color.parseColor("#f2f2f2"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);

        progressPaint.setColor(Color.parseColor("#ffe100"));
        progressPaint.setStrokeWidth(DensityUtils.dpToPx(this.context, strokeWidth));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
    }
    public void setProgress(float progress){
        // progress is a fraction: 0.25 gives a 90° arc.
        this.targetAngle = 360*progress;
        // Each call restarts from an empty ring.
        this.sweepAngle = 0;
        animateSweep(0, targetAngle, 750);
    }


    public final void animateSweep(float start, float end, int duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setTarget(sweepAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame stores the angle and redraws.
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division on the stored size, so a 101 px height puts the center at 50. The
        // radius uses the width only, so the ring fits a square view.
        float y = viewHeight/2;
        float x = viewWidth /2;
        float r = viewWidth/2;
        // Inset by half the stroke, 4 dp of 8, so that the stroke lies inside the view.
        canvas.drawCircle(x, y, r-DensityUtils.dpToPx(context,strokeWidth/2), backgroundPaint);

        RectF oval;
        float top = DensityUtils.dpToPx(context,strokeWidth/2);
        float left = DensityUtils.dpToPx(context,strokeWidth/2);
        float right =  viewWidth - DensityUtils.dpToPx(context,strokeWidth/2);
        float bottom = viewHeight - DensityUtils.dpToPx(context,strokeWidth/2);
        oval =  new RectF(left,top,right,bottom );
        // -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needed because onDraw reads these fields rather than getWidth and getHeight.
        viewHeight = h;
        viewWidth = w;
    }
}
