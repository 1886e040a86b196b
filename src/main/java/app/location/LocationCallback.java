/*
 * Receives a resolved location or an error message; both callbacks default to doing nothing.
 */
package app.location;

import com.garmetro.yblocationkit.YBLocation;

public interface LocationCallback {
    default void onLocationFound(YBLocation yBLocation) {
    }

    default void onLocationError(String message) {
    }
}
