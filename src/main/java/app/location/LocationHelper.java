/*
 * Gets a single location fix from the network provider and turns it into a street address.
 * startLocation checks permission and provider state, then registers the listener; the first fix
 * reverse-geocodes on a new thread and hands a YBLocation or an error text to the callback on the
 * main thread through MainHandler. After handling that first fix, the listener unregisters itself.
 * Errors found in startLocation are reported at once on the calling thread.
 */
package app.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garmetro.yblocationkit.YBLocation;

import app.util.MainHandler;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    public final Context context;
    public LocationManager locationManager;
    public LocationListener locationListener;
    public final LocationCallback callback;

    public LocationHelper(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        // Runs in the constructor so that locationManager and the listener exist before
        // startLocation or stopLocation can use them.
        setupListener();
    }

    public final void setupListener() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d("YBLocationKit", "onLocationChanged: " + (location != null ? location.toString() : ""));
                // A null fix, or a missing callback or context, skips geocoding. In that case the
                // error is reported directly on the thread that delivered the update, not posted
                // to the main thread.
                if (location != null && callback != null && context != null) {
                    // The geocoder blocks on the network, so it runs off the thread that delivers
                    // updates, and its result goes back to the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                // Synchronous lookup; only the first match is used.
                                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                if (addresses != null && addresses.size() > 0 && addresses.get(0) != null) {
                                    Address address = addresses.get(0);
                                    YBLocation ybLocation = new YBLocation();
                                    // An address with no lines reports -1 here, so the guard keeps
                                    // getAddressLine(0) from running out of range.
                                    if (address.getMaxAddressLineIndex() >= 0) {
                                        ybLocation.setFullAddress(address.getAddressLine(0));
                                    }
                                    // The Address parts may be null, and they are passed on
                                    // unchanged.
                                    ybLocation.setProvince(address.getAdminArea());
                                    ybLocation.setCity(address.getLocality());
                                    ybLocation.setDistrict(address.getSubAdminArea());
                                    ybLocation.setStreet(address.getThoroughfare());
                                    // The coordinates come from the geocoded address rather than
                                    // from the raw fix.
                                    ybLocation.setLat(address.getLatitude());
                                    ybLocation.setLng(address.getLongitude());
                                    MainHandler.runOnMain(() -> callback.onLocationFound(ybLocation));
                                } else {
                                    MainHandler.runOnMain(() -> callback.onLocationError("经纬度解析地址为空"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any geocoder failure, such as no network or no backend, goes to
                                // onLocationError with the exception message.
                                MainHandler.runOnMain(() -> callback.onLocationError("异常终止：" + e.getMessage()));
                            }
                        }
                    }).start();
                } else {
                    Log.d("YBLocationKit", "onLocationChanged: 返回定位结果为空");
                    if (callback != null) {
                        callback.onLocationError("返回定位结果为空");
                    }
                }
                // One-shot: updates are removed after the first fix, on success and on error
                // alike.
                stopLocation();
            }

            @Override // android.location.LocationListener
            public void onProviderDisabled(String str) {
                Log.d("YBLocationKit", "onProviderDisabled: " + str);
            }

            @Override // android.location.LocationListener
            public void onProviderEnabled(String str) {
                Log.d("YBLocationKit", "onProviderEnabled: " + str);
            }

            @Override // android.location.LocationListener
            public void onStatusChanged(String str, int i, Bundle bundle) {
                Log.d("YBLocationKit", "onStatusChanged: "  + str + " status: " + i);
            }
        };
    }

    @SuppressLint({"MissingPermission"})
    public void startLocation() {
        try {
            // Either fine or coarse permission is enough, because only the network provider is
            // used.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // A disabled network provider ends the attempt with an error and registers
                // nothing, so no fix will ever arrive.
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Log.d("YBLocationKit", "NoNetworkProvider");
                    if (callback != null) {
                        callback.onLocationError("NETWORK_PROVIDER不可用");
                        return;
                    }
                    return;
                }
                Log.d("YBLocationKit", "startLocation");
                // A zero time and zero distance ask for updates as often as the provider sends
                // them. The listener stops them after the first one.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);
                return;
            }
            Log.d("YBLocationKit", "NoPermission");
            if (callback != null) {
                callback.onLocationError("缺少定位权限");
            }
        } catch (Exception e) {
            // Exceptions from the permission check or registration are logged and reported as an
            // error, not thrown.
            e.printStackTrace();
            if (callback != null) {
                callback.onLocationError("异常终止：" + e.getMessage());
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public void stopLocation() {
        Log.d("YBLocationKit", "stopLocation");
        try {
            // Exceptions here are only logged, so stopping never throws to the caller.
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
