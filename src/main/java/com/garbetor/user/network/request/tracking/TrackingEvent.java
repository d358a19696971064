/*
 * Read-only scan event whose date and time come as separate strings. Showing or ordering them
 * together means combining them, and nothing here checks their form.
 */
package com.garbetor.user.network.request.tracking;

/** One scan of a tracked shipment: its date (yyyy-mm-dd), time, place and what happened. */
public class TrackingEvent {

    private String date;
    private String time;
    private Address address;
    private String eventDetail;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Address getAddress() {
        return address;
    }

    public String getEventDetail() {
        return eventDetail;
    }
}
