/*
 * Pairs the success flag with the server's reason, both fixed at construction; the reason matters
 * only when successful is false.
 */
package com.garbetor.core.events;

/** The account service's answer to an update of the signed-in account, with its reason when it refused. */
public class UserAccountUpdateEvent implements Event {

    private final boolean successful;
    private final String message;

    /**
     * Nothing ties the two arguments together, so a success may still carry a message.
     */
    public UserAccountUpdateEvent(boolean successful, String message) {
        this.successful = successful;
        this.message = message;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The server's reason for a refusal, null when it gave none. */
    public String getMessage() {
        return message;
    }
}
