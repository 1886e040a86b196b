/*
 * A FrameLayout that paints a blurred copy of what lies behind it, clipped to rounded corners,
 * then lays a fixed translucent dark color over the blur before drawing its own children. It
 * starts with a placeholder NoOpController. setupBlur replaces it with a BlockingBlurController
 * bound to the given root view and to the overlay color read from XML. Attaching and detaching
 * switch the controller's auto-update on and off, and size changes are forwarded to it, so
 * setupBlur should run before the view is attached or laid out.
 */
package com.garmetro.mtbb.widget.blurView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.garmetro.mtbb.R;

import util.DensityUtils;

import eightbitlab.com.blurview.BlurController;
import eightbitlab.com.blurview.BlurViewFacade;
import eightbitlab.com.blurview.BlockingBlurController;
import eightbitlab.com.blurview.NoOpController;

public class BlurView extends FrameLayout {
    public static final String TAG = BlurView.class.getSimpleName();
    @ColorInt
    public int overlayColor;
    public BlurController blurAlgorithm = new NoOpController();

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BlurView, defStyleAttr, 0);
        // Index 0 is the first attribute of the BlurView styleable. When the attribute is absent,
        // the overlay is transparent.
        overlayColor = a.getColor(0, Color.TRANSPARENT);
        a.recycle();
    }

    public BlurViewFacade setupBlur(@NonNull final ViewGroup rootView) {
        // The new controller is built before the old one is destroyed and replaced. Calling
        // setupBlur again therefore releases the previous controller instead of leaking it.
        BlockingBlurController algorithm = new BlockingBlurController(this, rootView, overlayColor);
        blurAlgorithm.destroy();
        blurAlgorithm = algorithm;
        return algorithm;
    }


    @Override
    public void draw(Canvas canvas) {
        // Anti-aliasing and bitmap filtering smooth the curved clip edge and the scaled blur
        // bitmap.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿

        //将其转换成路径，并用裁剪的方式切出圆角和原矩形一样大小。
        RectF rectF1 = new RectF();
        rectF1.bottom = canvas.getHeight();
        rectF1.top = 0;
        rectF1.left = 0;
        rectF1.right = canvas.getWidth();
        Path path1 = new Path();
        // The 6dp corner radius is converted to pixels on every draw, for both the x and the y
        // radius.
        path1.addRoundRect(rectF1, DensityUtils.dpToPx(getContext(), 6), DensityUtils.dpToPx(getContext(), 6),
            Path.Direction.CW);
        canvas.clipPath(path1);//裁剪画布
        // The blur is drawn first, and the dark overlay is painted whether or not the controller
        // returned true. Children are drawn only when it did.
        boolean shouldDraw = blurAlgorithm.draw(canvas);
        canvas.drawColor(Color.parseColor("#cc333333"));
        if (shouldDraw) {
            super.draw(canvas);
        }


    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without hardware acceleration, auto-update stays off and the blur is never refreshed
        // automatically. Only an error is logged.
        if (!isHardwareAccelerated()) {
            Log.e(TAG, "BlurView can't be used in not hardware-accelerated window!");
        } else {
            blurAlgorithm.setBlurAutoUpdate(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops automatic blur refreshes while the view is off screen.
        blurAlgorithm.setBlurAutoUpdate(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The controller is told the view's size changed so its blur output matches the new width
        // and height.
        blurAlgorithm.updateBlurViewSize();
    }



}
