/*
 * Reports the single strongest beacon code heard during each scan and forgets it once scanDone has
 * returned it.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;

public class StrongestSignalStrategy extends AbstractStrategy {

    private SignalHistory mStrongestSignal;

    public StrongestSignalStrategy(SonicInternal internal) {
        super(internal);
    }

    @Override
    protected Long heardCode(long code, int rssi) {

        // Only a strictly stronger reading replaces the stored one, so among equal RSSIs the first
        // code heard wins.
        if(mStrongestSignal == null || mStrongestSignal.getRssi() < rssi) {
            mStrongestSignal = new SignalHistory(code);
            mStrongestSignal.heard(rssi);
        }

        // no immediate response
        return null;
    }

    @Override
    public SonicBluetoothCodeHeard scanDone() {

        SonicBluetoothCodeHeard response = null;

        if(mStrongestSignal != null) {
            response = new SonicBluetoothCodeHeard(mStrongestSignal.getBeaconCode(), mStrongestSignal.getRssi());
        }

        // Clearing here makes each scan start empty; a scan with no readings returns null.
        mStrongestSignal = null;
        return response;
    }
}
