package app.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Screen size and dp conversion for the one-click login page and the scan screen. The Y variants
 * convert vertical offsets with the same display density.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Activity activity, int dp) {
        return (int) (dpToPxYFloat(activity, dp) + 0.5f);
    }

    public static int dpToPxY(Activity activity, int dp) {
        return dp2px(activity, dp);
    }

    public static float dpToPxYFloat(Activity activity, float dp) {
        return dp * activity.getResources().getDisplayMetrics().density;
    }
}
