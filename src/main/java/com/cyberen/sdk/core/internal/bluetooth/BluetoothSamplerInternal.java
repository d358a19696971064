/*
 * Scans for BLE advertisements on its own thread in repeated SCAN_TIME periods while listening is
 * on, using the pre-Lollipop LeScanCallback API. Each record goes through StrongestSignalStrategy,
 * and any code it yields is sent to SonicService at once and collected for the period. When a
 * period ends, stopLEScan asks the strategy for its chosen code, attaches the period's list to it,
 * emits it and wakes the thread for the next period. startListening and stopListening toggle
 * mIsScanning and wake the thread through mListenLock.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.cyberen.sdk.core.SonicService;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothSamplerInternal extends AbstractSampler {

  private static final String TAG = "SONIC-BLUETOOTH";

  private final SonicService mService;
  private final CodeStrategy mStrategy;
  private final SonicInternal mSonicInternal;

  private final BluetoothManager mBluetoothManager;
  private final BluetoothAdapter mBluetoothAdapter;

  /**
   * Created on the first callback of a period and reset to null when the period ends; it holds
   * null entries for unrecognized records too.
   */
  private List<SonicBluetoothCodeHeard> allCodesHeardThisScanPeriod;
  String snUUID = "1F4FB808-E87A-4E0F-8D01-BD9FC717D112";
  String snsUUID = "05237AE-EAE5-4376-8160-65AAB33084C5";

    /*
     * Scan Callback
     */

  private final BluetoothAdapter.LeScanCallback mScanCallback
          = new BluetoothAdapter.LeScanCallback() {
    @Override public void onLeScan(BluetoothDevice device,
                                   int signalStrength, byte[] scanRecord) {

      SonicBluetoothCodeHeard codeHeard = mStrategy.heardCode(
              device, signalStrength, scanRecord);

      if(allCodesHeardThisScanPeriod == null)
        allCodesHeardThisScanPeriod = new LinkedList<>();

      allCodesHeardThisScanPeriod.add(codeHeard);

      if (codeHeard!=null) {
        Log.v(TAG, "[Code Processing] Emitting Heard Code: "+codeHeard);
        mService.heardCode(codeHeard);
      }

    }
  };

    /*
     * Constructor
     */

  public BluetoothSamplerInternal(SonicService service, SonicInternal delegate) {
    mService = service;
    mSonicInternal = delegate;
    // The strategy keeps state across a period until scanDone is called.
    mStrategy = new StrongestSignalStrategy(mSonicInternal);
    Context context = mService.getApplicationContext();
    // Without a context or BLE support, both fields stay null, so startListening does nothing and
    // the thread waits until destroy interrupts it.
    if (context != null &&
            context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
      mBluetoothAdapter = mBluetoothManager.getAdapter();
    } else {
      mBluetoothManager = null;
      mBluetoothAdapter = null;
    }
    start();
  }

    /*
     * Shelf Beacon Methods
     */

  private void stopLEScan() {
    synchronized (isScanningLock) {
      if (mBluetoothAdapter!=null) {
        try {
          mBluetoothAdapter.stopLeScan(mScanCallback);
        } catch (Exception e) {
          Log.v(TAG, "Unable to stop scan");
        }

        //see if we found anything that looks like a shelf beacon
        SonicBluetoothCodeHeard shelfBeacon = mStrategy.scanDone();
        // stopListening and the delayed Runnable both call stopLEScan, so a stopped period can
        // reach scanDone twice, the second time with the list already reset.
        if (shelfBeacon!=null) {
          Log.v(TAG, "[Code Processing] Bluetooth Emitting Heard Code: "+shelfBeacon);
          //set all codes heard
          shelfBeacon.setAllCodesHeard(allCodesHeardThisScanPeriod);
          mService.heardCode(shelfBeacon);
        }
        // The list is cleared at the end of every scan period.
        allCodesHeardThisScanPeriod = null;

        // Clearing the flag and notifying under isScanningLock pairs with run's check under the
        // same lock, so a stop that happens before run reaches wait is not lost.
        mScanInProgress = false;
        isScanningLock.notifyAll();
      }
    }
  }

  /*
   * Public Methods
   */

  public void destroy() {
    Log.i(TAG, "Bluetooth sampler destroyed");
    stopListening();
    // The interrupt ends run's loop through InterruptedException, and a Thread cannot be started
    // again.
    interrupt();
  }

  @Override public boolean isListening() {
    return mIsScanning;
  }

  @Override public void run() {
    super.run();
    while(true){
      try {
        // The check is repeated under mListenLock because startListening notifies under that lock,
        // so a start between the two checks skips the wait instead of being missed.
        if(!mIsScanning || mBluetoothAdapter==null){
          //if we aren't trying to scan do a wait
          synchronized (mListenLock){
            if (!mIsScanning || mBluetoothAdapter==null)
              mListenLock.wait();
          }
        }else{
          //start scanning
          Log.v(TAG, "Starting LE scan...");
          // With the adapter disabled no scan starts, but the period still lasts its full
          // SCAN_TIME and ends with scanDone.
          if (mBluetoothAdapter.isEnabled()) {
            try {
              mBluetoothAdapter.startLeScan(mScanCallback);
            }catch (Exception e){
              Log.v(TAG, "Unable to start bluetooth scan");
            }
          }

          mScanInProgress = true;
          /*
           * Now we wait
           */
          mHandler.postDelayed(new Runnable() {
            @Override public void run() {
              Log.v(TAG, "Stopped LE scan...");
              stopLEScan();
            }
          }, CodeStrategy.SCAN_TIME);
          synchronized (isScanningLock) {
            if (mScanInProgress)
              isScanningLock.wait();
          }
          Thread.sleep(CodeStrategy.SLEEP_TIME);
        }
      } catch (InterruptedException e){
        break;
      }
    }
  }

  @Override public void startListening() {
    if (mBluetoothAdapter!=null){
      try{
        mIsScanning = true;
        synchronized (mListenLock) {
          mListenLock.notifyAll();
        }
        Log.i(TAG, "Bluetooth sampling started");
      }catch (SecurityException e) {
        Log.d(TAG, "Security exception while starting scan.  Are the two bluetooth permissions in the manifest?", e);
      }
    }
  }

  @Override public void stopListening() {
    if (mBluetoothAdapter!=null){
      Log.i(TAG, "Bluetooth sampling stopped");
      mIsScanning = false;
      synchronized (mListenLock) {
        mListenLock.notifyAll();
      }
      stopLEScan();
    }
  }

  private final Object mListenLock = new Object();
  /**
   * new Handler() binds to the constructing thread's Looper, so construction needs a thread that
   * has one, and the delayed stopLEScan runs on that thread.
   */
  private final Handler mHandler = new Handler();
  private volatile boolean mIsScanning = false;
  /**
   * Guarded by isScanningLock; true while a scan period is open.
   */
  private boolean mScanInProgress = false;
  final Object isScanningLock = new Object();
}
