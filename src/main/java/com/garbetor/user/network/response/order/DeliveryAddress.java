/*
 * Read-only Realm object pairing the recipient's name with the postal details. Either may be null,
 * and each is stored as a separate object.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** Who and where a delivery goes to. */
public class DeliveryAddress extends RealmObject {

    private Name name;
    private PostalDetails postalDetails;

    public Name getName() {
        return name;
    }

    public PostalDetails getPostalDetails() {
        return postalDetails;
    }
}
