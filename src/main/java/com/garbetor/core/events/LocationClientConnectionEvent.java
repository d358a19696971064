/*
 * One flag fixed at construction lets subscribers act on either outcome: true when the client
 * connected, false when connecting failed.
 */
package com.garbetor.core.events;

/**
 * Event bus message: the location client finished connecting, successfully or not.
 */
public class LocationClientConnectionEvent {

    private final boolean success;

    public LocationClientConnectionEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
