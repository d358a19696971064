/*
 * Holds the fix types the profiler sends, so its data need not depend on the platform's Location
 * class.
 */
package com.dalsalio.TrustDefender;

/**
 * Places as the profiler sends them.
 */
public class Locations {

	/** A fix without the platform's Location type; accuracy is null when it is not sent. */
	public static class GenericLocation {
		public final double latitude;
		public final double longitude;
		public final Float accuracy;
		/**
		 * When LocationConverter builds it, this is the fix's time as Location.getTime gives it,
		 * in milliseconds.
		 */
		public final long time;

		public GenericLocation(double latitude, double longitude, Float accuracy, long time) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.accuracy = accuracy;
			this.time = time;
		}
	}
}
