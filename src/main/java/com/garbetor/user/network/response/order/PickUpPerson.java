/*
 * The person collecting a pickup: a Name whose toString gives the full name, an e-mail and a
 * PhoneNumbers object, all read only.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** Who picks up the order. */
public class PickUpPerson extends RealmObject {

    private Name name;
    private String emailId;
    private PhoneNumbers phoneNumbers;

    public Name getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public PhoneNumbers getPhoneNumbers() {
        return phoneNumbers;
    }
}
