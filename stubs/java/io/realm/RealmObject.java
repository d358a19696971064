/*
 * Stand-in for Realm's base of stored classes (see Realm.java): a stored object knows its file,
 * so it can delete itself.
 */
package io.realm;

public abstract class RealmObject {

    /** The file that holds this object; null while it is not stored. */
    transient Realm.Store store;

    public RealmObject() {
    }

    /** Removes this stored object from its file. */
    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        // No write transaction or open Realm is checked here, though Realm requires both.
        Realm.delete(store, this);
        store = null;
    }
}
