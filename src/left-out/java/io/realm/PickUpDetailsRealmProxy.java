/*
 * Stores the PickUpDetails model in a Realm table named class_PickUpDetails with nine columns: a
 * nullable boolean, two strings, four nullable integers and links to PickUpPerson and PickUpStore
 * rows. Each proxy instance reads and writes one row through column indexes held in
 * PickUpDetailsColumnInfo, which validateTable builds after checking the stored table against this
 * layout. Static helpers turn JSON objects, JSON streams and unmanaged objects into rows,
 * recursing into the two linked types' proxies and sharing a cache map so each source object
 * yields one row. createDetachedCopy goes the other way, and equals and hashCode identify a proxy
 * by Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.PickUpPerson;
import com.garbetor.user.network.response.order.PickUpStore;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the model that keeps every field in a Realm row rather than in Java fields. Once
 * construction has finished, each accessor checks that the owning Realm is valid and then reads or
 * writes the row at the index stored in columnInfo. Both instance fields are filled by
 * realm$injectObjectContext, so any accessor on a proxy that never went through that step would
 * dereference null.
 */
public class PickUpDetailsRealmProxy extends com.garbetor.user.network.response.order.PickUpDetails
        implements RealmObjectProxy, PickUpDetailsRealmProxyInterface {

    /**
     * Holds the column index of each of the nine fields, looked up by name in the stored table, so
     * accessors never search by name per call. These nine entries must stay in step with
     * FIELD_NAMES, createRealmObjectSchema, validateTable and the count 9 passed to super; adding
     * a field means changing all of them together.
     */
    static final class PickUpDetailsColumnInfo extends ColumnInfo {
        long pickUpDeliveryNotifiedIndex;
        long pickUpDeskIndex;
        long pickUpPersonIndex;
        long pickupStatusIndex;
        long quantityCanceledIndex;
        long quantityPickedIndex;
        long quantityReceivedIndex;
        long quantityReleasedIndex;
        long storeIndex;

        /**
         * Resolves each field name to its index in the given table and records the type it is
         * expected to have. The constructor argument 9 matches the nine addColumnDetails calls
         * that follow.
         */
        PickUpDetailsColumnInfo(SharedRealm realm, Table table) {
            super(9);
            this.pickUpDeliveryNotifiedIndex = addColumnDetails(table, "pickUpDeliveryNotified", RealmFieldType.BOOLEAN);
            this.pickUpDeskIndex = addColumnDetails(table, "pickUpDesk", RealmFieldType.STRING);
            this.pickUpPersonIndex = addColumnDetails(table, "pickUpPerson", RealmFieldType.OBJECT);
            this.pickupStatusIndex = addColumnDetails(table, "pickupStatus", RealmFieldType.STRING);
            this.quantityCanceledIndex = addColumnDetails(table, "quantityCanceled", RealmFieldType.INTEGER);
            this.quantityPickedIndex = addColumnDetails(table, "quantityPicked", RealmFieldType.INTEGER);
            this.quantityReceivedIndex = addColumnDetails(table, "quantityReceived", RealmFieldType.INTEGER);
            this.quantityReleasedIndex = addColumnDetails(table, "quantityReleased", RealmFieldType.INTEGER);
            this.storeIndex = addColumnDetails(table, "store", RealmFieldType.OBJECT);
        }

        /**
         * Copy constructor behind copy(boolean): the base class takes src and the mutability flag,
         * and the field-by-field copy then fills the nine indexes from src.
         */
        PickUpDetailsColumnInfo(ColumnInfo src, final boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new info object carrying the same nine indexes, with the mutability the caller
         * asks for.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PickUpDetailsColumnInfo(this, mutable);
        }

        /**
         * Copies every index from one info object to another. Both arguments must really be
         * PickUpDetailsColumnInfo instances, or the casts throw ClassCastException before any
         * field is copied.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PickUpDetailsColumnInfo src = (PickUpDetailsColumnInfo) rawSrc;
            final PickUpDetailsColumnInfo dst = (PickUpDetailsColumnInfo) rawDst;
            dst.pickUpDeliveryNotifiedIndex = src.pickUpDeliveryNotifiedIndex;
            dst.pickUpDeskIndex = src.pickUpDeskIndex;
            dst.pickUpPersonIndex = src.pickUpPersonIndex;
            dst.pickupStatusIndex = src.pickupStatusIndex;
            dst.quantityCanceledIndex = src.quantityCanceledIndex;
            dst.quantityPickedIndex = src.quantityPickedIndex;
            dst.quantityReceivedIndex = src.quantityReceivedIndex;
            dst.quantityReleasedIndex = src.quantityReleasedIndex;
            dst.storeIndex = src.storeIndex;
        }
    }

    /**
     * Column indexes for this class, set once by realm$injectObjectContext and read by every
     * accessor and by equals-free helpers such as the setters' table writes.
     */
    private PickUpDetailsColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row and tracks whether construction is still running;
     * every setter branches on that flag, and equals, hashCode and toString read the Realm and row
     * through it.
     */
    private ProxyState<com.garbetor.user.network.response.order.PickUpDetails> proxyState;
    /**
     * Field names in the same order as the columns in PickUpDetailsColumnInfo and
     * createRealmObjectSchema. Wrapping in unmodifiableList means callers of getFieldNames get a
     * view on which add or remove throws UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("pickUpDeliveryNotified");
        fieldNames.add("pickUpDesk");
        fieldNames.add("pickUpPerson");
        fieldNames.add("pickupStatus");
        fieldNames.add("quantityCanceled");
        fieldNames.add("quantityPicked");
        fieldNames.add("quantityReceived");
        fieldNames.add("quantityReleased");
        fieldNames.add("store");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, so proxies are only made from inside io.realm. The body dereferences
     * proxyState, so realm$injectObjectContext must already have run by the time it executes;
     * after setConstructionFinished the setters stop taking their construction path and write
     * straight to the row with a validity check.
     */
    PickUpDetailsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the context returned by BaseRealm.objectContext: the
     * Realm, the row, whether default values are accepted, and which fields to exclude. The early
     * return makes repeated calls do nothing, so a proxy stays bound to the row it was first
     * given.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PickUpDetailsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.garbetor.user.network.response.order.PickUpDetails>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns null when the nullable boolean column holds null, otherwise the stored boolean
     * boxed. checkIfValid runs before the row is touched so an invalid Realm is reported first
     * rather than through a row read.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$pickUpDeliveryNotified() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.pickUpDeliveryNotifiedIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.pickUpDeliveryNotifiedIndex);
    }

    /**
     * Pattern shared by every scalar setter. While under construction, the write is dropped unless
     * default values are accepted; accepted writes go through the table using the row's index with
     * a final true argument and skip checkIfValid. After construction the Realm is checked and the
     * value goes to the row. Null stores null, which validateTable has already required the column
     * to permit.
     */
    public void realmSet$pickUpDeliveryNotified(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pickUpDeliveryNotifiedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.pickUpDeliveryNotifiedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pickUpDeliveryNotifiedIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.pickUpDeliveryNotifiedIndex, value);
    }

    /**
     * Reads the string straight from the row with no null test; the column is nullable, so callers
     * such as toString and the insert helpers check the result for null themselves.
     */
    public String realmGet$pickUpDesk() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pickUpDeskIndex);
    }

    /**
     * Same construction and null handling as realmSet$pickUpDeliveryNotified, applied to the
     * pickUpDesk string column with setString in place of setBoolean.
     */
    public void realmSet$pickUpDesk(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pickUpDeskIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pickUpDeskIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pickUpDeskIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pickUpDeskIndex, value);
    }

    /**
     * Follows the link: null when the link column is empty, otherwise the Realm returns a
     * PickUpPerson bound to the target row index, with default values not accepted and no excluded
     * fields.
     */
    public PickUpPerson realmGet$pickUpPerson() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.pickUpPersonIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PickUpPerson.class, proxyState.getRow$realm().getLink(columnInfo.pickUpPersonIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with stricter rules than the scalar ones. During construction it also skips the
     * write when pickUpPerson is in the exclude list, which createOrUpdateUsingJsonObject fills
     * for links its JSON provides, and it copies an unmanaged value into this Realm first. After
     * construction an unmanaged value is rejected instead of copied. On both paths the target must
     * be valid and belong to this same Realm instance.
     */
    public void realmSet$pickUpPerson(PickUpPerson value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("pickUpPerson")) {
                return;
            }
            // copyToRealm is called on the Realm type, so the base Realm reference is cast to it;
            // the returned managed copy replaces value and is what the link will point at.
            if (value != null && !RealmObject.isManaged(value)) {
                @SuppressWarnings("unchecked") Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            // Null clears the link rather than storing a null value, since link columns hold a
            // target row index.
            if (value == null) {
                row.nullifyLink(columnInfo.pickUpPersonIndex);
                return;
            }
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            // Compares the Realm instances by reference, not by file path, so a target from
            // another instance fails here even when both instances are open on the same file.
            if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // Stores the target's own row index in this row's link column, going through the table
            // because the proxy is still under construction.
            row.getTable().setLink(columnInfo.pickUpPersonIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction, null clears the link; any other value must already be managed and
        // valid, because this path never copies anything into the Realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.pickUpPersonIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.pickUpPersonIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the nullable pickupStatus string; null comes back when the column has never been set
     * or was cleared.
     */
    public String realmGet$pickupStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pickupStatusIndex);
    }

    /**
     * Same two-path write as the other scalar setters, for the pickupStatus column.
     */
    public void realmSet$pickupStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pickupStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.pickupStatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pickupStatusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pickupStatusIndex, value);
    }

    /**
     * Integer columns hold a long; the (int) cast keeps only the low 32 bits, so a stored
     * 4294967299 (2^32 + 3) would read back as 3. Values written through this class start as
     * Integer, so for them the cast is exact.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$quantityCanceled() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.quantityCanceledIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.quantityCanceledIndex);
    }

    /**
     * Unboxes the Integer into setLong; null goes to setNull, and the construction path behaves as
     * in realmSet$pickUpDeliveryNotified.
     */
    public void realmSet$quantityCanceled(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.quantityCanceledIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.quantityCanceledIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.quantityCanceledIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.quantityCanceledIndex, value);
    }

    /**
     * Same null test and int narrowing as realmGet$quantityCanceled, for the quantityPicked
     * column.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$quantityPicked() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.quantityPickedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.quantityPickedIndex);
    }

    /**
     * Two-path Integer setter for quantityPicked, matching realmSet$quantityCanceled.
     */
    public void realmSet$quantityPicked(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.quantityPickedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.quantityPickedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.quantityPickedIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.quantityPickedIndex, value);
    }

    /**
     * Same null test and int narrowing as the other Integer getters, for quantityReceived.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$quantityReceived() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.quantityReceivedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.quantityReceivedIndex);
    }

    /**
     * Two-path Integer setter for quantityReceived; null is stored as null in either path.
     */
    public void realmSet$quantityReceived(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.quantityReceivedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.quantityReceivedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.quantityReceivedIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.quantityReceivedIndex, value);
    }

    /**
     * Null test and int narrowing as above, for quantityReleased.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$quantityReleased() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.quantityReleasedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.quantityReleasedIndex);
    }

    /**
     * Two-path Integer setter for quantityReleased, identical in shape to the other three quantity
     * setters.
     */
    public void realmSet$quantityReleased(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.quantityReleasedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.quantityReleasedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.quantityReleasedIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.quantityReleasedIndex, value);
    }

    /**
     * Link getter for store, shaped like realmGet$pickUpPerson but returning a PickUpStore bound
     * to the linked row.
     */
    public PickUpStore realmGet$store() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.storeIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PickUpStore.class, proxyState.getRow$realm().getLink(columnInfo.storeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$pickUpPerson applied to the store link: exclude-list check under the
     * name store, copyToRealm of an unmanaged value during construction, rejection of unmanaged
     * values afterwards, and the same-Realm check.
     */
    public void realmSet$store(PickUpStore value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("store")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                @SuppressWarnings("unchecked") Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.storeIndex);
                return;
            }
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            row.getTable().setLink(columnInfo.storeIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.storeIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.storeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Registers the PickUpDetails class in the schema once; a later call returns the existing
     * entry unchanged. A link field needs its target class present, so PickUpPerson and
     * PickUpStore are created on demand just before each link is added, and moving an add above
     * its target's creation would make realmSchema.get fail to supply the target.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (realmSchema.contains("PickUpDetails")) {
            return realmSchema.get("PickUpDetails");
        }
        RealmObjectSchema realmObjectSchema = realmSchema.create("PickUpDetails");
        realmObjectSchema.add("pickUpDeliveryNotified", RealmFieldType.BOOLEAN, false, false, false);
        realmObjectSchema.add("pickUpDesk", RealmFieldType.STRING, false, false, false);
        if (!realmSchema.contains("PickUpPerson")) {
            PickUpPersonRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("pickUpPerson", RealmFieldType.OBJECT, realmSchema.get("PickUpPerson"));
        realmObjectSchema.add("pickupStatus", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("quantityCanceled", RealmFieldType.INTEGER, false, false, false);
        realmObjectSchema.add("quantityPicked", RealmFieldType.INTEGER, false, false, false);
        realmObjectSchema.add("quantityReceived", RealmFieldType.INTEGER, false, false, false);
        realmObjectSchema.add("quantityReleased", RealmFieldType.INTEGER, false, false, false);
        if (!realmSchema.contains("PickUpStore")) {
            PickUpStoreRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("store", RealmFieldType.OBJECT, realmSchema.get("PickUpStore"));
        return realmObjectSchema;
    }

    /**
     * Checks the stored table against the nine expected fields and returns column info built from
     * it. It throws RealmMigrationNeededException for a missing table, too few columns, extra
     * columns unless allowed, any primary key, or any field that is missing, has the wrong type,
     * is not nullable, or links to a table with a different schema.
     */
    public static PickUpDetailsColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_PickUpDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PickUpDetails' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_PickUpDetails");
        final long columnCount = table.getColumnCount();
        // Column count rule worked through: 8 columns throws at once; 9 passes silently; 10 throws
        // unless allowExtraColumns is true, in which case it is only logged at debug level and the
        // per-field checks continue.
        if (columnCount != 9) {
            if (columnCount < 9) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 9 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 9 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 9 but was " + columnCount);
            }
        }
        // Name-to-type map of every stored column, extras included, so each expected field is
        // checked by name whatever its position in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks so the nullability and link-target checks below can
        // use the resolved indexes.
        final PickUpDetailsColumnInfo columnInfo = new PickUpDetailsColumnInfo(sharedRealm, table);

        // This model has no primary key, so a stored table that has one does not match and is
        // rejected before any field is examined.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field goes through up to three checks in order: present, right type, nullable. The
        // boxed Boolean, the strings and the boxed Integers must all allow null because their
        // accessors read and write null.
        if (!columnTypes.containsKey("pickUpDeliveryNotified")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pickUpDeliveryNotified' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickUpDeliveryNotified") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'pickUpDeliveryNotified' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pickUpDeliveryNotifiedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pickUpDeliveryNotified' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'pickUpDeliveryNotified' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("pickUpDesk")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pickUpDesk' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickUpDesk") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pickUpDesk' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pickUpDeskIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pickUpDesk' is required. Either set @Required to field 'pickUpDesk' or migrate using RealmObjectSchema.setNullable().");
        }

        // For a link the column type must be OBJECT and the class_PickUpPerson table must exist;
        // then the table the column actually links to must have the same schema as that table.
        if (!columnTypes.containsKey("pickUpPerson")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pickUpPerson' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickUpPerson") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PickUpPerson' for field 'pickUpPerson'");
        }
        if (!sharedRealm.hasTable("class_PickUpPerson")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PickUpPerson' for field 'pickUpPerson'");
        }
        Table table_1 = sharedRealm.getTable("class_PickUpPerson");
        if (!table.getLinkTarget(columnInfo.pickUpPersonIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'pickUpPerson': '" + table.getLinkTarget(columnInfo.pickUpPersonIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        // Same three checks for pickupStatus as for pickUpDesk: present, STRING, nullable.
        if (!columnTypes.containsKey("pickupStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pickupStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickupStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'pickupStatus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.pickupStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pickupStatus' is required. Either set @Required to field 'pickupStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        // The four quantity columns are each checked for presence, INTEGER type and nullability,
        // in the order they appear in FIELD_NAMES.
        if (!columnTypes.containsKey("quantityCanceled")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'quantityCanceled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quantityCanceled") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'quantityCanceled' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.quantityCanceledIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'quantityCanceled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'quantityCanceled' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("quantityPicked")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'quantityPicked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quantityPicked") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'quantityPicked' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.quantityPickedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'quantityPicked' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'quantityPicked' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("quantityReceived")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'quantityReceived' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quantityReceived") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'quantityReceived' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.quantityReceivedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'quantityReceived' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'quantityReceived' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("quantityReleased")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'quantityReleased' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quantityReleased") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'quantityReleased' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.quantityReleasedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'quantityReleased' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'quantityReleased' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same link check as pickUpPerson, this time against class_PickUpStore for the store
        // column.
        if (!columnTypes.containsKey("store")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'store' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("store") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PickUpStore' for field 'store'");
        }
        if (!sharedRealm.hasTable("class_PickUpStore")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PickUpStore' for field 'store'");
        }
        Table table_2 = sharedRealm.getTable("class_PickUpStore");
        if (!table.getLinkTarget(columnInfo.storeIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'store': '" + table.getLinkTarget(columnInfo.storeIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }

        // Reached only when every check has passed; these indexes are what later proxies receive
        // through their object context.
        return columnInfo;
    }

    /**
     * Stored tables use the class name with a class_ prefix; validateTable looks up this same
     * name.
     */
    public static String getTableName() {
        return "class_PickUpDetails";
    }

    /**
     * Returns the shared unmodifiable list itself, so every caller sees the same fixed order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates one managed row and fills it from a JSONObject. Keys absent from the JSON leave the
     * column as created; a key set to JSON null stores null. Nested pickUpPerson and store objects
     * are built by their own proxies and then linked. The update flag is used only by those nested
     * calls.
     */
    @SuppressWarnings("cast")
    public static com.garbetor.user.network.response.order.PickUpDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Listing the link keys that the JSON provides makes the construction-time link setters
        // return early for them, so no default linked rows are created that the JSON is about to
        // replace. Capacity 2 covers both links.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("pickUpPerson")) {
            excludeFields.add("pickUpPerson");
        }
        if (json.has("store")) {
            excludeFields.add("store");
        }
        // true asks for default values to be accepted during construction, so scalar defaults are
        // written before the JSON values below overwrite the ones the JSON supplies.
        com.garbetor.user.network.response.order.PickUpDetails obj = realm.createObjectInternal(com.garbetor.user.network.response.order.PickUpDetails.class, true, excludeFields);
        // Scalar keys all follow one pattern: has() decides whether to touch the column at all,
        // and isNull() chooses between storing null and storing the typed value. A value that is
        // not a boolean makes getBoolean throw JSONException.
        if (json.has("pickUpDeliveryNotified")) {
            if (json.isNull("pickUpDeliveryNotified")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDeliveryNotified(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDeliveryNotified((boolean) json.getBoolean("pickUpDeliveryNotified"));
            }
        }
        if (json.has("pickUpDesk")) {
            if (json.isNull("pickUpDesk")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDesk(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDesk((String) json.getString("pickUpDesk"));
            }
        }
        // JSON null clears the link; an object value is first turned into a managed PickUpPerson,
        // which the post-construction setter then accepts because it is managed and in this Realm.
        if (json.has("pickUpPerson")) {
            if (json.isNull("pickUpPerson")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpPerson(null);
            } else {
                PickUpPerson pickUpPersonObj = PickUpPersonRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("pickUpPerson"), update);
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpPerson(pickUpPersonObj);
            }
        }
        if (json.has("pickupStatus")) {
            if (json.isNull("pickupStatus")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickupStatus(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickupStatus((String) json.getString("pickupStatus"));
            }
        }
        // getInt converts any JSON number to int, so a value of 3.9 would be stored as 3; a
        // non-numeric value throws JSONException.
        if (json.has("quantityCanceled")) {
            if (json.isNull("quantityCanceled")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityCanceled(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityCanceled((int) json.getInt("quantityCanceled"));
            }
        }
        if (json.has("quantityPicked")) {
            if (json.isNull("quantityPicked")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityPicked(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityPicked((int) json.getInt("quantityPicked"));
            }
        }
        if (json.has("quantityReceived")) {
            if (json.isNull("quantityReceived")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReceived(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReceived((int) json.getInt("quantityReceived"));
            }
        }
        if (json.has("quantityReleased")) {
            if (json.isNull("quantityReleased")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReleased(null);
            } else {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReleased((int) json.getInt("quantityReleased"));
            }
        }
        // Store link handled like pickUpPerson, with PickUpStoreRealmProxy building the nested row
        // from the sub-object.
        if (json.has("store")) {
            if (json.isNull("store")) {
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$store(null);
            } else {
                PickUpStore storeObj = PickUpStoreRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("store"), update);
                ((PickUpDetailsRealmProxyInterface) obj).realmSet$store(storeObj);
            }
        }
        // Returns the managed object created above, with every supplied field written.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged PickUpDetails, so this class's own
     * row is created only after the whole object has been read. Names not listed here are skipped;
     * nested objects are read from the same reader by the linked classes' proxies.
     */
    @SuppressWarnings("cast")
    public static com.garbetor.user.network.response.order.PickUpDetails createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final com.garbetor.user.network.response.order.PickUpDetails obj = new com.garbetor.user.network.response.order.PickUpDetails();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("pickUpDeliveryNotified")) {
                // A null token must be consumed with skipValue before continuing, or the next
                // nextName call would find a value where it expects a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDeliveryNotified(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDeliveryNotified((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pickUpDesk")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDesk(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpDesk((String) reader.nextString());
                }
            } else if (name.equals("pickUpPerson")) {
                // For a nested object the linked proxy consumes the whole sub-object from the
                // reader, leaving it positioned at the next name of this object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpPerson(null);
                } else {
                    PickUpPerson pickUpPersonObj = PickUpPersonRealmProxy.createUsingJsonStream(realm, reader);
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickUpPerson(pickUpPersonObj);
                }
            } else if (name.equals("pickupStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickupStatus(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$pickupStatus((String) reader.nextString());
                }
            } else if (name.equals("quantityCanceled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityCanceled(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityCanceled((int) reader.nextInt());
                }
            } else if (name.equals("quantityPicked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityPicked(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityPicked((int) reader.nextInt());
                }
            } else if (name.equals("quantityReceived")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReceived(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReceived((int) reader.nextInt());
                }
            } else if (name.equals("quantityReleased")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReleased(null);
                } else {
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$quantityReleased((int) reader.nextInt());
                }
            } else if (name.equals("store")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$store(null);
                } else {
                    PickUpStore storeObj = PickUpStoreRealmProxy.createUsingJsonStream(realm, reader);
                    ((PickUpDetailsRealmProxyInterface) obj).realmSet$store(storeObj);
                }
            } else {
                // Unknown names have their whole value skipped, including nested objects or
                // arrays, so extra fields in the input do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm creates the managed row from the filled unmanaged object and its result is
        // returned; obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Entry point for putting an object into this Realm. An object managed by a Realm on another
     * thread is rejected; one already managed by a Realm at the same path is returned unchanged;
     * one already copied in this run comes from the cache; anything else is copied. The update
     * flag is passed on unchanged.
     */
    public static com.garbetor.user.network.response.order.PickUpDetails copyOrUpdate(Realm realm, com.garbetor.user.network.response.order.PickUpDetails object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.garbetor.user.network.response.order.PickUpDetails) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies every field from newObject. The cache entry is added before any
     * link is followed, so if a linked object leads back to newObject the recursion finds this row
     * instead of copying again. Each linked object goes through its cache entry or its own
     * copyOrUpdate.
     */
    public static com.garbetor.user.network.response.order.PickUpDetails copy(Realm realm, com.garbetor.user.network.response.order.PickUpDetails newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.garbetor.user.network.response.order.PickUpDetails) cachedRealmObject;
        } else {
            // false refuses default values, so the construction-time setters leave the new row
            // alone and only values copied below are stored.
            com.garbetor.user.network.response.order.PickUpDetails realmObject = realm.createObjectInternal(com.garbetor.user.network.response.order.PickUpDetails.class, false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$pickUpDeliveryNotified(((PickUpDetailsRealmProxyInterface) newObject).realmGet$pickUpDeliveryNotified());
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$pickUpDesk(((PickUpDetailsRealmProxyInterface) newObject).realmGet$pickUpDesk());

            PickUpPerson pickUpPersonObj = ((PickUpDetailsRealmProxyInterface) newObject).realmGet$pickUpPerson();
            if (pickUpPersonObj == null) {
                ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$pickUpPerson(null);
            } else {
                // A PickUpPerson shared by several objects copied in one run maps to a single
                // managed row through this cache lookup.
                PickUpPerson cachepickUpPerson = (PickUpPerson) cache.get(pickUpPersonObj);
                if (cachepickUpPerson != null) {
                    ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$pickUpPerson(cachepickUpPerson);
                } else {
                    ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$pickUpPerson(PickUpPersonRealmProxy.copyOrUpdate(realm, pickUpPersonObj, update, cache));
                }
            }
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$pickupStatus(((PickUpDetailsRealmProxyInterface) newObject).realmGet$pickupStatus());
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$quantityCanceled(((PickUpDetailsRealmProxyInterface) newObject).realmGet$quantityCanceled());
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$quantityPicked(((PickUpDetailsRealmProxyInterface) newObject).realmGet$quantityPicked());
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$quantityReceived(((PickUpDetailsRealmProxyInterface) newObject).realmGet$quantityReceived());
            ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$quantityReleased(((PickUpDetailsRealmProxyInterface) newObject).realmGet$quantityReleased());

            PickUpStore storeObj = ((PickUpDetailsRealmProxyInterface) newObject).realmGet$store();
            if (storeObj == null) {
                ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$store(null);
            } else {
                // Same cache-then-copyOrUpdate choice for the store link, so a shared PickUpStore
                // also becomes one managed row.
                PickUpStore cachestore = (PickUpStore) cache.get(storeObj);
                if (cachestore != null) {
                    ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$store(cachestore);
                } else {
                    ((PickUpDetailsRealmProxyInterface) realmObject).realmSet$store(PickUpStoreRealmProxy.copyOrUpdate(realm, storeObj, update, cache));
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through low-level Table calls and returns its row index,
     * without building a proxy. An object already managed at this Realm's path returns its
     * existing index and adds nothing. Null values are skipped, leaving those columns as the new
     * row holds them. Each link reuses a cached row index or inserts the linked object first.
     */
    public static long insert(Realm realm, com.garbetor.user.network.response.order.PickUpDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.garbetor.user.network.response.order.PickUpDetails.class);
        long tableNativePtr = table.getNativePtr();
        PickUpDetailsColumnInfo columnInfo = (PickUpDetailsColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.PickUpDetails.class);
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        // Caching before the links are written lets a linked object that refers back here reuse
        // this row index rather than inserting the object again.
        cache.put(object, rowIndex);
        Boolean realmGet$pickUpDeliveryNotified = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDeliveryNotified();
        if (realmGet$pickUpDeliveryNotified != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.pickUpDeliveryNotifiedIndex, rowIndex, realmGet$pickUpDeliveryNotified, false);
        }
        String realmGet$pickUpDesk = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDesk();
        if (realmGet$pickUpDesk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
        }

        // A linked person already inserted in this run is linked by its cached index; otherwise it
        // is inserted now and its returned index is linked.
        PickUpPerson pickUpPersonObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpPerson();
        if (pickUpPersonObj != null) {
            Long cachepickUpPerson = cache.get(pickUpPersonObj);
            if (cachepickUpPerson == null) {
                cachepickUpPerson = PickUpPersonRealmProxy.insert(realm, pickUpPersonObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pickUpPersonIndex, rowIndex, cachepickUpPerson, false);
        }
        String realmGet$pickupStatus = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickupStatus();
        if (realmGet$pickupStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickupStatusIndex, rowIndex, realmGet$pickupStatus, false);
        }
        // Integer values are read as Number and widened with longValue, matching the long storage
        // of INTEGER columns.
        Number realmGet$quantityCanceled = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityCanceled();
        if (realmGet$quantityCanceled != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityCanceledIndex, rowIndex, realmGet$quantityCanceled.longValue(), false);
        }
        Number realmGet$quantityPicked = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityPicked();
        if (realmGet$quantityPicked != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityPickedIndex, rowIndex, realmGet$quantityPicked.longValue(), false);
        }
        Number realmGet$quantityReceived = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReceived();
        if (realmGet$quantityReceived != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityReceivedIndex, rowIndex, realmGet$quantityReceived.longValue(), false);
        }
        Number realmGet$quantityReleased = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReleased();
        if (realmGet$quantityReleased != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityReleasedIndex, rowIndex, realmGet$quantityReleased.longValue(), false);
        }

        PickUpStore storeObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$store();
        if (storeObj != null) {
            Long cachestore = cache.get(storeObj);
            if (cachestore == null) {
                cachestore = PickUpStoreRealmProxy.insert(realm, storeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.storeIndex, rowIndex, cachestore, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, its pointer and the column info are looked up once for all
     * objects. Objects already in the cache are skipped, so an object repeated in the iterator
     * yields one row; objects managed at this Realm's path are cached with their own index and not
     * copied. Row indexes are left in cache instead of being returned.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.garbetor.user.network.response.order.PickUpDetails.class);
        long tableNativePtr = table.getNativePtr();
        PickUpDetailsColumnInfo columnInfo = (PickUpDetailsColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.PickUpDetails.class);
        com.garbetor.user.network.response.order.PickUpDetails object = null;
        while (objects.hasNext()) {
            object = (com.garbetor.user.network.response.order.PickUpDetails) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(realm.sharedRealm, table);
            cache.put(object, rowIndex);
            Boolean realmGet$pickUpDeliveryNotified = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDeliveryNotified();
            if (realmGet$pickUpDeliveryNotified != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.pickUpDeliveryNotifiedIndex, rowIndex, realmGet$pickUpDeliveryNotified, false);
            }
            String realmGet$pickUpDesk = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDesk();
            if (realmGet$pickUpDesk != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
            }

            PickUpPerson pickUpPersonObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpPerson();
            if (pickUpPersonObj != null) {
                // Example: two PickUpDetails in one iterator sharing a PickUpPerson. The first
                // inserts the person and caches its index; the second finds that index here and
                // only sets its link, so the person is stored once.
                Long cachepickUpPerson = cache.get(pickUpPersonObj);
                if (cachepickUpPerson == null) {
                    cachepickUpPerson = PickUpPersonRealmProxy.insert(realm, pickUpPersonObj, cache);
                }
                table.setLink(columnInfo.pickUpPersonIndex, rowIndex, cachepickUpPerson, false);
            }
            String realmGet$pickupStatus = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickupStatus();
            if (realmGet$pickupStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickupStatusIndex, rowIndex, realmGet$pickupStatus, false);
            }
            Number realmGet$quantityCanceled = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityCanceled();
            if (realmGet$quantityCanceled != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityCanceledIndex, rowIndex, realmGet$quantityCanceled.longValue(), false);
            }
            Number realmGet$quantityPicked = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityPicked();
            if (realmGet$quantityPicked != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityPickedIndex, rowIndex, realmGet$quantityPicked.longValue(), false);
            }
            Number realmGet$quantityReceived = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReceived();
            if (realmGet$quantityReceived != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityReceivedIndex, rowIndex, realmGet$quantityReceived.longValue(), false);
            }
            Number realmGet$quantityReleased = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReleased();
            if (realmGet$quantityReleased != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityReleasedIndex, rowIndex, realmGet$quantityReleased.longValue(), false);
            }

            PickUpStore storeObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$store();
            if (storeObj != null) {
                Long cachestore = cache.get(storeObj);
                if (cachestore == null) {
                    cachestore = PickUpStoreRealmProxy.insert(realm, storeObj, cache);
                }
                table.setLink(columnInfo.storeIndex, rowIndex, cachestore, false);
            }
        }
    }

    /**
     * Same as insert except that each null is written explicitly as a null value or a cleared
     * link, and linked objects go through insertOrUpdate. This class has no primary key, so a new
     * row is still created whenever the object is not already managed at this path.
     */
    public static long insertOrUpdate(Realm realm, com.garbetor.user.network.response.order.PickUpDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.garbetor.user.network.response.order.PickUpDetails.class);
        long tableNativePtr = table.getNativePtr();
        PickUpDetailsColumnInfo columnInfo = (PickUpDetailsColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.PickUpDetails.class);
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        Boolean realmGet$pickUpDeliveryNotified = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDeliveryNotified();
        if (realmGet$pickUpDeliveryNotified != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.pickUpDeliveryNotifiedIndex, rowIndex, realmGet$pickUpDeliveryNotified, false);
        } else {
            // Unlike insert, a null value is written rather than skipped, so the column ends up
            // null whatever the new row held.
            Table.nativeSetNull(tableNativePtr, columnInfo.pickUpDeliveryNotifiedIndex, rowIndex, false);
        }
        String realmGet$pickUpDesk = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDesk();
        if (realmGet$pickUpDesk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, false);
        }

        PickUpPerson pickUpPersonObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpPerson();
        if (pickUpPersonObj != null) {
            Long cachepickUpPerson = cache.get(pickUpPersonObj);
            if (cachepickUpPerson == null) {
                cachepickUpPerson = PickUpPersonRealmProxy.insertOrUpdate(realm, pickUpPersonObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pickUpPersonIndex, rowIndex, cachepickUpPerson, false);
        } else {
            // A null link is cleared explicitly, mirroring the explicit null writes of the scalar
            // columns.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.pickUpPersonIndex, rowIndex);
        }
        String realmGet$pickupStatus = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickupStatus();
        if (realmGet$pickupStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickupStatusIndex, rowIndex, realmGet$pickupStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pickupStatusIndex, rowIndex, false);
        }
        Number realmGet$quantityCanceled = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityCanceled();
        if (realmGet$quantityCanceled != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityCanceledIndex, rowIndex, realmGet$quantityCanceled.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.quantityCanceledIndex, rowIndex, false);
        }
        Number realmGet$quantityPicked = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityPicked();
        if (realmGet$quantityPicked != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityPickedIndex, rowIndex, realmGet$quantityPicked.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.quantityPickedIndex, rowIndex, false);
        }
        Number realmGet$quantityReceived = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReceived();
        if (realmGet$quantityReceived != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityReceivedIndex, rowIndex, realmGet$quantityReceived.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.quantityReceivedIndex, rowIndex, false);
        }
        Number realmGet$quantityReleased = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReleased();
        if (realmGet$quantityReleased != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityReleasedIndex, rowIndex, realmGet$quantityReleased.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.quantityReleasedIndex, rowIndex, false);
        }

        PickUpStore storeObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$store();
        if (storeObj != null) {
            Long cachestore = cache.get(storeObj);
            if (cachestore == null) {
                cachestore = PickUpStoreRealmProxy.insertOrUpdate(realm, storeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.storeIndex, rowIndex, cachestore, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.storeIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache skipping and same-path handling as the bulk
     * insert and the explicit null writes of the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.garbetor.user.network.response.order.PickUpDetails.class);
        long tableNativePtr = table.getNativePtr();
        PickUpDetailsColumnInfo columnInfo = (PickUpDetailsColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.PickUpDetails.class);
        com.garbetor.user.network.response.order.PickUpDetails object = null;
        while (objects.hasNext()) {
            object = (com.garbetor.user.network.response.order.PickUpDetails) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(realm.sharedRealm, table);
            cache.put(object, rowIndex);

            Boolean realmGet$pickUpDeliveryNotified = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDeliveryNotified();
            if (realmGet$pickUpDeliveryNotified != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.pickUpDeliveryNotifiedIndex, rowIndex, realmGet$pickUpDeliveryNotified, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pickUpDeliveryNotifiedIndex, rowIndex, false);
            }
            String realmGet$pickUpDesk = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpDesk();
            if (realmGet$pickUpDesk != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, false);
            }

            PickUpPerson pickUpPersonObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickUpPerson();
            if (pickUpPersonObj != null) {
                Long cachepickUpPerson = cache.get(pickUpPersonObj);
                if (cachepickUpPerson == null) {
                    cachepickUpPerson = PickUpPersonRealmProxy.insertOrUpdate(realm, pickUpPersonObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.pickUpPersonIndex, rowIndex, cachepickUpPerson, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.pickUpPersonIndex, rowIndex);
            }
            String realmGet$pickupStatus = ((PickUpDetailsRealmProxyInterface) object).realmGet$pickupStatus();
            if (realmGet$pickupStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickupStatusIndex, rowIndex, realmGet$pickupStatus, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pickupStatusIndex, rowIndex, false);
            }
            Number realmGet$quantityCanceled = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityCanceled();
            if (realmGet$quantityCanceled != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityCanceledIndex, rowIndex, realmGet$quantityCanceled.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.quantityCanceledIndex, rowIndex, false);
            }
            Number realmGet$quantityPicked = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityPicked();
            if (realmGet$quantityPicked != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityPickedIndex, rowIndex, realmGet$quantityPicked.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.quantityPickedIndex, rowIndex, false);
            }
            Number realmGet$quantityReceived = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReceived();
            if (realmGet$quantityReceived != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityReceivedIndex, rowIndex, realmGet$quantityReceived.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.quantityReceivedIndex, rowIndex, false);
            }
            Number realmGet$quantityReleased = ((PickUpDetailsRealmProxyInterface) object).realmGet$quantityReleased();
            if (realmGet$quantityReleased != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quantityReleasedIndex, rowIndex, realmGet$quantityReleased.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.quantityReleasedIndex, rowIndex, false);
            }

            PickUpStore storeObj = ((PickUpDetailsRealmProxyInterface) object).realmGet$store();
            if (storeObj != null) {
                Long cachestore = cache.get(storeObj);
                if (cachestore == null) {
                    cachestore = PickUpStoreRealmProxy.insertOrUpdate(realm, storeObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.storeIndex, rowIndex, cachestore, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.storeIndex, rowIndex);
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject, following its links to a limited depth.
     * currentDepth counts link hops from the first call; a call deeper than maxDepth, or with a
     * null object, returns null. Example: with currentDepth 3 and maxDepth 2 the result is null,
     * while currentDepth 2 and maxDepth 2 copies all scalar fields and requests each link at depth
     * 3.
     */
    public static com.garbetor.user.network.response.order.PickUpDetails createDetachedCopy(com.garbetor.user.network.response.order.PickUpDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.garbetor.user.network.response.order.PickUpDetails standaloneObject;
        // A cached copy reached at the same or a greater depth is returned as is. One first
        // reached deeper, say at depth 2 and now at depth 1, has minDepth lowered to 1 and its
        // fields copied again below, so links cut off the first time can be filled within the
        // larger depth now left.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.garbetor.user.network.response.order.PickUpDetails) cachedObject.object;
            } else {
                standaloneObject = (com.garbetor.user.network.response.order.PickUpDetails) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new com.garbetor.user.network.response.order.PickUpDetails();
            // Caching the new copy before its links are followed lets a cycle back to realmObject
            // end at this copy instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$pickUpDeliveryNotified(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$pickUpDeliveryNotified());
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$pickUpDesk(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$pickUpDesk());

        // Deep copy of pickUpPerson
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$pickUpPerson(PickUpPersonRealmProxy.createDetachedCopy(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$pickUpPerson(), currentDepth + 1, maxDepth, cache));
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$pickupStatus(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$pickupStatus());
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$quantityCanceled(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$quantityCanceled());
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$quantityPicked(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$quantityPicked());
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$quantityReceived(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$quantityReceived());
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$quantityReleased(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$quantityReleased());

        // Deep copy of store
        ((PickUpDetailsRealmProxyInterface) standaloneObject).realmSet$store(PickUpStoreRealmProxy.createDetachedCopy(((PickUpDetailsRealmProxyInterface) realmObject).realmGet$store(), currentDepth + 1, maxDepth, cache));
        // Returns the filled copy; when a cached copy was revisited at a shallower depth, the same
        // instance comes back with its fields overwritten.
        return standaloneObject;
    }

    /**
     * An invalid object prints Invalid object instead of reading its row. Otherwise each field
     * appears in braces in column order, with links shown only by type name, for example
     * PickUpDetails =
     * proxy[{pickUpDeliveryNotified:true},{pickUpDesk:null},{pickUpPerson:PickUpPerson},...]. Each
     * getter runs twice per field, once for the null test and once for the value.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PickUpDetails = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("pickUpDeliveryNotified:");
        stringBuilder.append(realmGet$pickUpDeliveryNotified() != null ? realmGet$pickUpDeliveryNotified() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickUpDesk:");
        stringBuilder.append(realmGet$pickUpDesk() != null ? realmGet$pickUpDesk() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickUpPerson:");
        stringBuilder.append(realmGet$pickUpPerson() != null ? "PickUpPerson" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickupStatus:");
        stringBuilder.append(realmGet$pickupStatus() != null ? realmGet$pickupStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantityCanceled:");
        stringBuilder.append(realmGet$quantityCanceled() != null ? realmGet$quantityCanceled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantityPicked:");
        stringBuilder.append(realmGet$quantityPicked() != null ? realmGet$quantityPicked() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantityReceived:");
        stringBuilder.append(realmGet$quantityReceived() != null ? realmGet$quantityReceived() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantityReleased:");
        stringBuilder.append(realmGet$quantityReleased() != null ? realmGet$quantityReleased() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{store:");
        stringBuilder.append(realmGet$store() != null ? "PickUpStore" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state that other code uses to reach this object's Realm and row, as the link
     * setters, copyOrUpdate and the insert helpers do.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three parts that equals compares: Realm path, table name and row index.
     * Starting from 17, each part is added after multiplying by 31. The row index is folded to 32
     * bits by XOR of its halves: 5 stays 5, while 4294967297 (2^32 + 1) gives 2^32 ^ ... in effect
     * (2^32 + 1) ^ 1 = 2^32, which casts to 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in a Realm at the same path; field values are not compared. An unmanaged
     * PickUpDetails is never equal to a proxy because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PickUpDetailsRealmProxy aPickUpDetails = (PickUpDetailsRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPickUpDetails.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, and a null against a non-null
        // path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPickUpDetails.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        // Row index is compared last; matching path and table name alone do not make two proxies
        // equal.
        if (proxyState.getRow$realm().getIndex() != aPickUpDetails.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
