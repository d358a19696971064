/*
 * Pairs the outcome flag with the server's error answer, both fixed at construction.
 */
package com.garbetor.core.events;

import com.garbetor.user.network.response.MamlErrorResponse;

/** Whether the mail to set a password was sent, with the server's errors when it was not. */
public class SetPasswordEvent implements Event {

    private final boolean success;
    /**
     * Nothing here checks it for null, so test it before use.
     */
    private final MamlErrorResponse error;

    public SetPasswordEvent(boolean success, MamlErrorResponse error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public MamlErrorResponse getError() {
        return error;
    }
}
