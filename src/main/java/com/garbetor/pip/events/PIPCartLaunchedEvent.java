/*
 * Immutable message carrying one final int, the sender code, set once by the constructor; it
 * implements the core Event type.
 */
package com.garbetor.pip.events;

import com.garbetor.core.events.Event;

/** Event bus message: the product page (its sender code) opened the cart, so its cards start over. */
public class PIPCartLaunchedEvent implements Event {

    private final int senderCode;

    public PIPCartLaunchedEvent(int senderCode) {
        this.senderCode = senderCode;
    }

    public int getSenderCode() {
        return senderCode;
    }
}
