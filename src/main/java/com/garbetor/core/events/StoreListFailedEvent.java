/*
 * One code fixed at construction lets a subscriber ignore failures of searches it did not start.
 */
package com.garbetor.core.events;

/**
 * Event bus message: a store search failed. The sender code is the hash code of whoever asked.
 */
public class StoreListFailedEvent {

    private final int senderCode;

    public StoreListFailedEvent(int senderCode) {
        this.senderCode = senderCode;
    }

    public int getSenderCode() {
        return senderCode;
    }
}
