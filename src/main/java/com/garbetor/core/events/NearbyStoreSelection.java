package com.garbetor.core.events;

/** The user changed the nearby stores to shop at (or the store): screens that show stock ask again. */
public class NearbyStoreSelection implements Event {
}
