package com.garbetor.core.events;

/**
 * Event bus message: the user's localized store changed.
 */
public class MyStoreChangeEvent {
}
