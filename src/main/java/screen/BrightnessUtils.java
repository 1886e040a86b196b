package screen;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Player window brightness, from 0 to 1, and the time text of the player's seek panel.
 */
public class BrightnessUtils {

    /**
     * The system brightness setting.
     */
    public static float getDefaultBrightness(Context context) {
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return value / 255f;
    }

    /**
     * The brightness set on the activity's window, or the system setting when none was set.
     */
    public static float getCurrentBrightness(Context context) {
        float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? getDefaultBrightness(context) : brightness;
    }

    public static void setBrightness(Context context, float brightness) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    /**
     * millis as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
