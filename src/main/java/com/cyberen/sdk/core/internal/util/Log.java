/*
 * No level filtering happens here: every call goes straight to the platform log.
 */
package com.cyberen.sdk.core.internal.util;

/**
 * The SDK's logger: writes through android.util.Log under the caller's tag.
 */
public class Log {

	public static void v(String tag, String msg) { android.util.Log.v(tag, msg); }

	public static void v(String tag, String msg, Throwable t) { android.util.Log.v(tag, msg, t); }

	public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }

	public static void d(String tag, String msg, Throwable t) { android.util.Log.d(tag, msg, t); }

	public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }

	public static void i(String tag, String msg, Throwable t) { android.util.Log.i(tag, msg, t); }
}
