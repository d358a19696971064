/*
 * Read-only view of one shipment's tracking, since nothing here sets a field. Dates and statuses
 * stay the service's unparsed strings, so comparing or formatting them falls to callers.
 */
package com.garbetor.user.network.request.tracking;

import java.util.List;

/**
 * A shipment's tracking as the tracking service gives it: its status, where it goes, the carrier's
 * number and the scan events, latest first.
 */
public class ShipmentTrackingDetail {

    private String currentShipStatus;
    private DeliveryAddress deliveryAddress;
    private String deliveryLocation;
    private String trackingNo;
    private String providerName;
    private String deliveredDate;
    private String estimatedDeliveryDate;
    /**
     * The events sit two levels down and are read as getEventDetails().getTrackingEvent(). Either
     * step may return null when the answer had no events.
     */
    private EventDetails eventDetails;

    public String getCurrentShipStatus() {
        return currentShipStatus;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getDeliveredDate() {
        return deliveredDate;
    }

    public String getEstimatedDeliveryDate() {
        return estimatedDeliveryDate;
    }

    public EventDetails getEventDetails() {
        return eventDetails;
    }

    /** The shipment's scan events. */
    public static class EventDetails {
        /**
         * The list is returned as it is held, so a caller that changes it changes this detail's
         * own list.
         */
        private List<TrackingEvent> trackingEvent;

        public List<TrackingEvent> getTrackingEvent() {
            return trackingEvent;
        }
    }
}
