// Stand-in for the BlurView library (not served by any registry): what blurs the captured
// background of a blur view.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Answers the blurred picture (it may be the same bitmap). */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
