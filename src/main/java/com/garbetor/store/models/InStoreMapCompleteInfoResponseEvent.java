/*
 * Carries the floor plan from InStoreMapCompleteInfoWebCallback to subscribers; the reference is
 * final and set once, so a null here tells them to fall back to the older map.
 */
package com.garbetor.store.models;

/**
 * Event bus message: a store's floor plan, null when it could not be had.
 */
public class InStoreMapCompleteInfoResponseEvent {

    private final GetTHDStoreKioskMap completeStoreInfo;

    public InStoreMapCompleteInfoResponseEvent(GetTHDStoreKioskMap completeStoreInfo) {
        this.completeStoreInfo = completeStoreInfo;
    }

    public GetTHDStoreKioskMap getCompleteStoreInfo() {
        return completeStoreInfo;
    }
}
