/*
 * Turns a platform fix into the profiler's own location type.
 */
package com.dalsalio.TrustDefender;

import android.location.Location;

public class LocationConverter {

	/** A null location gives null; keepAccuracy false leaves the accuracy out. */
	public static Locations.GenericLocation toGenericLocation(Location location, boolean keepAccuracy) {
		if (location == null) return null;
		// Accuracy is kept only when asked for and when the fix actually has one.
		Float accuracy = keepAccuracy && location.hasAccuracy() ? location.getAccuracy() : null;
		return new Locations.GenericLocation(location.getLatitude(), location.getLongitude(), accuracy, location.getTime());
	}
}
