/*
 * Pairs the history list with the requester's hash code, both fixed at construction.
 */
package com.garbetor.core.events;

import java.util.List;

/**
 * Event bus message: the products viewed lately (and keywords searched), newest first, for the
 * requester whose hash code it carries (PIPHistoryTask's answer).
 */
public class PIPHistoryEvent {

    private final int hashCode;
    /**
     * Held by reference, not copied, so later changes to the list by whoever built it show through
     * to subscribers.
     */
    private final List<String> productIds;

    public PIPHistoryEvent(int hashCode, List<String> productIds) {
        this.hashCode = hashCode;
        this.productIds = productIds;
    }

    public int getHashCode() {
        return hashCode;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
