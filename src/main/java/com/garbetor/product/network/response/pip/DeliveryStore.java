/*
 * Groups a store's id and time zone with its array of SKU availability entries, plus an optional
 * ErrorResponse. On a server error reply, the availability callback fills only the error field, so
 * the other fields stay null.
 */
package com.garbetor.product.network.response.pip;

/**
 * This model class represents the object that will have timeZone,storeId as variables and Array of DeliverFromStoreSkus.
 */

public class DeliveryStore {
    private String timeZone;
    private String storeId;
    /**
     * May be null, for example on the error path. Callers should check for null before iterating,
     * and an empty array is possible as well.
     */
    private DeliverFromStoreSkus[] deliverFromStoreSkus;
    /**
     * Set by the availability callback when the server returns an error body. Null on a successful
     * reply unless the deserializer supplies it.
     */
    private ErrorResponse errorResponse;

    public DeliverFromStoreSkus[] getDeliverFromStoreSkus() {
        return deliverFromStoreSkus;
    }

    public void setDeliverFromStoreSkus(DeliverFromStoreSkus[] deliverFromStoreSkus) {
        this.deliverFromStoreSkus = deliverFromStoreSkus;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }
}
