/*
 * Wraps an InStoreMapPojo for posting; the reference is final, though the holder inside stays
 * mutable through its public field.
 */
package com.garbetor.store.models;

/**
 * Event bus message: whether the store has an HTML5 map (its HTTP status).
 */
public class InStoreMapResponseEvent {

    private final InStoreMapPojo inStoreMapPojo;

    public InStoreMapResponseEvent(InStoreMapPojo inStoreMapPojo) {
        this.inStoreMapPojo = inStoreMapPojo;
    }

    public InStoreMapPojo getInStoreMapPojo() {
        return inStoreMapPojo;
    }
}
