/*
 * A Scroller whose five-argument startScroll multiplies the requested duration by scaleFactor,
 * leaving the start point and distance unchanged.
 */
package app.richtext;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 调用startScroll时，对持续时间乘以一个系数，以调整滚动速度
 */

public class DurationScaleScroller extends Scroller {

    public double scaleFactor = 1;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     *
     * @param scaleFactor : scaleFactor (0..+infinity). The bigger, the slower scrolling occurs.
     */
    public void setScaleFactor(double scaleFactor){
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration){
        // The cast truncates toward zero: 250 ms at factor 1.5 becomes 375, at 0.5 becomes 125,
        // and a factor of 0 gives 0.
        int duration2 = (int)((double) duration * scaleFactor);
        super.startScroll(startX, startY, dx, dy, duration2);
    }
}
