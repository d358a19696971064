/*
 * A PerfLogger that discards every record, so logging has no effect.
 */
package com.mitetia.mobileReplay.perfLog;

public class PerfLoggerImplStub implements PerfLogger {
    @Override
    public void logOperation(String sessionId, String operationType, long duration) {
    }
}
