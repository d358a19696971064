/* Stand-in for Realm's list field type (see Realm.java): a plain list that is stored with its object. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
