package com.garbetor.product.network.response.pip;

/**
 * This model class represents BODFSCheckAvailability response. Its has got DeliveryStore object as a variable.
 */

public class BODFSCheckAvailabilityResponse {

    /**
     * Deserialized response wrapper; the delivery store is the only content and can be null if the
     * payload omits it.
     */
    private DeliveryStore deliveryStore;

    public BODFSCheckAvailabilityResponse(DeliveryStore deliveryStore) {
        this.deliveryStore = deliveryStore;
    }

    public DeliveryStore getDeliveryStore() {
        return deliveryStore;
    }

    public void setDeliveryStore(DeliveryStore deliveryStore) {
        this.deliveryStore = deliveryStore;
    }
}
