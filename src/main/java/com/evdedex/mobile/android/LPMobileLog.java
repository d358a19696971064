/*
 * Static wrappers over android.util.Log that write every message under one tag. The Throwable
 * overloads use the throwable's string form as the message and also pass it, so its stack trace is
 * logged.
 */
package com.evdedex.mobile.android;

import android.util.Log;

/**
 * Logging of the chat SDK under one tag; debug lines are written only when the tag is loggable
 * at debug level.
 */
public class LPMobileLog {

	public static final String TAG = "LPMobile";

	/**
	 * Callers can use this to decide whether to log at debug level; the d methods themselves do
	 * not check it.
	 */
	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(Throwable t) {
		Log.d(TAG, String.valueOf(t), t);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
