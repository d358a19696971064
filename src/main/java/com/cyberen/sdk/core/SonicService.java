/*
 * Owns one bluetooth sampler for its whole life: it is made and started in onCreate and destroyed
 * in onDestroy. Codes the sampler hears go on to the SDK singleton's heardCode.
 */
package com.cyberen.sdk.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.bluetooth.BluetoothSampler;
import com.cyberen.sdk.core.objects.SonicCodeHeard;

/**
 * Runs the bluetooth sampler while the SDK is enabled and passes every code it hears to the SDK.
 */
public class SonicService extends Service {

	private BluetoothSampler mBluetoothSampler;

	@Override
	public void onCreate() {
		super.onCreate();
		mBluetoothSampler = new BluetoothSampler(this, SonicInternal.getInternal());
		mBluetoothSampler.startListening();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, so sampling
		// resumes without another startService call.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mBluetoothSampler.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	public void heardCode(SonicCodeHeard codeHeard) {
		SonicInternal.getInternal().heardCode(codeHeard);
	}
}
