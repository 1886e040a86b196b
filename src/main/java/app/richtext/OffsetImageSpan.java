package app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 图片与文字垂直居中对齐后，再向上偏移offset的ImageSpan
 */
public class OffsetImageSpan extends ImageSpan {
    public int offset;// 向上偏移量

    public OffsetImageSpan(Drawable d, int offset) {
        super(d);
        this.offset = offset;
    }

    /**
     * 绘制图片
     *
     * @param canvas Canvas
     * @param text   CharSequence
     * @param start  起始点(含)
     * @param end    结束点(不含)
     * @param x      绘制起始点的水平位置
     * @param top    行顶部y坐标
     * @param y      基线y坐标
     * @param bottom 行底部y坐标
     * @param paint  Paint
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();

        // bounds.bottom is used as the height, which only holds while the bounds start at top 0.
        int dh = b.getBounds().bottom; //draw_height 绘制目标矩形的高度(实际图片的高度) getBounds()是矩形位置。
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int ff = fmi.descent;//font font_descent
        int ffe = fmi.ascent; //fmi.ascent;指的是文字最高处, ascent and descent are relative to the baseline. 低于baseLine的是正数，高于baseLine的是负数
        // Text top is y+ascent and bottom is y+descent, so this is twice their midpoint: y=100,
        // ascent=-30, descent=8 gives 178.
        int tr = y + y + (ff + ffe);
        int s = tr / 2 - dh / 2; // 使图片中心与文字中心对齐时图片顶部的y坐标
        // 再向上偏移offset
        int y_h = s - offset;

        // With 178 and an image 20 high, s=89-10=79, and an offset of 5 draws it at 74.
        canvas.save();
        canvas.translate(x, y_h);
        b.draw(canvas);
        canvas.restore();
    }
}
