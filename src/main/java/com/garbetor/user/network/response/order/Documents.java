/*
 * Starts with an empty list, so addDocumentItem works on a new object, and it returns the same
 * Documents so adds can be chained.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;

/** The documents of an order line. */
public class Documents extends RealmObject {

    private RealmList<Document> document = new RealmList<>();

    public RealmList<Document> getDocument() {
        return document;
    }

    public Documents addDocumentItem(Document documentItem) {
        document.add(documentItem);
        return this;
    }
}
