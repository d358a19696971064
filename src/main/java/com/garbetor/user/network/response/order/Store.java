package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The store of an in-store purchase. */
public class Store extends RealmObject {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
