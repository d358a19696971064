/*
 * Holds one flag, fixed at construction, in a private final field that no member shown here reads.
 */
package com.garbetor.core.events;

/** The web (FPSI) sign-in was left before it signed the user in. */
public class FPSISSICancelled implements Event {

    private final boolean cancelled;

    public FPSISSICancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
