/*
 * Links one work order number to a single line-id string kept unsplit, the same shape as the
 * tracking link.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The order lines (ids, comma-separated) that one work order delivers. */
public class WorkOrderToLineAssociation extends RealmObject {

    private String workOrderNo;
    private String lineIds;

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public String getLineIds() {
        return lineIds;
    }
}
