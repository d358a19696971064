/*
 * Plain holder, filled by whoever builds the card list and then mutated by the card itself when
 * its answer arrives.
 */
package com.garbetor.pip.views.cards.recommendations;

import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.data.Product;

/**
 * What a product page's recommendation card is bound with: the product it recommends for (its
 * item id, and the product itself where the card shows it), and the card's answer once it has
 * one, so that a card bound again shows it without asking again.
 */
public class PIPRecommendationsItemData implements CardExtraData {

    private String itemId;
    private Product product;
    /**
     * Typed as Object so any card's answer type fits; loadData checks only that it is not null.
     */
    private Object cacheResponseData;
    /**
     * Null until set; nothing in this class fills it in.
     */
    private FulfillmentOptions fulfillmentOptions;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Object getCacheResponseData() {
        return cacheResponseData;
    }

    public void setCacheResponseData(Object cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }

    /** How the product can be had at the shopper's store (the collections card asks by it). */
    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }
}
