/*
 * Read-only wrapper around a Realm list, and getBodfsDeliveries may return null or an empty list
 * when the line has no truck deliveries.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A delivered-from-store line's truck deliveries. */
public class BodfsDeliveryAndHandling extends RealmObject {

    private RealmList<BodfsDelivery> bodfsDeliveries;

    public RealmList<BodfsDelivery> getBodfsDeliveries() {
        return bodfsDeliveries;
    }
}
