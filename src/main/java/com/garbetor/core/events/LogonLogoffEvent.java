package com.garbetor.core.events;

import java.io.Serializable;

/**
 * A sign-in or sign-out has ended: whether it was a sign-in, whether it succeeded, and the
 * server's reason when it did not.
 */
public class LogonLogoffEvent implements Event, Serializable {

    private final boolean logon;
    private final boolean success;
    private final String message;

    public LogonLogoffEvent(boolean logon, boolean success, String message) {
        this.logon = logon;
        this.success = success;
        this.message = message;
    }

    public boolean isLogon() {
        return logon;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
