/*
 * Links one tracking number to a single string of line ids, kept unsplit, so callers must split it
 * to match single lines.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The order lines (ids, comma-separated) that one tracking number ships. */
public class TrackingToLineAssociation extends RealmObject {

    private String trackingNumber;
    private String lineIds;

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public String getLineIds() {
        return lineIds;
    }
}
