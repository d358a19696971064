/*
 * A single flag, fixed at construction, records whether the profile edit was submitted.
 */
package com.garbetor.core.events;

/** An edit of the profile was answered. */
public class ProfileUpdateEvent implements Event {

    /** Whether the edit was sent. */
    private final boolean submitted;

    public ProfileUpdateEvent(boolean submitted) {
        this.submitted = submitted;
    }
}
