package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tracking values that commands store, kept in the "tracking_session" preferences.
 */
public class TrackingSession {

    public static TrackingSession instance;

    public final SharedPreferences prefs;

    public TrackingSession(Context context) {
        prefs = context.getSharedPreferences("tracking_session", Context.MODE_PRIVATE);
    }

    public static synchronized TrackingSession getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingSession(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
