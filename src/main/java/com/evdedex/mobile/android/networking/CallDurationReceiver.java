/*
 * Times a phone call once a call deflection has been reported for the current visit and stores its
 * length in whole seconds as the CALL_DURATION custom variable, at most once per visit.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

public class CallDurationReceiver extends BroadcastReceiver {

    /**
     * Static so the off-hook time is still there when the idle broadcast arrives, which may reach
     * a different receiver instance.
     */
    static long startTime;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Acts only while the app is alive, after OutgoingCallReceiver has reported a deflection
        // and before any duration has been reported.
        if (!ApplicationLifecycleHandler.isApplicationDestroyed() && VisitService.getCurrentVisit().isCallDeflectionReported() && !VisitService.getCurrentVisit().isCallDeflectionDurationReported() && action.equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                startTime = System.currentTimeMillis();
                if ( LPMobileLog.isDebug() )
                    LPMobileLog.d("<CallDurationReceiver> CallDuration start time: " + startTime);
            }

            // The integer division drops the remainder, so 1,999 ms counts as 1 second.
            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Whole seconds. A 125-second call gives 125.
                long totalTime = ((System.currentTimeMillis() - startTime) / 1000L);
                // Marking the duration reported makes the guard above ignore every later idle
                // broadcast in this visit.
                VisitService.getCurrentVisit().setCallDeflectionDurationReported(true);
                if ( LPMobileLog.isDebug() )
                    LPMobileLog.d("<CallDurationReceiver> CallDuration end -  total time = " + totalTime);
                VisitService.setCustomVariable("CALL_DURATION", totalTime);


            }
        }
    }
}
