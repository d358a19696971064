/* Stand-in for Realm's queries (see Realm.java): filters and a sort over a class's stored objects. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<E>> filters = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(type, fieldName);
        // A field of another type is not refused here; it just never matches. Realm throws
        // IllegalArgumentException when such a condition is added.
        filters.add(object -> Objects.equals(Realm.value(object, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = Realm.field(type, fieldName);
        filters.add(object -> Objects.equals(Realm.value(object, field), value));
        return this;
    }

    /** The objects whose date field lies from one date to the other, both included. */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        Field field = Realm.field(type, fieldName);
        filters.add(object -> {
            Date date = (Date) Realm.value(object, field);
            return date != null && !date.before(from) && !date.after(to);
        });
        return this;
    }

    /** The objects whose number field is above the value. */
    public RealmQuery<E> greaterThan(String fieldName, long value) {
        Field field = Realm.field(type, fieldName);
        filters.add(object -> {
            // A field that is not a number fails only when the query runs, with
            // ClassCastException. Realm refuses a wrong field type when the condition is added.
            Number number = (Number) Realm.value(object, field);
            return number != null && number.longValue() > value;
        });
        return this;
    }

    /** Orders by the field; objects without a value come first, ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(type, fieldName);
        Comparator<E> ascending = Comparator.comparing(object -> (Comparable) Realm.value(object, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run().size();
    }

    List<E> run() {
        List<E> found = new ArrayList<>();
        for (E object : realm.all(type)) {
            if (filters.stream().allMatch(filter -> filter.test(object))) {
                found.add(object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }
}
