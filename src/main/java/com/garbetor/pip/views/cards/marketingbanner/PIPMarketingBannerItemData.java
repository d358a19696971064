/*
 * A plain bean pairing a product id with a category id, both strings stored as given and null
 * until set, beside the cached response event that PIPItemData requires; it has no logic.
 */
package com.garbetor.pip.views.cards.marketingbanner;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;

/**
 * The marketing banner card: the product and category whose banners it shows.
 */
public class PIPMarketingBannerItemData implements PIPItemData {
    private String productId;
    /**
     * Kept apart from the product id, so each can be set or left null on its own.
     */
    private String categoryId;
    private Event cacheResponseData;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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
