/*
 * An order's tracking links in a Realm list that starts empty. addTrackingToLineAssociationItem
 * appends one link and returns this, so several can be added in one chained expression.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;

/** An order's tracking numbers and their lines. */
public class TrackingToLineAssociations extends RealmObject {

    private RealmList<TrackingToLineAssociation> trackingToLineAssociation = new RealmList<>();

    public RealmList<TrackingToLineAssociation> getTrackingToLineAssociation() {
        return trackingToLineAssociation;
    }

    public TrackingToLineAssociations addTrackingToLineAssociationItem(TrackingToLineAssociation item) {
        trackingToLineAssociation.add(item);
        return this;
    }
}
