/*
 * A Realm object holding one phone number string, read only through getAPhone.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A person's phone numbers. */
public class PhoneNumbers extends RealmObject {

    private String aPhone;

    public String getAPhone() {
        return aPhone;
    }
}
