/*
 * Read-only Realm object whose delivery date stays the answer's string, and whose store number is
 * a string too.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The delivery of an order's appliances. */
public class DepotDirect extends RealmObject {

    private String currentDeliveryDate;
    private String storeNo;

    public String getCurrentDeliveryDate() {
        return currentDeliveryDate;
    }

    public String getStoreNo() {
        return storeNo;
    }
}
