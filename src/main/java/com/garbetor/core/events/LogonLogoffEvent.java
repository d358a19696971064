/*
 * One event type carries both sign-in and sign-out outcomes, told apart by the logon flag. It also
 * carries a third case, a sign-in that waits for its one-time code, which a non-null codeRequired
 * marks. All fields are fixed at construction.
 */
package com.garbetor.core.events;

import com.garbetor.user.network.response.account.SigninResponse;

import java.io.Serializable;

/**
 * A sign-in or sign-out has ended: whether it was a sign-in, whether it succeeded, and the
 * server's reason when it did not; or a sign-in waits for its one-time code.
 */
public class LogonLogoffEvent implements Event, Serializable {

    /**
     * Because the class is Serializable, serializing it succeeds only when any SigninResponse it
     * holds is serializable too.
     */
    private final boolean logon;
    private final boolean success;
    private final String message;

    /** The sign-in answer that asks for a one-time code before the session opens, null otherwise. */
    private final SigninResponse codeRequired;

    /**
     * Leaves codeRequired null, as for every outcome that needs no one-time code.
     */
    public LogonLogoffEvent(boolean logon, boolean success, String message) {
        this(logon, success, message, null);
    }

    public LogonLogoffEvent(boolean logon, boolean success, String message, SigninResponse codeRequired) {
        this.logon = logon;
        this.success = success;
        this.message = message;
        this.codeRequired = codeRequired;
    }

    public SigninResponse getCodeRequired() {
        return codeRequired;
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
