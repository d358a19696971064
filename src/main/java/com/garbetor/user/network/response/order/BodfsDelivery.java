/*
 * Read-only Realm object for one truck delivery; a line can hold several of these, kept in
 * BodfsDeliveryAndHandling's list.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** One truck delivery from the store: its work order, window and address. */
public class BodfsDelivery extends RealmObject {

    private String workOrderNo;
    private String serviceLevelDescription;
    /**
     * The window's start and end are separate strings, and nothing here parses them or checks that
     * the start comes first.
     */
    private String reservationWindowStartTime;
    private String reservationWindowEndTime;
    private String deliveryInstructions;
    /**
     * Uses the same DeliveryAddress type as an appliance delivery, so both are read the same way.
     */
    private DeliveryAddress deliveryAddress;

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public String getServiceLevelDescription() {
        return serviceLevelDescription;
    }

    public String getReservationWindowStartTime() {
        return reservationWindowStartTime;
    }

    public String getReservationWindowEndTime() {
        return reservationWindowEndTime;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }
}
