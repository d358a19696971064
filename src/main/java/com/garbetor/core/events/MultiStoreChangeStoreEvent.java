/*
 * One flag fixed at construction: true when the chosen store became my store, false when the
 * change failed.
 */
package com.garbetor.core.events;

/**
 * Event bus message: the multi-store card made one of its stores my store.
 */
public class MultiStoreChangeStoreEvent {

    private final boolean success;

    public MultiStoreChangeStoreEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
