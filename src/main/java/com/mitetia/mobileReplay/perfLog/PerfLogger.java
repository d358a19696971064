/*
 * Single entry point for recording one operation's duration within a session.
 */
package com.mitetia.mobileReplay.perfLog;

public interface PerfLogger {
    void logOperation(String sessionId, String operationType, long duration);
}
