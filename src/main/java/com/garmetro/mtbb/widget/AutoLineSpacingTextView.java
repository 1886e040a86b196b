/*
 * A TextView that sets a text size in dp and adjusts line spacing so each line reaches a target
 * height. setTextSize(int) looks that target up in textSizeSpacingMap, while
 * applyTextSizeAndSpacing takes it as an argument. Both measure the font's line height plus
 * TextView's private mSpacingAdd, read through reflection, and write a corrected value back.
 * lineSpacingExtra keeps the last extra in dp so the next call can subtract it.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * A TextView use to adjust line spacing
 */

public class AutoLineSpacingTextView extends AppCompatTextView {

    private int textSize;
    private float lineSpacingExtra;
    /**
     * Maps a text size in dp to the target line height that setTextSize(int) uses; sizes missing
     * from it, such as 25, get no spacing change.
     */
    static HashMap<Integer, Integer> textSizeSpacingMap = new HashMap<>();
    private static HashMap<Integer, Integer> verseFlowTextSizeSpacingMap = new HashMap<>();

    static {
        textSizeSpacingMap.put(12, 20);
        textSizeSpacingMap.put(13, 21);
        textSizeSpacingMap.put(14, 23);
        textSizeSpacingMap.put(15, 24);
        textSizeSpacingMap.put(16, 26);
        textSizeSpacingMap.put(17, 27);
        textSizeSpacingMap.put(18, 29);
        textSizeSpacingMap.put(19, 31);
        textSizeSpacingMap.put(20, 32);
        textSizeSpacingMap.put(21, 34);
        textSizeSpacingMap.put(22, 36);
        textSizeSpacingMap.put(23, 37);
        textSizeSpacingMap.put(24, 39);
        textSizeSpacingMap.put(26, 42);
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resetState();
    }

    /**
     * Convert dp value to pixel
     * @param value dp value
     * @return pixel value
     */
    public int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results: 14 dp at density 2.75 gives 38.5 +
        // 0.5, so 39 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * Reset text size and line spacing
     */
    public void resetState() {
        this.lineSpacingExtra = 0;
        this.textSize = 0;
    }

    /**
     * Convert pixel value to dp
     * @param pxValue pixel value
     * @return dp value
     */
    public int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Apply text size and line spacing for TextView
     * @param textSize text size
     * @param lineSpacingPoint target line height in dp
     */
    public void applyTextSizeAndSpacing(int textSize, int lineSpacingPoint) {

        try {
            // When the size is the same as last time this returns early, yet the finally block
            // still applies the size again.
            if (this.textSize == textSize) {
                return;
            }
            this.textSize = textSize;

            TextPaint paint = new TextPaint(getPaint());
            paint.setTextSize(dpToPx(getContext(), this.textSize));

            Field f = TextView.class.getDeclaredField("mSpacingAdd");
            f.setAccessible(true);
            // This is the current extra in pixels, so the measured height below includes any
            // spacing added by an earlier call.
            float currentAddLinespace = (float) f.get(this);

            final float multiplier = 1;
            int sizeAndSpaceInFix24 = floatToFixed24(multiplier * paint.getFontMetricsInt(null) + currentAddLinespace);
            int currentLineSpaceInDP = pxToDp(getContext(), sizeAndSpaceInFix24);

            // This reduces to target minus measured height plus the previous extra. For example,
            // at density 2 with textSize 14 and target 23, if the font metrics give 33 px and
            // mSpacingAdd is 0, the height is 17 dp, so lineSpacing is 23 - 14 - (17 - 0 - 14) = 6
            // dp, written back as 12 px.
            float lineSpacing = lineSpacingPoint - textSize - (currentLineSpaceInDP - this.lineSpacingExtra - textSize);
            f.set(this, dpToPx(getContext(), lineSpacing));
            this.lineSpacingExtra = lineSpacing;
        } catch (Exception e) {
        } finally {
            // Runs even when the reflection throws, so the size is applied while the spacing keeps
            // its old value.
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Set text size and line spacing
     */
    public void setTextSize(int textSize) {
        try {
            if (this.textSize == textSize) {
                return;
            }

            // The size is stored before the map check, so a size that is not in the map is still
            // applied by the finally block, and a repeat call with it returns early.
            this.textSize = textSize;

            Integer lineSpacingPoint;

            HashMap<Integer, Integer> textSizeSpacingMap;

            textSizeSpacingMap = this.textSizeSpacingMap;

            if (!textSizeSpacingMap.containsKey(textSize)) {
                return;
            }
            lineSpacingPoint = textSizeSpacingMap.get(textSize);

            TextPaint paint = new TextPaint(getPaint());
            paint.setTextSize(dpToPx(getContext(), textSize));

            Field f = TextView.class.getDeclaredField("mSpacingAdd");
            f.setAccessible(true);
            float currentAddLinespace = (float) f.get(this);

            final float multiplier = 1;
            int sizeAndSpaceInFix24 = floatToFixed24(multiplier * paint.getFontMetricsInt(null) + currentAddLinespace);
            int currentLineSpaceInDP = pxToDp(getContext(), sizeAndSpaceInFix24);

            float lineSpacing = lineSpacingPoint - textSize - (currentLineSpaceInDP - this.lineSpacingExtra - textSize);
            f.set(this, dpToPx(getContext(), lineSpacing));
            this.lineSpacingExtra = lineSpacing;
        } catch (Exception e) {
        } finally {
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * 经 24 位定点数把 float 四舍五入为 int
     */
    private static int floatToFixed24(float f) {
        // Scales by 2^24 and adds half of that before shifting back, which rounds half up: 2.5
        // gives 3 and 2.4 gives 2.
        long result1 = (long) (f * 16777216.0F);
        long result2 = result1 + 8388608L;
        int result = (int) (result2 >> 24);
        return result;
    }
}
