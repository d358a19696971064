/*
 * The store of an in-store purchase, stored in Realm, with a setter for every field so code can
 * build one from other data. The phone field is phoneNbr, and the address type is Address, not
 * StoreAddress.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The store of an in-store purchase. */
public class Store extends RealmObject {

    private String name;
    private String number;
    private Address address;
    private String phoneNbr;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNbr(String phoneNbr) {
        this.phoneNbr = phoneNbr;
    }

    public Address getAddress() {
        return address;
    }

    public String getPhoneNbr() {
        return phoneNbr;
    }
}
