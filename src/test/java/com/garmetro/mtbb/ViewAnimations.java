package com.garmetro.mtbb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.robolectric.shadows.ShadowView;

/**
 * View animations (android.view.animation) as a device draws them. Robolectric's own stand-in
 * runs them without the listener handler a drawn view gives them, so a listener that cancels its
 * animation in onAnimationEnd (the alert dialogs do) recurses without end; nor does it clear a
 * finished animation from its view. Call {@link #useReal()} before the screen starts and
 * {@link #finish(View)} where a device would have drawn the frames.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    public static void useReal() {
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Runs every animation set on the views under root to its end, as drawing would. */
    public static void finish(View root) {
        for (int round = 0; round < 10 && finishOnce(root); round++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean finishOnce(View view) {
        boolean found = false;
        Animation animation = view.getAnimation();
        if (animation != null) {
            found = true;
            View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
            if (!animation.isInitialized()) {
                animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
                animation.setListenerHandler(new Handler(Looper.getMainLooper()));
            }
            Transformation transformation = new Transformation();
            long now = android.os.SystemClock.uptimeMillis();
            animation.getTransformation(now, transformation);
            animation.getTransformation(now + animation.computeDurationHint() + 1, transformation);
            if (!animation.getFillAfter()) {
                view.clearAnimation();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found |= finishOnce(group.getChildAt(i));
            }
        }
        return found;
    }
}
