/*
 * Carries one flag, posted by RemoveListWebcallbackAurora when a delete-list request is answered
 * or fails.
 */
package com.garbetor.user.network;

/** Whether a list (or its items) was deleted. */
public class RemoveItemsEvent {

    private final boolean itemDeleted;

    public RemoveItemsEvent(boolean itemDeleted) {
        this.itemDeleted = itemDeleted;
    }

    public boolean isItemDeleted() {
        return itemDeleted;
    }
}
