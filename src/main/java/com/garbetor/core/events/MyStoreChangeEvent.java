/*
 * Unlike most events here, it is mutable: its poster builds it and sets fromStoreDetail before
 * posting, because subscribers read the flag when the event arrives.
 */
package com.garbetor.core.events;

/**
 * Event bus message: the user's localized store changed.
 */
public class MyStoreChangeEvent {

    private boolean fromStoreDetail;

    /** Whether the store was changed on the store details screen; false unless its poster says so. */
    public boolean isFromStoreDetail() {
        return fromStoreDetail;
    }

    public void setFromStoreDetail(boolean fromStoreDetail) {
        this.fromStoreDetail = fromStoreDetail;
    }
}
