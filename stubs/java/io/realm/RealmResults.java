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
    /** The looper of the thread that made these results: Realm tells their listeners there. */
    private final android.os.Handler handler = android.os.Looper.myLooper() == null ? null : new android.os.Handler(android.os.Looper.myLooper());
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

    /**
     * Unlike Realm, which throws for a null listener or on a thread without a looper, this stub
     * accepts both, and without a looper the listeners are called on the notifying thread.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.listen(this);
    }

    void notifyChanged() {
        if (handler != null && handler.getLooper() != android.os.Looper.myLooper()) {
            handler.post(this::notifyChanged);
            return;
        }
        if (realm.isClosed()) {
            return;
        }
        refresh();
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
