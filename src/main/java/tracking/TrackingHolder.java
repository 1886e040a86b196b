package tracking;

import android.content.Context;

import com.garmetro.mtbb.GarmetroApplication;

/**
 * Gives the tracking code the application context.
 */
public class TrackingHolder {

    public static final TrackingHolder instance = new TrackingHolder();

    public static TrackingHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return GarmetroApplication.Companion.getInstance();
    }
}
