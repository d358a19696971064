package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** One way an in-store purchase was paid: its type and amount. */
public class Tender extends RealmObject {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
