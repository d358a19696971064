/*
 * Checks made before using optional platform features.
 */
package com.dalsalio.TrustDefender;

public class FeatureChecks {

	public static class LocationCheck {

		/** True when the platform has location classes to read a fix from. */
		public static boolean isAvailable() {
			try {
				// Loading the class by name tests that it exists without linking this code to it.
				Class.forName("android.location.Location");
				return true;
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
	}
}
