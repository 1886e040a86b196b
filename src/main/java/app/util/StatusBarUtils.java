package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour, transparency and icon colour. Every boolean named darkText means dark icons
 * and text on a light bar when true, light ones on a dark bar when false.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * colorRes is a colour resource id.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        setColorValue(activity, ContextCompat.getColor(activity, colorRes), darkText);
    }

    /**
     * color is a colour string such as "#ffc900".
     */
    public static void setStatusBarColor(Activity activity, String color, boolean darkText) {
        setColorValue(activity, Color.parseColor(color), darkText);
    }

    public static void setStatusBar(Activity activity, int colorRes, boolean darkText) {
        setStatusBarColor(activity, colorRes, darkText);
    }

    public static void setColor(Activity activity, int colorRes, boolean darkText) {
        setStatusBarColor(activity, colorRes, darkText);
    }

    /**
     * Lets the content draw under a transparent status bar. The icon colour is left as it was.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void makeTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void setLightMode(Activity activity, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkText) {
        setLightMode(activity, darkText);
    }

    public static void setDarkText(Activity activity, boolean darkText) {
        setLightMode(activity, darkText);
    }

    /**
     * Day theme: white bar with dark icons.
     */
    public static void applyDayStyle(Activity activity) {
        setColorValue(activity, Color.WHITE, true);
    }

    /**
     * Night theme: black bar with light icons.
     */
    public static void applyNightStyle(Activity activity) {
        setColorValue(activity, Color.BLACK, false);
    }

    private static void setColorValue(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setLightMode(activity, darkText);
    }
}
