/*
 * Draws an ImageSpan's drawable with its vertical center on the midpoint between the font's ascent
 * and descent around the baseline.
 */
package app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

// 图片与文字垂直居中对齐的ImageSpan
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        int dh = b.getBounds().bottom; //draw_height 绘制目标矩形的高度(实际图片的高度) getBounds()是矩形位置。
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int ff = fmi.descent;//font font_descent
        int ffe = fmi.ascent; //fmi.ascent;指的是文字最高处
        int tr = y + y + (ff + ffe);
        // tr is twice the text center's y, since ascent is negative and descent positive. Example:
        // y=100, ascent=-30, descent=8 gives tr=178 and center 89, so a 20px-tall image gets top
        // s=79. Using bounds.bottom as the height assumes the bounds start at top 0.
        int s = tr / 2 - dh / 2;

        canvas.save();
        canvas.translate(x, s);
        b.draw(canvas);
        canvas.restore();
    }
}
