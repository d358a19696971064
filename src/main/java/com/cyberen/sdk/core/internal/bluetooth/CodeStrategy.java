/*
 * Contract between the samplers and a code strategy: heardCode turns one scan record into a code
 * or null, and scanDone gives a period's chosen code.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;

import java.util.concurrent.TimeUnit;

public interface CodeStrategy {

  long   SCAN_TIME  = TimeUnit.SECONDS.toMillis(4);
  long   SLEEP_TIME = TimeUnit.SECONDS.toMillis(0);

  SonicBluetoothCodeHeard heardCode(BluetoothDevice device,
                                    int signalStrength, byte[] scanRecord);

  SonicBluetoothCodeHeard  scanDone();
}
