/*
 * Carries only the tapped product's item id, fixed at construction. It does not implement Event.
 */
package com.garbetor.core.events;

/**
 * Event bus message: a product of the recommendations (Certona) list was tapped; the screen that
 * shows the list opens the product's page.
 */
public class CertonaItemClickedEvent {

    private final String itemID;

    public CertonaItemClickedEvent(String itemID) {
        this.itemID = itemID;
    }

    public String getItemID() {
        return itemID;
    }
}
