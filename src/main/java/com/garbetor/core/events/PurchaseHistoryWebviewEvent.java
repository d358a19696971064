/*
 * Wraps the address as plain text, unparsed and fixed at construction; subscribers read it through
 * getEventTohandle.
 */
package com.garbetor.core.events;

/** An address that the purchase history web page opens, for its screen to handle. */
public class PurchaseHistoryWebviewEvent {

    private final String eventTohandle;

    public PurchaseHistoryWebviewEvent(String eventTohandle) {
        this.eventTohandle = eventTohandle;
    }

    public String getEventTohandle() {
        return eventTohandle;
    }
}
