/*
 * One package of a shipped line, stored in Realm: a tracking number and a delivery date kept as
 * the service's string, not parsed.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** One package: its tracking number and, once delivered, the day. */
public class Shipment extends RealmObject {

    private String trackingNumber;
    private String actualDeliveryDate;

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getActualDeliveryDate() {
        return actualDeliveryDate;
    }
}
