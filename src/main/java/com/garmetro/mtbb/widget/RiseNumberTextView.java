package com.garmetro.mtbb.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that counts up: after setNumberRange(from, to), start() shows every whole number from
 * "from" to "to" in turn.
 */
public class RiseNumberTextView extends AppCompatTextView {
    private int fromNumber;
    private int toNumber;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberRange(int fromNumber, int toNumber) {
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
    }

    public void start() {
        animator = ValueAnimator.ofInt(fromNumber, toNumber);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
