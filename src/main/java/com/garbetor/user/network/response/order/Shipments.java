/*
 * Holds a line's packages. The list has no initial value, so it is null until set.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A shipped line's packages. */
public class Shipments extends RealmObject {

    private RealmList<Shipment> shipment;

    public RealmList<Shipment> getShipment() {
        return shipment;
    }
}
