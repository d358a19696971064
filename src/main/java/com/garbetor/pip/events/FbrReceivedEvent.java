/*
 * Immutable message whose fields are all set by the constructor. It carries no success flag, so
 * failure shows only through the list. itemId is a boxed Integer and may be null, and getHashCode
 * does not override Object.hashCode.
 */
package com.garbetor.pip.events;

import com.garbetor.pip.data.fbr.FbrItem;

import java.util.List;

/**
 * The answer of the older bought-related (feature based recommendations) service to the request of
 * hashCode: the product asked about (the anchor) and the products to compare with it, the anchor
 * among them; none when the request failed.
 */
public class FbrReceivedEvent {

    private final int hashCode;
    private final Integer itemId;
    private final List<FbrItem> fbrItems;

    public FbrReceivedEvent(int hashCode, Integer itemId, List<FbrItem> fbrItems) {
        this.hashCode = hashCode;
        this.itemId = itemId;
        this.fbrItems = fbrItems;
    }

    public int getHashCode() {
        return hashCode;
    }

    public Integer getItemId() {
        return itemId;
    }

    public List<FbrItem> getFbrItems() {
        return fbrItems;
    }
}
