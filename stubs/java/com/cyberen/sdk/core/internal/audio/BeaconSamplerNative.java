package com.cyberen.sdk.core.internal.audio;

/**
 * Stand-in for the beacon SDK's native library, which cannot be had. Its cipher for secured
 * beacon codes is unknown, so this stand-in takes a secured code as sent: decrypt returns it
 * unchanged.
 */
public class BeaconSamplerNative {

	public static long decrypt(long code) {
		return code;
	}
}
