/*
 * Immutable message whose three final fields come from the constructor, which stores the item list
 * as passed. getHashcode is spelled differently from Object.hashCode and is only an accessor for
 * the stored int.
 */
package com.garbetor.pip.events;

import com.garbetor.pip.data.fbt.FbtItem;

import java.util.List;

/** The answer of the bought-together service to the request of hashcode: the products bought with the product, or a failure. */
public class FbtItemsReceivedEvent {

    private final int hashcode;
    private final boolean success;
    private final List<FbtItem> fbtItems;

    public FbtItemsReceivedEvent(int hashcode, boolean success, List<FbtItem> fbtItems) {
        this.hashcode = hashcode;
        this.success = success;
        this.fbtItems = fbtItems;
    }

    public int getHashcode() {
        return hashcode;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<FbtItem> getFbtItems() {
        return fbtItems;
    }
}
