/*
 * Sets line spacing from a fixed table so that, for text sizes of 12 to 24 dp passed to
 * setTextSize(int), each line's height comes close to the table's value in dp. It measures the
 * font's line height at the new size, writes TextView's private mSpacingAdd through reflection,
 * and keeps in extraSpacing what it added last time so that amount can be taken out again. Other
 * sizes, or the same size again, only set the text size.
 */
package com.garmetro.ybalert;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AutoLineSpacingTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Maps text size in dp to target line height in dp; it is static, so all instances share it.
     */
    public static HashMap<Integer, Integer> lineSpacingMap = new HashMap<>();
    public float extraSpacing = 0;
    static {
        lineSpacingMap.put(12, 20);
        lineSpacingMap.put(13, 21);
        lineSpacingMap.put(14, 23);
        lineSpacingMap.put(15, 24);
        lineSpacingMap.put(16, 26);
        lineSpacingMap.put(17, 27);
        lineSpacingMap.put(18, 29);
        lineSpacingMap.put(19, 31);
        lineSpacingMap.put(20, 32);
        lineSpacingMap.put(21, 34);
        lineSpacingMap.put(22, 36);
        lineSpacingMap.put(23, 37);
        lineSpacingMap.put(24, 39);
    }

    public int currentTextSize;

    public AutoLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetSpacing();
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds half up for positive values: 14 dp at density
        // 2.75 gives 38.5 + 0.5, so 39 px.
        return (int) (dp * density + 0.5f);
    }

    public void resetSpacing(){
        currentTextSize = 0;
        extraSpacing = 0.0f;
    }

    public int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setTextSize(int textSize) {
        try {
            if (currentTextSize != textSize) {
                currentTextSize = textSize;
                if (lineSpacingMap.containsKey(textSize)) {
                    int lineSpacing = lineSpacingMap.get(textSize);
                    TextPaint textpaint = getPaint();
                    int px2 = dpToPx(getContext(), textSize);
                    float oldPaintSize = textpaint.getTextSize();
                    textpaint.setTextSize(px2);//重新设置textSize
                    int fontHeight = textpaint.getFontMetricsInt(null);
                    // Restore the paint so the size change below is seen and triggers relayout.
                    textpaint.setTextSize(oldPaintSize);

                    Field mSpacingAddField = TextView.class.getDeclaredField("mSpacingAdd");
                    mSpacingAddField.setAccessible(true);
                    float mSpacingAdd = (float) mSpacingAddField.get(AutoLineSpacingTextView.this);
                    float f = fontHeight * 1.0f + mSpacingAdd;
                    int ix = roundFloat(f);
                    // Reduces to lineSpacing − measured height in dp + extraSpacing, taking the
                    // earlier added spacing out of the measurement. For example, at 14 dp with
                    // target 23 and density 2, a 38 px font height and no earlier spacing give 23
                    // − 14 − (19 − 0 − 14) = 4 dp, written as 8 px.
                    float ff = lineSpacing - textSize - (pxToDp(getContext(), ix) - extraSpacing - textSize);
                    mSpacingAddField.set(AutoLineSpacingTextView.this, dpToPx(getContext(), ff));//key point to revise extra space
                    extraSpacing = ff;
                }
            }
        }catch (Exception e){
        } finally {
            // Always runs, in dp, even when the size is unchanged or the reflection fails.
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    // 以定点运算实现的四舍五入
    public static int roundFloat(float x) {
        // Scales by 2^24, adds half a unit and shifts back, which rounds half up: 2.5 gives 3 and
        // −2.5 gives −2.
        return (int) ((long) (x * 16777216.0f) + 8388608L >> 24);
    }
}
