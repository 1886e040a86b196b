/*
 * Passes each fling's vertical velocity to the wheel view's scrollBy and reports the fling as
 * handled; the horizontal velocity and event positions are ignored.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final WheelView wheelView;

    public WheelGestureListener(WheelView view)
    {
        this.wheelView = view;
    }

    @Override
    public final boolean onFling(MotionEvent unused, MotionEvent e, float velocityX, float velocityY)
    {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
