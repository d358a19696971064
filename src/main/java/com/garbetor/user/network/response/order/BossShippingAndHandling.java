/*
 * Read-only Realm object for a ship-to-store line. It holds where to pick the line up, when it
 * should arrive, and the carrier's name, code and tracking address.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A line shipped to a store for pickup. */
public class BossShippingAndHandling extends RealmObject {

    private PickUpDetails pickUpDetails;
    private String estEndDeliveryDate;
    /**
     * This is a nullable Boolean, so unboxing it straight into a condition throws
     * NullPointerException when the answer omitted it; compare it with Boolean.TRUE instead.
     */
    private Boolean isCarrierIntegrationAvailable;
    private String trackingURL;
    private Shipments shipments;
    private String shippingProvider;
    private String shippingProviderCode;

    public PickUpDetails getPickUpDetails() {
        return pickUpDetails;
    }

    public String getEstEndDeliveryDate() {
        return estEndDeliveryDate;
    }

    public Boolean getIsCarrierIntegrationAvailable() {
        return isCarrierIntegrationAvailable;
    }

    public String getTrackingURL() {
        return trackingURL;
    }

    public Shipments getShipments() {
        return shipments;
    }

    public String getShippingProvider() {
        return shippingProvider;
    }

    public String getShippingProviderCode() {
        return shippingProviderCode;
    }
}
