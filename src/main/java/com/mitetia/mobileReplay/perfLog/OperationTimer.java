/*
 * Measures how long one operation takes and hands the result to PerfLogService. Call start, then
 * end, then post; post needs both timestamps set. It subtracts them to get milliseconds, so a
 * start at 1000 ms and an end at 1250 ms sends a duration of 250, tagged with the session and
 * operation name.
 */
package com.mitetia.mobileReplay.perfLog;

import android.content.Context;
import android.content.Intent;

import com.mitetia.mobileReplay.services.PerfLogService;

import java.util.Date;

public class OperationTimer {

    private String sessionId;
    private String operationName;
    private Date startTime;
    private Date endTime;

    public OperationTimer(String operationName, String sessionId) {
        this.operationName = operationName;
        this.sessionId = sessionId;
    }

    public void start() {
        this.startTime = new Date();
    }

    public void end() {
        this.endTime = new Date();
    }

    public void post(Context context) {
        long diff = endTime.getTime() - startTime.getTime();

        Intent logDuration = new Intent(context, PerfLogService.class);
        logDuration.putExtra("SESSION_ID", this.sessionId);
        logDuration.putExtra("OPERATION_TYPE", this.operationName);
        logDuration.putExtra("OPERATION_DURATION", diff);

        context.startService(logDuration);
    }

}
