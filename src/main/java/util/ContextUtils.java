package util;

import android.content.Context;

import app.util.ImageLoader;

/**
 * Whether a context can still take an image load: an activity that is finishing or destroyed
 * cannot.
 */
public class ContextUtils {

    public static boolean isValid(Context context) {
        return !ImageLoader.isContextInvalid(context);
    }

    public static boolean isDestroyed(Context context) {
        return ImageLoader.isContextInvalid(context);
    }
}
