/*
 * Abstract front of the SDK, so apps call get() and never depend on the internal class that holds
 * the state. get() always returns the one shared SonicInternal, which getInternal creates on first
 * call.
 */
package com.cyberen.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.cyberen.sdk.core.internal.SonicInternal;

/**
 * The SDK's entry point. initialize registers the app with the beacon server, loads its config and
 * starts sampling when the config turns it on.
 */
public abstract class Sonic {

	public static Sonic get() {
		return SonicInternal.getInternal();
	}

	public abstract void initialize(Context context, String applicationGuid, SonicClient client);

	public abstract Activity getActivity();

	public abstract Context getContext();

	public abstract String getDeviceId(Context context);

	public abstract String getSdkVersion();
}
