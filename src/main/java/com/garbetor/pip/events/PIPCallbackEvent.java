/*
 * Immutable message implementing the core Event type, with three final fields set once. The
 * constructor takes success, then the data, then the hash code, and stores pipData as passed, so
 * it may be null.
 */
package com.garbetor.pip.events;

import com.garbetor.core.events.Event;
import com.garbetor.pip.data.PIPData;

/**
 * The product information answer for the product page that asked (by its hash code): whether it
 * came, and the page's data made from it.
 */
public class PIPCallbackEvent implements Event {
    private final boolean success;
    private final PIPData pipData;
    private final int hashcode;

    public PIPCallbackEvent(boolean success, PIPData pipData, int hashcode) {
        this.success = success;
        this.pipData = pipData;
        this.hashcode = hashcode;
    }

    public boolean isSuccess() {
        return success;
    }

    public PIPData getPipData() {
        return pipData;
    }

    public int getHashcode() {
        return hashcode;
    }
}
