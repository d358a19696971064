/*
 * A request, not an answer: it carries only the zip code, unchecked and fixed at construction, and
 * the subscriber does the fetching.
 */
package com.garbetor.core.events;

/**
 * Event bus message: the stores near a zip code are asked for (the registration screen fetches
 * them and offers the store choice).
 */
public class StoreFinderRequestEvent {

    private final String zipCode;

    public StoreFinderRequestEvent(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return zipCode;
    }
}
