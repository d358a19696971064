package com.garbetor.core.events;

/**
 * Event bus message: the hours of the store the user is in were updated.
 */
public class GeofencedStoreHoursUpdateEvent {
}
