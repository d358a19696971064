/*
 * Ties an order line's pickup to its store, its desk, its status and the person collecting it, all
 * stored as Realm child objects and read only through getters.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** Where and how a line is picked up. */
public class PickUpDetails extends RealmObject {

    private String pickUpDesk;
    private PickUpStore store;
    private String pickupStatus;
    private PickUpPerson pickUpPerson;
    /** How many of the line's items the store has picked, ready to hand over. */
    private Integer quantityPicked;

    /**
     * A boxed Integer, so null and zero differ: null means no count was set.
     */
    public Integer getQuantityPicked() {
        return quantityPicked;
    }

    public String getPickUpDesk() {
        return pickUpDesk;
    }

    public PickUpStore getStore() {
        return store;
    }

    public String getPickupStatus() {
        return pickupStatus;
    }

    public PickUpPerson getPickUpPerson() {
        return pickUpPerson;
    }
}
