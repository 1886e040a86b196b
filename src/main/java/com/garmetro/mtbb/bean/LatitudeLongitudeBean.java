package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

/**
 * A position fix as kept under the user kv key "location_info": latitude, longitude and the time
 * of the fix in milliseconds.
 */
@Keep
public class LatitudeLongitudeBean {
    private double latitude;
    private double longitude;
    private long timeStamp;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
