/*
 * Mutable holder whose public field InStoreOldMapCallback fills before posting it.
 */
package com.garbetor.store.models;

/**
 * The outcome of an in-store map check: the HTTP status of the answer.
 */
public class InStoreMapPojo {
    public int responseCode;
}
