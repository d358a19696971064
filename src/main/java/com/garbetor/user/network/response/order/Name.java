/*
 * A first and last name stored in Realm and read only through getters. toString joins the two with
 * one space, so "Ann" and "Lee" give "Ann Lee".
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A person's name. */
public class Name extends RealmObject {

    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** The full name as shown. */
    @Override
    public String toString() {
        return firstName + " " + lastName;
    }
}
