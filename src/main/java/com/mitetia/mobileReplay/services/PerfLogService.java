/*
 * Turns each handled intent into one call to the injected PerfLogger, using the session id,
 * operation type and duration extras.
 */
package com.mitetia.mobileReplay.services;

import android.content.Intent;

import com.mitetia.mobileReplay.perfLog.PerfLogger;
import com.google.inject.Inject;

/** Logs the operation durations that OperationTimer posts, through the bound PerfLogger. */
public class PerfLogService extends ReplayIntentService {
    @Inject
    private PerfLogger perfLogger;

    public PerfLogService() {
        super("PerfLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing duration extra is logged as 0, and a missing string extra is passed on as
        // null.
        perfLogger.logOperation(intent.getStringExtra("SESSION_ID"), intent.getStringExtra("OPERATION_TYPE"),
                intent.getLongExtra("OPERATION_DURATION", 0));
    }
}
