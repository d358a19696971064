/*
 * One flag fixed at construction: true when the sign-up was taken, false otherwise.
 */
package com.garbetor.core.events;

/** Whether the local ad's email sign-up was taken. */
public class LocalAdSignUpEvent implements Event {

    private final boolean success;

    public LocalAdSignUpEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
