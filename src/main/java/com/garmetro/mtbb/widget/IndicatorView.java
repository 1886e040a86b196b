/*
 * Row of small dot images marking the current position: setupIndicators adds the dots and
 * remembers the two drawables and the faded alpha, and selectIndex later moves the highlight. Both
 * methods cast each child to AppCompatImageView.
 */
package com.garmetro.mtbb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import util.DensityUtils;

/**
 * IndicatorView 指示器view
 *
 */

public class IndicatorView extends LinearLayoutCompat {

    public Context context;
    public Drawable selectedDrawable;//选中状态的drawable
    public Drawable unselectedDrawable;//未选中状态的drawalbe
    public float unselectedAlpha;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void selectIndex(int index){
        // Resets every dot to the unselected look, then highlights index, which must lie within
        // the child count because getChildAt returns null outside it.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            AppCompatImageView indicatorImg = (AppCompatImageView) getChildAt(i);
            indicatorImg.setBackgroundDrawable(unselectedDrawable);
            indicatorImg.setAlpha(unselectedAlpha);
        }
        AppCompatImageView indicatoImg = (AppCompatImageView) getChildAt(index);
        indicatoImg.setBackgroundDrawable(selectedDrawable);
        indicatoImg.setAlpha(1.0f);
    }

    /**
     * Appends indicatorCount 6dp dots with 8dp gaps after the first, so three dots span 6 + 8 + 6
     * + 8 + 6 = 34dp. Existing children are kept, so a second call adds another set. Returns this
     * for chaining.
     */
    public IndicatorView setupIndicators(int indicatorCount, int defIndex, Drawable selectedDrawable, Drawable unselectedDrawable, float unselectedAlpha){
        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
        this.unselectedAlpha = unselectedAlpha;

        for (int i = 0; i < indicatorCount; i++) {
            AppCompatImageView indicatorImg = new AppCompatImageView(this.context);
            LayoutParams llParam = new LayoutParams(DensityUtils.dpToPx(this.context, 6), DensityUtils.dpToPx(this.context, 6));
            if (i==0){
                llParam.leftMargin = 0;
            }else{
                llParam.leftMargin = DensityUtils.dpToPx(this.context, 8);
            }
            indicatorImg.setLayoutParams(llParam);
            // Only defIndex starts selected; if it is out of range, no dot is.
            indicatorImg.setBackgroundDrawable(i==defIndex?selectedDrawable:unselectedDrawable);
            indicatorImg.setAlpha(i==defIndex?1.0f:unselectedAlpha);
            addView(indicatorImg);
        }
        return this;
    }
}
