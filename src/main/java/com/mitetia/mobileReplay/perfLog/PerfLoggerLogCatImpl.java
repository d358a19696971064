/*
 * Reports each operation's duration as an INFO log message instead of storing it.
 */
package com.mitetia.mobileReplay.perfLog;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class PerfLoggerLogCatImpl implements PerfLogger {

    @Override
    public void logOperation(String sessionId, String operationType, long duration) {
        // Only operationType and duration appear in the message; sessionId is not used.
        Logging.log(Logging.LogLevel.INFO, LogTags.PERF_LOG, String.format("Operation (%s) logged at %d ms", operationType, duration));
    }
}
