/*
 * On its first broadcast in a visit, marks the call deflection as reported and stores the visit's
 * funnel state as CALL_LP_STATE, which also lets CallDurationReceiver start timing calls.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.service.visit.VisitService;

public class OutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (LPMobileLog.isDebug())
            LPMobileLog.d("<OutgoingCallReceiver.onReceive> " + intent.toString());

        LPMobileVisit lpMobileVisit = VisitService.getCurrentVisit();
        // The intent's action is not checked; the reported flag alone keeps this to once per
        // visit.
        if(!lpMobileVisit.isCallDeflectionReported()){

            lpMobileVisit.setCallDeflectionReported(true);
            VisitService.setCustomVariable("CALL_LP_STATE", VisitService.getCurrentVisit().getFunnel().getFunnelState());
        }

    }
}
