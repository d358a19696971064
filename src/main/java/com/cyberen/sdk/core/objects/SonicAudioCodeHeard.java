/*
 * Represents a beacon code heard as audio, adding a time interval and a custom payload to the base
 * code. Equality needs all three values to match, and RSSI is always 0 for this signal type.
 */
package com.cyberen.sdk.core.objects;

public class SonicAudioCodeHeard extends SonicCodeHeard {
	
	private final long mTimeInterval;
	private final int mCustomPayload;
	
	public SonicAudioCodeHeard(long beaconCode, Long timeInterval, Integer customPayload)
	{
		// The one-argument base constructor sets STOREWIDE from bit 31 of the beacon code.
		super(beaconCode);
		// A null interval or payload is stored as -1, so a missing value compares equal to an
		// explicit -1.
		mTimeInterval = timeInterval != null ? timeInterval.longValue() : -1;
		mCustomPayload = customPayload != null ? customPayload.intValue() : -1;
	}
	
    @Override
	public boolean equals(Object o) {
	    boolean equal = (o instanceof SonicAudioCodeHeard && o != null);
	    
	    if(equal) {
	    	equal = super.equals(o) && (mTimeInterval == ((SonicAudioCodeHeard)o).getTimeInterval()) && mCustomPayload == ((SonicAudioCodeHeard)o).getCustomPayload();
	    }
	    
	    return equal;
	}
    
    public int getCustomPayload() {
		return mCustomPayload;
	}

	@Override
	public int getRssi() {
		return 0;
	}
    
    @Override
    public String getSignalType() {
    	return "AUDIO";
    }
    
	public long getTimeInterval() {
		return mTimeInterval;
	}

	@Override
    public int hashCode() {
		// Sums the stored beacon code, interval and payload and truncates to int; objects equal
		// under equals have equal sums, so they share a hash.
		return (int) (super.getBeaconCode() + mTimeInterval + mCustomPayload);
    }

}
