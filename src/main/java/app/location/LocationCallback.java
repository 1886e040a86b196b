package app.location;

import com.garmetro.yblocationkit.YBLocation;

/**
 * LocationHelper reports exactly one of these per delivered update, then stops.
 */
public interface LocationCallback {
    void onLocationFound(YBLocation yBLocation);

    void onLocationError(String message);
}
