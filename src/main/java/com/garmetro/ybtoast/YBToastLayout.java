/*
 * Draws a rounded, tinted backing plate behind the layout's children. onSizeChanged records the
 * size, and each dispatchDraw clips the canvas to a rounded rectangle of that size, fills it with
 * the color field combined with alpha, then lets the children draw inside that clip.
 * setColorAndAlpha and setPillShape change the fields and force a redraw.
 */
package com.garmetro.ybtoast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.toast.ToastManager;

/**
 * 显示自定义Toast的布局
 *
 */

public class YBToastLayout extends RelativeLayout {

    /**
     * Last size from onSizeChanged, in pixels; both stay 0 until the first layout, which leaves an
     * empty clip rectangle.
     */
    public int width;
    public int height;

    public String color = "#111111";
    public double alpha = 0.8;
    public boolean pill = false;

    public YBToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setColorAndAlpha(String color, double alpha) {
        this.color = color;
        this.alpha = alpha;
        invalidate();
    }

    public void setPillShape() {
        pill = true;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // 绘制圆角+色彩底板
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF rect01 = new RectF(0, 0, width, height);
        Path pat = new Path();
        // Pill mode uses half the height as the radius value, otherwise 5; either value goes
        // through dpToPx before use.
        int r = pill ? height / 2 : 5;
        pat.addRoundRect(rect01, ToastManager.dpToPx(getContext(), r), ToastManager.dpToPx(getContext(), r), Path.Direction.CCW);
        canvas.clipPath(pat);
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        // Only a six-digit color gets an alpha prefix; once rewritten the field holds nine
        // characters, so later draws don't prefix it again. With alpha 0.8: 0.8 * 255 = 204, hex
        // "CC", giving "#CC111111".
        if (color.length() == 7) {
            int i = (int) Math.round(Math.round(alpha * 100.0) / 100.0 * 255.0);
            String hex = Integer.toHexString(i).toUpperCase();
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            color = "#" + hex + color.substring(1, color.length());
        }
        canvas.drawColor(Color.parseColor(color));

        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }
}
