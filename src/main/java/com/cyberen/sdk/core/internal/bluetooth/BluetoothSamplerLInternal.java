/*
 * Scans for BLE advertisements on its own thread in repeated SCAN_TIME periods while listening is
 * on, using the Lollipop BluetoothLeScanner API. Single and batched results both go through
 * StrongestSignalStrategy, and each code it yields is sent to SonicService at once and collected
 * for the period. When a period ends, stopLEScan stops the scanner, emits the strategy's chosen
 * code with the period's list attached, and wakes the thread for the next period. startListening
 * and stopListening toggle mIsScanning and wake the thread through mListenLock.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import com.cyberen.sdk.core.SonicService;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothSamplerLInternal extends AbstractSampler {

  private static final String TAG = "SONIC-BLUETOOTH";

  private final SonicService mService;
  private final CodeStrategy mStrategy;
  private final SonicInternal mSonicInternal;

  private final BluetoothManager mBluetoothManager;
  private final BluetoothAdapter mBluetoothAdapter;
  private BluetoothLeScanner mBluetoothLeScanner;

  /**
   * Created on the first result of a period and reset to null when it ends; null entries for
   * unrecognized records are kept.
   */
  private List<SonicBluetoothCodeHeard> allCodesHeardThisScanPeriod;
  String snUUID = "1F4FB808-E87A-4E0F-8D01-BD9FC717D112";
  String snsUUID = "05237AE-EAE5-4376-8160-65AAB33084C5";

    /*
     * Scan Callback
     */

  private final ScanCallback mScanLeCallback
          = new ScanCallback() {
    // Each result passes through the strategy and joins the period list, null included; a
    // recognized code is sent to SonicService at once.
    @Override public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
      BluetoothDevice device = result.getDevice();
      int signalStrength = result.getRssi();
      // getScanRecord can be null for some results; those are skipped.
      if (result.getScanRecord() == null)
        return;
      byte[] scanRecord = result.getScanRecord().getBytes();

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

    // Failures are ignored; the period still ends on the timer and calls scanDone.
    @Override public void onScanFailed(int errorCode) {}

    // Each batched result is handled like a single result.
    @Override public void onBatchScanResults(List<ScanResult> results) {
      for (ScanResult result : results) {
        BluetoothDevice device = result.getDevice();
        int signalStrength = result.getRssi();
        if (result.getScanRecord() == null)
          continue;
        byte[] scanRecord = result.getScanRecord().getBytes();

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
    }
  };

    /*
     * Constructor
     */

  public BluetoothSamplerLInternal(SonicService service, SonicInternal delegate) {
    mService = service;
    mSonicInternal = delegate;
    mStrategy = new StrongestSignalStrategy(mSonicInternal);
    Context context = mService.getApplicationContext();
    // Without a context or BLE support, all three fields stay null, so startListening does nothing
    // and the thread waits until destroy interrupts it.
    if (context != null &&
            context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
      mBluetoothAdapter = mBluetoothManager.getAdapter();
      if (Build.VERSION.SDK_INT >= 21) {
        // Can be null when the adapter is off; run fetches it again once the adapter is enabled.
        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
      } else
        mBluetoothLeScanner = null;
    } else {
      mBluetoothManager = null;
      mBluetoothAdapter = null;
      mBluetoothLeScanner = null;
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
          // Skipped when no scanner was ever obtained; scanDone and the wake-up below still run.
          if (mBluetoothLeScanner != null)
            mBluetoothLeScanner.stopScan(mScanLeCallback);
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
            if(!mIsScanning || mBluetoothAdapter==null)
              mListenLock.wait();
          }
        }else{
          //start scanning
          Log.v(TAG, "Starting LE scan...");
          // With the adapter disabled no scan starts, but the period still lasts its full
          // SCAN_TIME and ends with scanDone.
          if (mBluetoothAdapter.isEnabled()) {
            try {
              // If the scanner is still null after this, startScan throws, the catch logs it, and
              // the period runs without a scan.
              if (mBluetoothLeScanner == null)
                mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
              // A report delay of 0 asks for each result on its own through onScanResult, and scan
              // mode 0 is SCAN_MODE_LOW_POWER.
              ScanSettings settings = new ScanSettings.Builder().setReportDelay(0L).setScanMode(0).build();
              LinkedList<ScanFilter> filters = new LinkedList<>();
              // the service filters are built but not applied, the scan runs unfiltered
              new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(snUUID)).build();
              new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(snsUUID)).build();
              mBluetoothLeScanner.startScan(filters, settings, mScanLeCallback);
            }catch (Exception e){
              Log.v(TAG, "Unable to start bluetooth scan");
            }
          }

          // Set before the delayed stop is posted, so the stop that clears it always ends the wait
          // below.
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
          // SLEEP_TIME is 0, so the next period starts as soon as this one ends.
          Thread.sleep(CodeStrategy.SLEEP_TIME);
        }
      } catch (InterruptedException e){
        // destroy's interrupt lands here from wait or sleep and ends the thread.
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
      // Ends the current period at once and emits the strategy's choice; run then wakes, finds
      // mIsScanning false and idles.
      stopLEScan();
    }
  }

  private final Object mListenLock = new Object();
  /**
   * new Handler() binds to the constructing thread's Looper, so construction needs a thread that
   * has one, and the delayed stopLEScan runs on that thread.
   */
  private final Handler mHandler = new Handler();
  /**
   * Volatile because callers write it and the scanning thread reads it.
   */
  private volatile boolean mIsScanning = false;
  private boolean mScanInProgress = false;
  final Object isScanningLock = new Object();
}
