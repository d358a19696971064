/*
 * An order's work-order links in a Realm list that starts empty rather than null. The add method
 * appends one link and returns this, so items can be added in a chain.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;

/** An order's work orders and their lines. */
public class WorkOrderToLineAssociations extends RealmObject {

    private RealmList<WorkOrderToLineAssociation> workOrderToLineAssociations = new RealmList<>();

    public RealmList<WorkOrderToLineAssociation> getWorkOrderToLineAssociations() {
        return workOrderToLineAssociations;
    }

    public WorkOrderToLineAssociations addWorkOrderToLineAssociationsItem(WorkOrderToLineAssociation item) {
        workOrderToLineAssociations.add(item);
        return this;
    }
}
