package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The delivery of an order's appliances. */
public class DepotDirect extends RealmObject {

    private String currentDeliveryDate;

    public String getCurrentDeliveryDate() {
        return currentDeliveryDate;
    }
}
