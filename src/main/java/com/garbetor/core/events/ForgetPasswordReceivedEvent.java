/*
 * Pairs the success flag with the server's error response, both fixed at construction. The
 * constructor accepts any error, null included, so readers of getError must handle null.
 */
package com.garbetor.core.events;

import com.garbetor.user.network.response.MamlErrorResponse;

/** Whether the password reset mail was sent, with the server's errors when it was not. */
public class ForgetPasswordReceivedEvent implements Event {

    private final boolean successful;
    private final MamlErrorResponse error;

    public ForgetPasswordReceivedEvent(boolean successful, MamlErrorResponse error) {
        this.successful = successful;
        this.error = error;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public MamlErrorResponse getError() {
        return error;
    }
}
