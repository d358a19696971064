/*
 * Has no card fields of its own: a non-null instance is what lets the card show, and otherwise it
 * only stores the cached response event that PIPItemData asks for.
 */
package com.garbetor.pip.views.cards.b2bexclusivesku;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;

/**
 * The card that tells a shopper who is not a business customer that the product is sold to business customers only.
 */
public class B2BExclusiveSkuInfoItemData implements PIPItemData {
    private Event cacheResponseData;

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }
}
