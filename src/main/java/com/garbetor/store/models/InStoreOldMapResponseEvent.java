/*
 * Posted by InStoreOldMapCallback after the map image request, on success and on any non-network
 * failure, with the status inside.
 */
package com.garbetor.store.models;

/**
 * Event bus message: whether the store has a map image (its HTTP status).
 */
public class InStoreOldMapResponseEvent {

    private final InStoreMapPojo inStoreMapPojo;

    public InStoreOldMapResponseEvent(InStoreMapPojo inStoreMapPojo) {
        this.inStoreMapPojo = inStoreMapPojo;
    }

    public InStoreMapPojo getInStoreMapPojo() {
        return inStoreMapPojo;
    }
}
