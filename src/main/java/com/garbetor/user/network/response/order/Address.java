/*
 * Realm-stored address with a setter per field, so it can be built in code as well as read. All
 * four fields are plain strings that may be null, with no check on the form of the state or postal
 * code.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A store's address on an in-store purchase. */
public class Address extends RealmObject {

    private String address1;
    private String city;
    private String state;
    private String zipCode;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
