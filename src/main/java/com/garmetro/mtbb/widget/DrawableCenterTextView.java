/*
 * Centres a left compound drawable together with its text by shifting the canvas before the normal
 * TextView drawing.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * DrawableCenterTextView 可以使drawableleft 与内容居中效果一致
 *
 */

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());//文字宽度
                int drawablePadding = getCompoundDrawablePadding();//padding距离
                int totalDrawableWidth = drawableLeft.getIntrinsicWidth()+drawablePadding;//drawableleft宽度
                float allWidth=textWidth + totalDrawableWidth;
                // The shift is half the free width: view width 300, text 100, drawable 40 and
                // padding 10 give (300 - 150) / 2 = 75px. Only the left drawable counts, and
                // without one the text draws unshifted.
                canvas.translate((getWidth() - allWidth) / 2 , 0);//平移画布至文字居中位置
            }
        }
        super.onDraw(canvas);
    }
}
