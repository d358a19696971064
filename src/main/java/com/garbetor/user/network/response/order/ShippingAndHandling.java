/*
 * Groups a shipped line's carrier, status, estimated delivery day, tracking link, packages and
 * delivery address, stored in Realm and read only through getters. Dates and the tracking URL stay
 * as the strings given.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A shipped line's shipping. */
public class ShippingAndHandling extends RealmObject {

    private String shippingStatus;
    private String shippingProvider;
    private String shippingProviderCode;
    private String estEndDeliveryDate;
    /**
     * A boxed flag, so callers must tell null apart from false before unboxing
     * getIsCarrierIntegrationAvailable.
     */
    private Boolean isCarrierIntegrationAvailable;
    private String trackingURL;
    /**
     * Shipments can itself hold a null list, so reaching the packages takes two null checks.
     */
    private Shipments shipments;
    private DeliveryAddress deliveryAddress;

    public String getShippingStatus() {
        return shippingStatus;
    }

    public String getShippingProvider() {
        return shippingProvider;
    }

    public String getShippingProviderCode() {
        return shippingProviderCode;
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

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }
}
