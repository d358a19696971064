/*
 * Represents a beacon code heard over Bluetooth, with a signal strength and an optional list of
 * codes. Equality uses the base beacon code check plus an RSSI tolerance, while the inherited hash
 * uses the code alone.
 */
package com.cyberen.sdk.core.objects;

import android.util.Log;

import java.util.List;

public class SonicBluetoothCodeHeard extends SonicCodeHeard {
	
	private final int mRssi;
	/**
	 * Null unless passed to the four-argument constructor or set later; getCodesHeard returns this
	 * same reference.
	 */
	private List<SonicBluetoothCodeHeard> mAllCodesHeard;

	/**
	 * Flags default to 0 here, so unlike the audio subclass, bit 31 of the beacon code does not
	 * set STOREWIDE.
	 */
	public SonicBluetoothCodeHeard(long beaconCode, int rssi) {
		this(beaconCode, rssi, null, 0);
	}

	public SonicBluetoothCodeHeard(long beaconCode, int rssi, int flags) {
		this(beaconCode, rssi, null, flags);
	}
	
	public SonicBluetoothCodeHeard(long beaconCode, int rssi, List<SonicBluetoothCodeHeard> allCodesHeard, int flags) {
		super(beaconCode, flags);
		Log.v("SonicBluetoothCodeHeard", "beaconCode " + beaconCode);
		mRssi = rssi;
		mAllCodesHeard = allCodesHeard;
	}
	
	@Override
	public boolean equals(Object o) {
	   boolean equal = (o instanceof SonicBluetoothCodeHeard && o != null);
		    
	    if(equal) {
	      	SonicBluetoothCodeHeard heard = (SonicBluetoothCodeHeard)o;
	       	// RSSI values within 10 of each other count as equal: -60 and -70 match, -60 and -71
	       	// do not. The base hash ignores RSSI, so equal objects still hash alike.
	       	if(super.equals(heard)  && (Math.abs(mRssi - heard.getRssi()) <= 10))
	       	{
	       		equal = true;
	       	}
	       	else
	       	{
	       		equal = false;
	       	}
	    }
	    
	    return equal;
	}
	
	public List<SonicBluetoothCodeHeard> getCodesHeard() {
		return mAllCodesHeard;
	}

	@Override
	public int getRssi() {
		return mRssi;
	}

    @Override
    public String getSignalType() {
    	return "BLUETOOTH";
    }

	public void setAllCodesHeard(List<SonicBluetoothCodeHeard> allCodesHeard) {
		mAllCodesHeard = allCodesHeard;
	}
	
}
