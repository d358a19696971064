/*
 * A simple bean holding the paint product's id and the cached response event that PIPItemData
 * requires; both start null and change only through their setters. The banner's view holder checks
 * only the type of this object, not the id.
 */
package com.garbetor.pip.views.cards.colorappbanner;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;

/**
 * The colour app banner card: the paint product that it offers to match in the colour app.
 */
public class PIPColorAppBannerItemData implements PIPItemData {
    private String productId;
    private Event cacheResponseData;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }
}
