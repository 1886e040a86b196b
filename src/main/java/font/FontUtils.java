package font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typeface for the large statistic numbers. No font file ships with the app, so the numbers use
 * the system bold face.
 */
public class FontUtils {

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
