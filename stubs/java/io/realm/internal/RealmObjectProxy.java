/*
 * Stand-in for Realm's generated proxy type (see io/realm/Realm.java): the stand-in makes no proxies,
 * so no stored object is one; a model checks for it before touching its fields.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
