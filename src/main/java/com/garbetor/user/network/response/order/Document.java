/*
 * Read-only Realm object naming one document and giving its address as a string; either may be
 * null.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A document of an order line (a warranty, a manual): its name and address. */
public class Document extends RealmObject {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
