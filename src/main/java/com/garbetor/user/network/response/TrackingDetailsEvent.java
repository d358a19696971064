/*
 * Immutable result of a tracking call, built by TrackingDetailsWebCallback, where a null detail
 * marks failure.
 */
package com.garbetor.user.network.response;

import com.garbetor.user.network.request.tracking.ShipmentTrackingDetail;

/** The tracking service's answer, or its failure (no detail). */
public class TrackingDetailsEvent {

    private final ShipmentTrackingDetail shipmentTrackingDetail;

    public TrackingDetailsEvent(ShipmentTrackingDetail shipmentTrackingDetail) {
        this.shipmentTrackingDetail = shipmentTrackingDetail;
    }

    /**
     * True only for a non-null detail, so check it before reading getShipmentTrackingDetail, which
     * is null on failure.
     */
    public boolean isSuccess() {
        return shipmentTrackingDetail != null;
    }

    public ShipmentTrackingDetail getShipmentTrackingDetail() {
        return shipmentTrackingDetail;
    }
}
