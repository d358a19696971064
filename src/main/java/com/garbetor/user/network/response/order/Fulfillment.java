/*
 * Read-only Realm object holding the method string and one detail object per fulfillment kind.
 * Nothing here ties the method to which detail is set, so each getter may return null and callers
 * must check the one they read.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** How a line is fulfilled: its method and the pickup, shipping or ship-to-store details. */
public class Fulfillment extends RealmObject {

    private String fulfillmentMethod;
    /**
     * A pickup detail also sits inside BossShippingAndHandling, so a ship-to-store line may carry
     * one at either level.
     */
    private PickUpDetails pickUpDetails;
    private ShippingAndHandling shippingAndHandling;
    private BossShippingAndHandling bossShippingAndHandling;
    private ApplianceShippingAndHandling applianceShippingAndHandling;
    private BodfsDeliveryAndHandling bodfsDeliveryAndHandling;

    public String getFulfillmentMethod() {
        return fulfillmentMethod;
    }

    public PickUpDetails getPickUpDetails() {
        return pickUpDetails;
    }

    public ShippingAndHandling getShippingAndHandling() {
        return shippingAndHandling;
    }

    public BossShippingAndHandling getBossShippingAndHandling() {
        return bossShippingAndHandling;
    }

    public ApplianceShippingAndHandling getApplianceShippingAndHandling() {
        return applianceShippingAndHandling;
    }

    public BodfsDeliveryAndHandling getBodfsDeliveryAndHandling() {
        return bodfsDeliveryAndHandling;
    }
}
