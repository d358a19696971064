/*
 * Groups the fields of one tracker event and formats them as a single log line.
 */
package com.mitetia.sdk.tracker;

import com.mitetia.sdk.utils.LoggingCodes;

/** One tracker event: its code, survey id, respondent and detail. */
public class LogEvent {
    private final LoggingCodes code;
    private final String sid;
    private final String respondentId;
    private final String detail;

    public LogEvent(LoggingCodes code, String sid, String respondentId, String detail) {
        this.code = code;
        this.sid = sid;
        this.respondentId = respondentId;
        this.detail = detail;
    }

    @Override
    public String toString() {
        // Example: SDKStarted, "s1", "r1", "ok" gives "SDKStarted [sid=s1, respondent=r1] ok".
        // Null fields print as "null".
        return String.format("%s [sid=%s, respondent=%s] %s", code, sid, respondentId, detail);
    }
}
