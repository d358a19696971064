/*
 * Read-only Realm object. The delivery date stays the answer's string, and the address and
 * instruction may be null when the answer left them out.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** An appliance line's delivery. */
public class ApplianceShippingAndHandling extends RealmObject {

    private String deliveryDate;
    private DeliveryAddress deliveryAddress;
    private String deliveryInstruction;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }
}
