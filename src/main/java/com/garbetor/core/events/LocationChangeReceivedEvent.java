/*
 * Holds the Location by reference as given, not a copy, so a subscriber that changes it changes it
 * for every other subscriber too.
 */
package com.garbetor.core.events;

import android.location.Location;

/**
 * Event bus message: the device's location changed.
 */
public class LocationChangeReceivedEvent {

    private final Location location;

    public LocationChangeReceivedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
