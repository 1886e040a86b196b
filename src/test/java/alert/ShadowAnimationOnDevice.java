package alert;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test host only: Robolectric runs a view animation without the listener handler that a device's
 * View gives it right after initialize, so its end callbacks run inline instead of being posted.
 * AlertView cancels its show animation from the end callback, which inline recurses without end.
 * Use with @Config(shadows = ShadowAnimationOnDevice.class) on tests that show an alert.
 */
@Implements(Animation.class)
public class ShadowAnimationOnDevice {

    @RealObject
    private Animation animation;

    @Implementation
    protected void initialize(int width, int height, int parentWidth, int parentHeight) {
        reflector(AnimationReflector.class, animation).initialize(width, height, parentWidth, parentHeight);
        animation.setListenerHandler(new Handler(Looper.getMainLooper()));
    }

    @ForType(Animation.class)
    interface AnimationReflector {
        @Direct
        void initialize(int width, int height, int parentWidth, int parentHeight);
    }
}
