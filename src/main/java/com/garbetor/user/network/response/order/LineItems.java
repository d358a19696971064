/*
 * Keeps an order's lines under the order's id as a Realm object. The list starts empty, so callers
 * can add lines to it without a null check.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;
import java.util.List;

/** The line items of an order, by the order number (id). */
public class LineItems extends RealmObject {

    private String id;
    private RealmList<LineItem> lineItem = new RealmList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<LineItem> getLineItem() {
        return lineItem;
    }
}
