package com.garbetor.core.events;

/**
 * Event bus message: a store's details and hours arrived.
 */
public class StoreHoursUpdateEvent {
}
