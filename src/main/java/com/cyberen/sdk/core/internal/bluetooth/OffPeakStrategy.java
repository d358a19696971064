/*
 * Reports at most one beacon code per scan, once that code's signal has fallen off its peak.
 * heardCode records each reading into a per-code SignalHistory and returns nothing at once;
 * scanDone expires stale codes, picks the strongest code heard since the previous scanDone, and
 * asks shouldEmit whether to report it.
 */
package com.cyberen.sdk.core.internal.bluetooth;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.objects.SonicBluetoothCodeHeard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OffPeakStrategy extends AbstractStrategy {

    private static final float OFF_PEAK_TRIGGER = 0.15f;
    private static final long CODE_EXPIRATION = TimeUnit.SECONDS.toMillis(15 * 60);
    private final Map<Long, SignalHistory> mCodeStrengthMap = new HashMap<Long, SignalHistory>();
    /**
     * Histories already reported. SignalHistory does not override equals, so membership is by
     * object identity, and a code that expired and was heard again gets a fresh history.
     */
    private final Set<SignalHistory> mEmittedSignals = new HashSet<SignalHistory>();

    public OffPeakStrategy(SonicInternal internal) {
        super(internal);
    }

    @Override
    protected Long heardCode(long code, int rssi) {
        Log.v("SONIC-BLUETOOTH", "Code Heard: " + code + " at RSSI: " + rssi);

        SignalHistory signal = mCodeStrengthMap.get(code);
        if(signal == null) {
            signal = new SignalHistory(code);
            mCodeStrengthMap.put(code, signal);
        }

        signal.heard(rssi);

        // no immediate response
        return null;
    }

    @Override
    public SonicBluetoothCodeHeard scanDone() {

        SonicBluetoothCodeHeard response = null;
        long agedCutoff = System.currentTimeMillis() - CODE_EXPIRATION;
        SignalHistory top = null;

        Iterator<SignalHistory> iterator = mCodeStrengthMap.values().iterator();
        while(iterator.hasNext()) {
            SignalHistory signal = iterator.next();

            // Codes not heard within the last 15 minutes are dropped and not considered for top.
            if(signal.getTime() < agedCutoff) {
                iterator.remove();
                continue;
            }

            // Only codes heard in this scan (age 0) can become the current top.
            if(signal.getAge() == 0 && (top == null || top.getRssi() < signal.getRssi())) {
                top = signal;
            }

            // Aging after the check means a code not heard again before the next scanDone has age
            // 1 or more there and cannot be chosen.
            signal.age();
        }

        if(top != null && shouldEmit(top)) {
            Log.v("SONIC-BLUETOOTH", "For this scan period, emitting code: " + top.getBeaconCode());

            response = new SonicBluetoothCodeHeard(top.getBeaconCode(), top.getRssi());
        }
        else {
            Log.v("SONIC-BLUETOOTH", "For this scan period, NOT emitting any codes.");
        }

        return response;
    }

    public boolean shouldEmit(SignalHistory signal) {

        final int current = signal.getRssi();
        final int highest = signal.getPeakRssi();
        final boolean alreadySent = mEmittedSignals.contains(signal);
        // For a positive peak the factor is 0.85, otherwise 1.15. RSSI is usually negative, so a
        // peak of -60 gives a threshold of -69, and a reading of -70 triggers.
        final float factor = 1 + (highest > 0 ? -OFF_PEAK_TRIGGER : OFF_PEAK_TRIGGER);
        final float offPeakRssi = highest * factor;

        if(!alreadySent && current < offPeakRssi) {
            mEmittedSignals.add(signal);
        }

        // Nothing here removes an entry, so after its first trigger a history is reported on every
        // scan in which it is the strongest.
        return mEmittedSignals.contains(signal);
    }
}
