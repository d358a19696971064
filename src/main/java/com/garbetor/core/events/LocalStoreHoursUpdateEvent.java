package com.garbetor.core.events;

/**
 * Event bus message: my store's hours were updated.
 */
public class LocalStoreHoursUpdateEvent {
}
