/*
 * Holds the app and device identifiers, an optional location and the foreground state, all set
 * once in the constructor and exposed only through getters.
 */
package com.cyberen.sdk.core.objects;

public class SonicAnalyticsInfo {
	
	private String mAppGuid;
	private String mDeviceGuid;
	/**
	 * Coordinates are boxed, so a caller can pass null when no location is known and the getters
	 * then return null.
	 */
	private Double mLatitude;
	private Double mLongitude;
	private boolean mIsForeground;
	
	public SonicAnalyticsInfo(String appGuid, String deviceGuid, Double latitude, Double longitude, boolean isForeground) {
		mAppGuid = appGuid;
		mDeviceGuid = deviceGuid;
		mLatitude = latitude;
		mLongitude = longitude;
		mIsForeground = isForeground;
	}

	public String getAppGuid() {
		return mAppGuid;
	}

	public String getDeviceGuid() {
		return mDeviceGuid;
	}

	public boolean getIsForeground() {
		return mIsForeground;
	}

	public Double getLatitude() {
		return mLatitude;
	}

	public Double getLongitude() {
		return mLongitude;
	}

}
