// Stand-in for the BlurView library: what a blur view draws its background through.
package eightbitlab.com.blurview;

import android.graphics.Canvas;

public interface BlurController extends BlurViewFacade {
    /** Draws the background; false means the view must not draw its own content this time. */
    boolean draw(Canvas canvas);

    void updateBlurViewSize();

    void destroy();
}
