package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.garmetro.mtbb.GarmetroApplication;

import java.util.List;

/**
 * Device checks.
 */
public class DeviceUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True when the device has no text-to-speech engine to read questions aloud.
     */
    public static boolean isUnsupported() {
        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        List<ResolveInfo> engines = GarmetroApplication.Companion.getInstance().getPackageManager().queryIntentServices(intent, 0);
        return engines == null || engines.isEmpty();
    }

    public static String getDeviceId(Context context) {
        return DeviceIds.getDeviceId(context);
    }
}
