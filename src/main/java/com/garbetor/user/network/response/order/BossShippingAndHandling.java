package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A line shipped to a store for pickup. */
public class BossShippingAndHandling extends RealmObject {

    private PickUpDetails pickUpDetails;
    private String estEndDeliveryDate;

    public PickUpDetails getPickUpDetails() {
        return pickUpDetails;
    }

    public String getEstEndDeliveryDate() {
        return estEndDeliveryDate;
    }
}
