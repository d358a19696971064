/*
 * Stand-in for Realm's query results (see Realm.java): they follow the file, running their query
 * again after each write, and tell their listeners of each write.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> objects;
    private long version;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        refresh();
    }

    private void refresh() {
        version = realm.version();
        objects = query.run();
    }

    private List<E> objects() {
        if (version != realm.version()) {
            refresh();
        }
        return objects;
    }

    @Override
    public E get(int index) {
        return objects().get(index);
    }

    @Override
    public int size() {
        return objects().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.listen(this);
    }

    void notifyChanged() {
        if (realm.isClosed()) {
            return;
        }
        refresh();
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
