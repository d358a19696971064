/*
 * The pickup store's name, number, phone and StoreAddress, stored in Realm and read only. The
 * number is a String, so any leading zeros are kept.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** The store where a line is picked up. */
public class PickUpStore extends RealmObject {

    private String name;
    private String number;
    private String phone;
    private StoreAddress address;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public StoreAddress getAddress() {
        return address;
    }
}
