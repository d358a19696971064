/*
 * A delivery's street address stored in Realm: three address lines, city, state and ZIP code. Each
 * is a plain String returned unchanged by its getter and may be null, since nothing here fills or
 * checks it.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The street address of a delivery. */
public class PostalDetails extends RealmObject {

    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String city;
    private String state;
    private String zipCode;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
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
