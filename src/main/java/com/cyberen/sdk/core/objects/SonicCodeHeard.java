/*
 * Base type for a heard beacon code, storing the code with bit 31 cleared, a flag word and the
 * time it was heard in milliseconds. Equality and hashing use the stored code only; subclasses add
 * their own checks on top. Serializable so instances can be passed whole.
 */
package com.cyberen.sdk.core.objects;

import android.util.Log;

import java.io.Serializable;

public abstract class SonicCodeHeard implements Serializable {
	
	// Flags
	public static int STOREWIDE = 1 << 31;
	public static int SECURITY_1 = (1 << 14) | 1; // 0100 0000 0000 0001;
	
	private final long mBeaconCode;
	
	private int mFlags;
	
	private final long mTime;
	
	public SonicCodeHeard(long beaconCode) {
		// Bit 31 of the incoming code marks it storewide: 0x80000005 yields STOREWIDE in the flags
		// and a stored code of 5.
		this(beaconCode, (beaconCode & (1L << 31)) != 0 ? STOREWIDE : 0, System.currentTimeMillis());
	}
	
	public SonicCodeHeard(long beaconCode, int flags) {
		this(beaconCode, flags, System.currentTimeMillis());
	}
	
	public SonicCodeHeard(long beaconCode, int flags, long time) {
		Log.v("SonicCodeHeard", "SonicCodeHeard " + beaconCode);
		// Masking with Integer.MAX_VALUE keeps only the low 31 bits, so bit 31 and any higher bits
		// are dropped from the stored code.
		mBeaconCode = (beaconCode & Integer.MAX_VALUE);
		mTime = time;
		mFlags = flags;
	}
	
    @Override
	public boolean equals(Object o) {
	    boolean equal = (o instanceof SonicCodeHeard && o != null);
	    
	    if(equal) {
	       	SonicCodeHeard heard = (SonicCodeHeard)o;
	       	equal = heard.getBeaconCode() == getBeaconCode();
	    }
	    
	    return equal;
	}
	
	public long getBeaconCode() {
		return mBeaconCode;
	}
	
	public int getFlags() {
		return mFlags;
	}
	
	public int getRssi() {
		return 0;
	}
	
    public String getSignalType() {
    	return "unspecified";
    }

	public long getTime() {
		return mTime;
	}

	@Override
    public int hashCode() {
    	return (int) mBeaconCode;
    }
    
	public boolean isStorewide() {
    	// STOREWIDE is the int sign bit, so this tests whether the flag word has that bit set.
    	return (mFlags & STOREWIDE) != 0;
    }
}
