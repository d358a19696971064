/*
 * Records whether the sign-in signed the user in, as a private final flag set once at
 * construction.
 */
package com.garbetor.core.events;

/** The web (FPSI) sign-in finished; whether it signed the user in. */
public class FPSISSICompleted implements Event {

    private final boolean signedIn;

    public FPSISSICompleted(boolean signedIn) {
        this.signedIn = signedIn;
    }
}
