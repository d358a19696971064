/*
 * Holds the fulfillment options for the What We Offer card through a plain getter and setter, and
 * keeps no cached response data.
 */
package com.garbetor.pip.views.cards.whatweoffer;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.pip.data.FulfillmentOptions;

/**
 * What We Offer Card
 */
public class WhatWeOfferItemData implements PIPItemData {

    FulfillmentOptions fulfillmentOptions;

    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    @Override
    public Event getCacheResponseData() {
        return null;
    }

    @Override
    public void setCacheResponseData(Event data) {
    }
}
