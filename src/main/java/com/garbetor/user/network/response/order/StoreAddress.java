/*
 * A pickup store's address as two lines plus city, state and ZIP, stored in Realm. Unlike Store's
 * Address it has no setters and is only read here.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A store's address. */
public class StoreAddress extends RealmObject {

    private String line1;
    private String line2;
    private String city;
    private String state;
    private String zipCode;

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }
}
