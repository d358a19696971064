package com.garbetor.core.events;

/**
 * An event bus message.
 */
public interface Event {
}
