/*
 * Finds the device's location once per call and hands it on through an event, never through a
 * return value. A call first takes the newest last known fix of the enabled GPS and network
 * providers. Without one, it asks the last enabled provider for updates and takes the first fix,
 * or gives up after the timeout. The fix and the timeout both run on the main looper, so only one
 * of them reports. Starting a new request cancels the one under way through the shared pending
 * listener and handler.
 */
package com.garbetor.core.utils.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garbetor.THDApplication;
import com.garbetor.core.events.LocationClientConnectionEvent;
import com.garbetor.core.utils.logging.AppLogger;

import de.greenrobot.event.EventBus;

/**
 * Gets the device's location for the app: the newest last known fix of the enabled providers,
 * or else the first fix that arrives within {@value #FIX_TIMEOUT_MS} ms. The location goes to
 * THDApplication, then a LocationClientConnectionEvent tells whether one was found.
 */
public final class LocationHelper {

    private static final String TAG = "LocationHelper";
    private static final long FIX_TIMEOUT_MS = 15000;
    /** The request for a fix under way, if any, and the handler of its timeout. */
    private static LocationListener pendingListener;
    private static Handler pendingHandler;

    private LocationHelper() {
    }

    /** Starts looking for the location; the answer, if any, comes later as an event. */
    public static void initForLocation() {
        // The result is dropped, so a caller here can't tell that no provider was usable; in that
        // case no event is posted.
        initForLocationAsync();
    }

    /**
     * Starts looking for the location. True means the answer comes later as an event; false
     * means no provider can be used at all (off, or no location permission).
     */
    public static boolean initForLocationAsync() {
        final LocationManager lm = (LocationManager) THDApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            Location best = null;
            String enabledProvider = null;
            // GPS is tried first, then network, and enabledProvider ends as the last enabled one,
            // so with both on, updates come from network. Example: a GPS fix at time 1000 and a
            // network fix at 2000 make network's fix best. On equal times the GPS fix stays, since
            // the test is strict.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!lm.isProviderEnabled(provider)) {
                    continue;
                }
                enabledProvider = provider;
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (enabledProvider == null) {
                return false;
            }
            if (best != null) {
                final Location found = best;
                // The event is posted rather than called, so it always comes after this method has
                // returned true, even with a fix on hand.
                handler.post(() -> connected(found));
                return true;
            }
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Stops further updates and cancels this request's timeout, so the first fix
                    // is the only one reported.
                    lm.removeUpdates(this);
                    handler.removeCallbacksAndMessages(null);
                    connected(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Cancels any earlier request first, so at most one listener and one timeout are live.
            stopRequestingLocation();
            pendingListener = listener;
            pendingHandler = handler;
            // Zero minimum time and distance means the first fix the provider gets is delivered at
            // once, on the main looper.
            lm.requestLocationUpdates(enabledProvider, 0, 0, listener, Looper.getMainLooper());
            // After 15000 ms without a fix, updates stop and a not-found event is posted. A fix
            // that comes first clears this through the handler.
            handler.postDelayed(() -> {
                lm.removeUpdates(listener);
                connected(null);
            }, FIX_TIMEOUT_MS);
            return true;
        } catch (SecurityException e) {
            // The provider calls throw this without location permission; no event comes of the
            // call then.
            AppLogger.e(TAG, "no location permission: " + e.getMessage());
            return false;
        }
    }

    /**
     * A null location leaves the app's stored location as it was and reports not found.
     */
    private static void connected(Location location) {
        if (location != null) {
            THDApplication.getInstance().setLocation(location);
        }
        EventBus.getDefault().post(new LocationClientConnectionEvent(location != null));
    }

    /** Gives up the request for a fix under way, if any: no event comes of it. */
    public static void stopRequestingLocation() {
        if (pendingListener != null) {
            ((LocationManager) THDApplication.getInstance().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(pendingListener);
            // Each request has its own handler, so this clears only that request's timeout.
            pendingHandler.removeCallbacksAndMessages(null);
            pendingListener = null;
            pendingHandler = null;
        }
    }

    /** The last known location, null when none is known. */
    public static Location getLocation(Context context) {
        // Reads the location that THDApplication last stored; the context isn't used.
        return THDApplication.getInstance().getLocation();
    }

    /** Great-circle distance between two points, in miles. */
    public static double getDistanceFromLatLonInMiles(double lat1, double lon1, double lat2, double lon2) {
        float[] meters = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, meters);
        // Divides meters by 1609.344 meters per mile, so 3218.688 m gives 2.0 miles. The float
        // result carries about seven significant digits.
        return meters[0] / 1609.344;
    }
}
