/*
 * Converts between feet and meters, and decides whether a new location fix should replace the
 * current best one by weighing age first, then accuracy and provider.
 */
package com.cyberen.sdk.core.internal.util;

import android.location.Location;

public class LocationUtil {

	private static final int TWO_MINUTES = 1000 * 60 * 2;

	static public int convertFeetToMeters(float feet) {
		// Uses 3.28 feet per meter and truncates, so 10 feet gives 3 meters.
		return (int) (feet / 3.28);
	}

	static public int covertMetersToFeet(float meters) {
		return (int) (meters * 3.28);
	}

	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		boolean result = true;
		if (currentBestLocation != null) {
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;
			// A fix more than two minutes newer always wins and one more than two minutes older
			// always loses; only fixes within that window reach the accuracy checks.
			if (! isSignificantlyNewer) {
				if (isSignificantlyOlder) {
					result = false;
				} else {
					// getAccuracy is a radius in meters, so a larger value is worse; the
					// difference is truncated, so 25.9 against 25.0 counts as equal.
					int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
					boolean isLessAccurate = accuracyDelta > 0;
					boolean isMoreAccurate = accuracyDelta < 0;
					boolean isSignificantlyLessAccurate = accuracyDelta > 200;
					boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
					if (isMoreAccurate || (isNewer && ! isLessAccurate) || (isNewer && ! isSignificantlyLessAccurate && isFromSameProvider)) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	public static boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

}
