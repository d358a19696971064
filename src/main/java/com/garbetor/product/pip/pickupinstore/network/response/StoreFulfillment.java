package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

/**
 * Response wrapper pairing the fulfillment details with an optional "did you mean" suggestion.
 * Either field may be null when it was not set.
 */
public class StoreFulfillment {

    private StoreFulfillmentDetails storeFulfillmentDetails;
    private DidYouMean didYouMean;

    /**
     * 
     * @return
     *     The storeFulfillmentDetails
     */
    public StoreFulfillmentDetails getStoreFulfillmentDetails() {
        Meldelio.evaluateEvent(this, "getStoreFulfillmentDetails", null);

        return storeFulfillmentDetails;
    }

    /**
     * 
     * @param storeFulfillmentDetails
     *     The storeFulfillmentDetails
     */
    public void setStoreFulfillmentDetails(StoreFulfillmentDetails storeFulfillmentDetails) {
        // The argument is passed to Meldelio before the field is assigned, so the event sees the
        // new value.
        Meldelio.evaluateEvent(this, "setStoreFulfillmentDetails", new Object[]{storeFulfillmentDetails});

        this.storeFulfillmentDetails = storeFulfillmentDetails;
    }

    /**
     * 
     * @return
     *     The didYouMean
     */
    public DidYouMean getDidYouMean() {
        Meldelio.evaluateEvent(this, "getDidYouMean", null);

        return didYouMean;
    }

    /**
     * 
     * @param didYouMean
     *     The didYouMean
     */
    public void setDidYouMean(DidYouMean didYouMean) {
        Meldelio.evaluateEvent(this, "setDidYouMean", new Object[]{didYouMean});

        this.didYouMean = didYouMean;
    }



}
