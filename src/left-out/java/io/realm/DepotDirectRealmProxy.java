/*
 * Binds the DepotDirect model to a Realm table named class_DepotDirect with eight columns: one
 * boolean, one integer and six strings, each of which the validator requires to be nullable. A
 * proxy instance gets its Realm, row and column indices through realm$injectObjectContext. Its
 * realmGet$ and realmSet$ accessors then read and write that row directly instead of Java fields.
 * Static helpers build the schema entry, check an existing table against the expected columns,
 * fill objects from JSON, copy unmanaged objects into rows, bulk-insert them, and copy rows back
 * out to plain objects. The column indices in DepotDirectColumnInfo are shared by every path, so
 * field names, order and types must agree in the schema, the validator, the field list and the
 * column lookup.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.DepotDirect;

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
 * Proxy subclass of DepotDirect whose accessors work on a Realm row. Every accessor dereferences
 * proxyState first, so no getter or setter may run before the object context has been injected;
 * otherwise a NullPointerException follows.
 */
public class DepotDirectRealmProxy extends DepotDirect
        implements RealmObjectProxy, DepotDirectRealmProxyInterface {

    /**
     * Holds the table column index of each of the eight fields, resolved by name and expected
     * type. Accessors can then address columns by number instead of by name on every read and
     * write.
     */
    static final class DepotDirectColumnInfo extends ColumnInfo {
        /**
         * One index per field, filled by the table constructor or copied from another instance.
         * The values come from the table, not from fixed positions, so code must not assume that
         * storeNoIndex is 7.
         */
        long applianceDeliveryRescheduleAllowedIndex;
        long currentDeliveryDateIndex;
        long customerOrderNoIndex;
        long deliveryBeginTimeIndex;
        long deliveryEndTimeIndex;
        long deliveryZipCodeIndex;
        long originalDeliveryDateIndex;
        long storeNoIndex;

        /**
         * Resolves every index against the given table through addColumnDetails, passing the type
         * each field is expected to have. The 8 passed to super matches the eight lookups below,
         * so a new field needs both a new lookup and a larger count.
         */
        DepotDirectColumnInfo(SharedRealm realm, Table table) {
            super(8);
            this.applianceDeliveryRescheduleAllowedIndex = addColumnDetails(table, "applianceDeliveryRescheduleAllowed", RealmFieldType.BOOLEAN);
            this.currentDeliveryDateIndex = addColumnDetails(table, "currentDeliveryDate", RealmFieldType.STRING);
            this.customerOrderNoIndex = addColumnDetails(table, "customerOrderNo", RealmFieldType.STRING);
            this.deliveryBeginTimeIndex = addColumnDetails(table, "deliveryBeginTime", RealmFieldType.STRING);
            this.deliveryEndTimeIndex = addColumnDetails(table, "deliveryEndTime", RealmFieldType.STRING);
            this.deliveryZipCodeIndex = addColumnDetails(table, "deliveryZipCode", RealmFieldType.INTEGER);
            this.originalDeliveryDateIndex = addColumnDetails(table, "originalDeliveryDate", RealmFieldType.STRING);
            this.storeNoIndex = addColumnDetails(table, "storeNo", RealmFieldType.STRING);
        }

        /**
         * Builds a copy of another column info: the mutable flag goes to the base class, then
         * copy(src, this) moves the eight indices across.
         */
        DepotDirectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new DepotDirectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DepotDirectColumnInfo src = (DepotDirectColumnInfo) rawSrc;
            final DepotDirectColumnInfo dst = (DepotDirectColumnInfo) rawDst;
            dst.applianceDeliveryRescheduleAllowedIndex = src.applianceDeliveryRescheduleAllowedIndex;
            dst.currentDeliveryDateIndex = src.currentDeliveryDateIndex;
            dst.customerOrderNoIndex = src.customerOrderNoIndex;
            dst.deliveryBeginTimeIndex = src.deliveryBeginTimeIndex;
            dst.deliveryEndTimeIndex = src.deliveryEndTimeIndex;
            dst.deliveryZipCodeIndex = src.deliveryZipCodeIndex;
            dst.originalDeliveryDateIndex = src.originalDeliveryDateIndex;
            dst.storeNoIndex = src.storeNoIndex;
        }
    }

    /**
     * Column indices for this proxy's table, taken from the object context in
     * realm$injectObjectContext and not reassigned afterwards in this class.
     */
    private DepotDirectColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; that method uses this null test to tell whether
     * setup has already happened.
     */
    private ProxyState<DepotDirect> proxyState;
    /**
     * The eight persisted field names, in the same order as the columns in DepotDirectColumnInfo
     * and the schema, exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("applianceDeliveryRescheduleAllowed");
        fieldNames.add("currentDeliveryDate");
        fieldNames.add("customerOrderNo");
        fieldNames.add("deliveryBeginTime");
        fieldNames.add("deliveryEndTime");
        fieldNames.add("deliveryZipCode");
        fieldNames.add("originalDeliveryDate");
        fieldNames.add("storeNo");
        // Wrapped as unmodifiable, so callers of getFieldNames cannot add or remove names from the
        // shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * By the time this body runs, proxyState must already hold a ProxyState set by
     * realm$injectObjectContext, or this call throws NullPointerException. Marking construction
     * finished means later setter calls take the checked path through the row instead of the
     * default-value branch.
     */
    DepotDirectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context must already be prepared for this object's row; the values copied are
        // whatever it holds at the moment of this call.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was prepared for the DepotDirect table; column info of
        // another class would throw ClassCastException here.
        this.columnInfo = (DepotDirectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DepotDirect>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$applianceDeliveryRescheduleAllowed() {
        // Throws if the owning Realm can no longer be used, before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.applianceDeliveryRescheduleAllowedIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.applianceDeliveryRescheduleAllowedIndex);
    }

    @Override
    public void realmSet$applianceDeliveryRescheduleAllowed(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here leaves the column untouched, so the value set during construction is
            // not written.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.applianceDeliveryRescheduleAllowedIndex, row.getIndex(), true);
                return;
            }
            // The null case has already returned, so unboxing value for setBoolean cannot throw
            // here.
            row.getTable().setBoolean(columnInfo.applianceDeliveryRescheduleAllowedIndex, row.getIndex(), value, true);
            return;
        }

        // Reached only once construction has finished; the validity check stops writes to a Realm
        // that is closed or no longer valid.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.applianceDeliveryRescheduleAllowedIndex);
            return;
        }
        // Unboxing is safe for the same reason as in the construction branch: null returned just
        // above.
        proxyState.getRow$realm().setBoolean(columnInfo.applianceDeliveryRescheduleAllowedIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$currentDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentDeliveryDateIndex);
    }

    @Override
    public void realmSet$currentDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currentDeliveryDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.currentDeliveryDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currentDeliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.currentDeliveryDateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$customerOrderNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.customerOrderNoIndex);
    }

    @Override
    public void realmSet$customerOrderNo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.customerOrderNoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.customerOrderNoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.customerOrderNoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.customerOrderNoIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deliveryBeginTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deliveryBeginTimeIndex);
    }

    @Override
    public void realmSet$deliveryBeginTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deliveryBeginTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deliveryBeginTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deliveryBeginTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deliveryBeginTimeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deliveryEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deliveryEndTimeIndex);
    }

    @Override
    public void realmSet$deliveryEndTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deliveryEndTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deliveryEndTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deliveryEndTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deliveryEndTimeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$deliveryZipCode() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.deliveryZipCodeIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.deliveryZipCodeIndex);
    }

    @Override
    public void realmSet$deliveryZipCode(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deliveryZipCodeIndex, row.getIndex(), true);
                return;
            }
            // value is unboxed and widened to long here; the null case returned just above.
            row.getTable().setLong(columnInfo.deliveryZipCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deliveryZipCodeIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.deliveryZipCodeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$originalDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originalDeliveryDateIndex);
    }

    @Override
    public void realmSet$originalDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originalDeliveryDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.originalDeliveryDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originalDeliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.originalDeliveryDateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$storeNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.storeNoIndex);
    }

    @Override
    public void realmSet$storeNo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.storeNoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.storeNoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.storeNoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.storeNoIndex, value);
    }

    /**
     * Returns the DepotDirect entry of the given schema and creates it with all eight fields only
     * when it is missing. An existing entry is returned as is, without checking or adding fields.
     * Each field is added with three false flags, and the type passed must agree with the types in
     * DepotDirectColumnInfo and validateTable.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("DepotDirect")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("DepotDirect");
            realmObjectSchema.add("applianceDeliveryRescheduleAllowed", RealmFieldType.BOOLEAN, false, false, false);
            realmObjectSchema.add("currentDeliveryDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("customerOrderNo", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("deliveryBeginTime", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("deliveryEndTime", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("deliveryZipCode", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("originalDeliveryDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("storeNo", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.get("DepotDirect");
    }

    /**
     * Checks that an existing file's table matches this model and returns the resolved column
     * indices, throwing RealmMigrationNeededException at the first mismatch. The checks run in
     * order: the table must exist, the column count is compared with 8, names and types are
     * collected, indices are resolved, a primary key is rejected, then each field is checked. For
     * example, 9 columns with allowExtraColumns true only logs and continues; 9 with it false, or
     * 7 either way, throws.
     */
    public static DepotDirectColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_DepotDirect")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'DepotDirect' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_DepotDirect");
        final long columnCount = table.getColumnCount();
        // Fewer than eight columns is always fatal; more than eight is fatal only when extra
        // columns are not allowed.
        if (columnCount != 8) {
            if (columnCount < 8) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 8 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // Only logged. The extra columns are then ignored by the checks below, which look
                // up the expected fields by name.
                RealmLog.debug("Field count is more than expected - expected 8 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 8 but was " + columnCount);
            }
        }
        // Maps each column name to its type, so the later checks can ask by name whatever the
        // column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks, which then use them for the
        // nullability tests.
        final DepotDirectColumnInfo columnInfo = new DepotDirectColumnInfo(sharedRealm, table);

        // This model declares no primary key, so any primary key on the table is reported as one
        // that was removed and calls for a migration.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field goes through the same three checks: it must exist, have the expected type,
        // and be nullable, because the accessors read and write null for absent values.
        if (!columnTypes.containsKey("applianceDeliveryRescheduleAllowed")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'applianceDeliveryRescheduleAllowed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("applianceDeliveryRescheduleAllowed") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'applianceDeliveryRescheduleAllowed' in existing Realm file.");
        }
        // Nullability is checked by resolved index rather than by name, so it depends on the index
        // lookup done above.
        if (!table.isColumnNullable(columnInfo.applianceDeliveryRescheduleAllowedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'applianceDeliveryRescheduleAllowed' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'applianceDeliveryRescheduleAllowed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("currentDeliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'currentDeliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("currentDeliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'currentDeliveryDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.currentDeliveryDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'currentDeliveryDate' is required. Either set @Required to field 'currentDeliveryDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("customerOrderNo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'customerOrderNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customerOrderNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'customerOrderNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.customerOrderNoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'customerOrderNo' is required. Either set @Required to field 'customerOrderNo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("deliveryBeginTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryBeginTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryBeginTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryBeginTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.deliveryBeginTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deliveryBeginTime' is required. Either set @Required to field 'deliveryBeginTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("deliveryEndTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryEndTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryEndTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryEndTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.deliveryEndTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deliveryEndTime' is required. Either set @Required to field 'deliveryEndTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // The integer column must be INTEGER and nullable, because realmGet$deliveryZipCode and
        // realmSet$deliveryZipCode use null to mean no value.
        if (!columnTypes.containsKey("deliveryZipCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryZipCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryZipCode") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'deliveryZipCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.deliveryZipCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deliveryZipCode' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'deliveryZipCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("originalDeliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'originalDeliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("originalDeliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'originalDeliveryDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.originalDeliveryDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'originalDeliveryDate' is required. Either set @Required to field 'originalDeliveryDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("storeNo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storeNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storeNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'storeNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.storeNoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'storeNo' is required. Either set @Required to field 'storeNo' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after every one of the eight fields passes all three checks.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The table name is the model name with the class_ prefix, the same name validateTable looks
     * for.
     */
    public static String getTableName() {
        return "class_DepotDirect";
    }

    @SuppressWarnings("cast")
    public static DepotDirect createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        DepotDirect obj = realm.createObjectInternal(DepotDirect.class, true, excludeFields);
        // has and isNull are tested separately so a missing key and an explicit null behave
        // differently: the first skips the setter, the second stores null.
        if (json.has("applianceDeliveryRescheduleAllowed")) {
            if (json.isNull("applianceDeliveryRescheduleAllowed")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$applianceDeliveryRescheduleAllowed(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$applianceDeliveryRescheduleAllowed((boolean) json.getBoolean("applianceDeliveryRescheduleAllowed"));
            }
        }
        if (json.has("currentDeliveryDate")) {
            if (json.isNull("currentDeliveryDate")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$currentDeliveryDate(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$currentDeliveryDate((String) json.getString("currentDeliveryDate"));
            }
        }
        if (json.has("customerOrderNo")) {
            if (json.isNull("customerOrderNo")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$customerOrderNo(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$customerOrderNo((String) json.getString("customerOrderNo"));
            }
        }
        if (json.has("deliveryBeginTime")) {
            if (json.isNull("deliveryBeginTime")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryBeginTime(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryBeginTime((String) json.getString("deliveryBeginTime"));
            }
        }
        if (json.has("deliveryEndTime")) {
            if (json.isNull("deliveryEndTime")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryEndTime(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryEndTime((String) json.getString("deliveryEndTime"));
            }
        }
        // The value is stored as a number, so leading zeros cannot round-trip: 02134 would come
        // back as 2134.
        if (json.has("deliveryZipCode")) {
            if (json.isNull("deliveryZipCode")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryZipCode(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryZipCode((int) json.getInt("deliveryZipCode"));
            }
        }
        if (json.has("originalDeliveryDate")) {
            if (json.isNull("originalDeliveryDate")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$originalDeliveryDate(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$originalDeliveryDate((String) json.getString("originalDeliveryDate"));
            }
        }
        // Last of the eight fields; any other keys in the JSON object are not read.
        if (json.has("storeNo")) {
            if (json.isNull("storeNo")) {
                ((DepotDirectRealmProxyInterface) obj).realmSet$storeNo(null);
            } else {
                ((DepotDirectRealmProxyInterface) obj).realmSet$storeNo((String) json.getString("storeNo"));
            }
        }
        // obj is already managed, so the caller gets the live row rather than a detached copy.
        return obj;
    }

    @SuppressWarnings("cast")
    public static DepotDirect createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Created with new rather than through the Realm, so no row exists until copyToRealm at
        // the end.
        DepotDirect obj = new DepotDirect();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("applianceDeliveryRescheduleAllowed")) {
                // peek chooses between null and a value. The null token must still be consumed
                // with skipValue, or the next nextName call would meet a NULL token and throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$applianceDeliveryRescheduleAllowed(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$applianceDeliveryRescheduleAllowed((boolean) reader.nextBoolean());
                }
            } else if (name.equals("currentDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$currentDeliveryDate(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$currentDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("customerOrderNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$customerOrderNo(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$customerOrderNo((String) reader.nextString());
                }
            } else if (name.equals("deliveryBeginTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryBeginTime(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryBeginTime((String) reader.nextString());
                }
            } else if (name.equals("deliveryEndTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryEndTime(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryEndTime((String) reader.nextString());
                }
            } else if (name.equals("deliveryZipCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryZipCode(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$deliveryZipCode((int) reader.nextInt());
                }
            } else if (name.equals("originalDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$originalDeliveryDate(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$originalDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("storeNo")) {
                // nextString also accepts a JSON number and returns its text, so storeNo given as
                // 12 is kept as the string 12.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DepotDirectRealmProxyInterface) obj).realmSet$storeNo(null);
                } else {
                    ((DepotDirectRealmProxyInterface) obj).realmSet$storeNo((String) reader.nextString());
                }
            } else {
                // Values of unrecognised keys are skipped whole, including nested objects and
                // arrays, so the reader stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace; any data after this object is left in the caller's reader.
        reader.endObject();
        // copyToRealm makes the managed row, and its result, not obj, is returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed DepotDirect for the given object: the object itself when it already
     * belongs to a Realm with the same path, a row already made in this operation when the cache
     * holds one, or a fresh copy otherwise. An object managed by a Realm on another thread is
     * rejected with IllegalArgumentException before any path test.
     */
    public static DepotDirect copyOrUpdate(Realm realm, DepotDirect object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy with no Realm set is treated like an unmanaged object and falls through to
            // the copy below.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // Thread ids are compared first, so the path check below never hands back an
                // object owned by another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                // The same file path counts as the same Realm, so no copy is made and no row is
                // added.
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the rows already made for them, so the same source
        // passed twice in one operation yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DepotDirect) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and fills all eight columns from the source's getters, nulls included. The
     * cache entry is written before the fields are copied, so a later lookup of the same source in
     * this operation returns this row instead of creating a second one.
     */
    public static DepotDirect copy(Realm realm, DepotDirect newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DepotDirect) cachedRealmObject;
        } else {
            DepotDirect realmObject = realm.createObjectInternal(DepotDirect.class, false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$applianceDeliveryRescheduleAllowed(((DepotDirectRealmProxyInterface) newObject).realmGet$applianceDeliveryRescheduleAllowed());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$currentDeliveryDate(((DepotDirectRealmProxyInterface) newObject).realmGet$currentDeliveryDate());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$customerOrderNo(((DepotDirectRealmProxyInterface) newObject).realmGet$customerOrderNo());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$deliveryBeginTime(((DepotDirectRealmProxyInterface) newObject).realmGet$deliveryBeginTime());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$deliveryEndTime(((DepotDirectRealmProxyInterface) newObject).realmGet$deliveryEndTime());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$deliveryZipCode(((DepotDirectRealmProxyInterface) newObject).realmGet$deliveryZipCode());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$originalDeliveryDate(((DepotDirectRealmProxyInterface) newObject).realmGet$originalDeliveryDate());
            ((DepotDirectRealmProxyInterface) realmObject).realmSet$storeNo(((DepotDirectRealmProxyInterface) newObject).realmGet$storeNo());
            // Returns the new managed proxy, not newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object into a new row with direct native table calls and returns its row index. A
     * managed object from a Realm with the same path is not copied, and its existing row index is
     * returned. Only non-null values are written, so a null field leaves the column at the value
     * the new row starts with.
     */
    public static long insert(Realm realm, DepotDirect object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // This shortcut returns the existing index without putting it in the cache, unlike the
            // batch form.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DepotDirect.class);
        long tableNativePtr = table.getNativePtr();
        DepotDirectColumnInfo columnInfo = (DepotDirectColumnInfo) realm.schema.getColumnInfo(DepotDirect.class);
        // The index is cached as soon as the row exists, keyed by the source object, before any
        // field is written.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        Boolean realmGet$applianceDeliveryRescheduleAllowed = ((DepotDirectRealmProxyInterface) object).realmGet$applianceDeliveryRescheduleAllowed();
        if (realmGet$applianceDeliveryRescheduleAllowed != null) {
            // Each native write takes the native table pointer, column index and row index
            // directly, bypassing the proxy setters and their validity checks.
            Table.nativeSetBoolean(tableNativePtr, columnInfo.applianceDeliveryRescheduleAllowedIndex, rowIndex, realmGet$applianceDeliveryRescheduleAllowed, false);
        }
        String realmGet$currentDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$currentDeliveryDate();
        if (realmGet$currentDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentDeliveryDateIndex, rowIndex, realmGet$currentDeliveryDate, false);
        }
        String realmGet$customerOrderNo = ((DepotDirectRealmProxyInterface) object).realmGet$customerOrderNo();
        if (realmGet$customerOrderNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerOrderNoIndex, rowIndex, realmGet$customerOrderNo, false);
        }
        String realmGet$deliveryBeginTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryBeginTime();
        if (realmGet$deliveryBeginTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryBeginTimeIndex, rowIndex, realmGet$deliveryBeginTime, false);
        }
        String realmGet$deliveryEndTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryEndTime();
        if (realmGet$deliveryEndTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryEndTimeIndex, rowIndex, realmGet$deliveryEndTime, false);
        }
        Integer realmGet$deliveryZipCode = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryZipCode();
        if (realmGet$deliveryZipCode != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.deliveryZipCodeIndex, rowIndex, realmGet$deliveryZipCode, false);
        }
        String realmGet$originalDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$originalDeliveryDate();
        if (realmGet$originalDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalDeliveryDateIndex, rowIndex, realmGet$originalDeliveryDate, false);
        }
        String realmGet$storeNo = ((DepotDirectRealmProxyInterface) object).realmGet$storeNo();
        if (realmGet$storeNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storeNoIndex, rowIndex, realmGet$storeNo, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, its native pointer and the column info are looked up once
     * and reused for every object. Objects already in the cache are skipped, so an object repeated
     * in the iterator gets one row. Each element must be a DepotDirect, or the cast throws
     * ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DepotDirect.class);
        long tableNativePtr = table.getNativePtr();
        DepotDirectColumnInfo columnInfo = (DepotDirectColumnInfo) realm.schema.getColumnInfo(DepotDirect.class);
        DepotDirect object = null;
        while (objects.hasNext()) {
            object = (DepotDirect) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // The existing index is cached, so a repeat of this managed object later in
                    // the iterator is skipped by the containsKey test.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Same per-field rule as the single insert: null values are not written.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Boolean realmGet$applianceDeliveryRescheduleAllowed = ((DepotDirectRealmProxyInterface) object).realmGet$applianceDeliveryRescheduleAllowed();
                if (realmGet$applianceDeliveryRescheduleAllowed != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.applianceDeliveryRescheduleAllowedIndex, rowIndex, realmGet$applianceDeliveryRescheduleAllowed, false);
                }
                String realmGet$currentDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$currentDeliveryDate();
                if (realmGet$currentDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentDeliveryDateIndex, rowIndex, realmGet$currentDeliveryDate, false);
                }
                String realmGet$customerOrderNo = ((DepotDirectRealmProxyInterface) object).realmGet$customerOrderNo();
                if (realmGet$customerOrderNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.customerOrderNoIndex, rowIndex, realmGet$customerOrderNo, false);
                }
                String realmGet$deliveryBeginTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryBeginTime();
                if (realmGet$deliveryBeginTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryBeginTimeIndex, rowIndex, realmGet$deliveryBeginTime, false);
                }
                String realmGet$deliveryEndTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryEndTime();
                if (realmGet$deliveryEndTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryEndTimeIndex, rowIndex, realmGet$deliveryEndTime, false);
                }
                Integer realmGet$deliveryZipCode = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryZipCode();
                if (realmGet$deliveryZipCode != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.deliveryZipCodeIndex, rowIndex, realmGet$deliveryZipCode, false);
                }
                String realmGet$originalDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$originalDeliveryDate();
                if (realmGet$originalDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.originalDeliveryDateIndex, rowIndex, realmGet$originalDeliveryDate, false);
                }
                String realmGet$storeNo = ((DepotDirectRealmProxyInterface) object).realmGet$storeNo();
                if (realmGet$storeNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.storeNoIndex, rowIndex, realmGet$storeNo, false);
                }
            }
        }
    }

    /**
     * Works like the single insert, except that null fields are written as explicit nulls, so
     * every column of the new row is set. This table has no primary key, so nothing looks up an
     * earlier row to update, and each unmanaged object gets a new row.
     */
    public static long insertOrUpdate(Realm realm, DepotDirect object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DepotDirect.class);
        long tableNativePtr = table.getNativePtr();
        DepotDirectColumnInfo columnInfo = (DepotDirectColumnInfo) realm.schema.getColumnInfo(DepotDirect.class);
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        Boolean realmGet$applianceDeliveryRescheduleAllowed = ((DepotDirectRealmProxyInterface) object).realmGet$applianceDeliveryRescheduleAllowed();
        if (realmGet$applianceDeliveryRescheduleAllowed != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.applianceDeliveryRescheduleAllowedIndex, rowIndex, realmGet$applianceDeliveryRescheduleAllowed, false);
        } else {
            // Writing null here, rather than skipping the column, is what sets this method apart
            // from insert.
            Table.nativeSetNull(tableNativePtr, columnInfo.applianceDeliveryRescheduleAllowedIndex, rowIndex, false);
        }
        String realmGet$currentDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$currentDeliveryDate();
        if (realmGet$currentDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentDeliveryDateIndex, rowIndex, realmGet$currentDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currentDeliveryDateIndex, rowIndex, false);
        }
        String realmGet$customerOrderNo = ((DepotDirectRealmProxyInterface) object).realmGet$customerOrderNo();
        if (realmGet$customerOrderNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerOrderNoIndex, rowIndex, realmGet$customerOrderNo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.customerOrderNoIndex, rowIndex, false);
        }
        String realmGet$deliveryBeginTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryBeginTime();
        if (realmGet$deliveryBeginTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryBeginTimeIndex, rowIndex, realmGet$deliveryBeginTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryBeginTimeIndex, rowIndex, false);
        }
        String realmGet$deliveryEndTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryEndTime();
        if (realmGet$deliveryEndTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryEndTimeIndex, rowIndex, realmGet$deliveryEndTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryEndTimeIndex, rowIndex, false);
        }
        Integer realmGet$deliveryZipCode = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryZipCode();
        if (realmGet$deliveryZipCode != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.deliveryZipCodeIndex, rowIndex, realmGet$deliveryZipCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryZipCodeIndex, rowIndex, false);
        }
        String realmGet$originalDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$originalDeliveryDate();
        if (realmGet$originalDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalDeliveryDateIndex, rowIndex, realmGet$originalDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originalDeliveryDateIndex, rowIndex, false);
        }
        String realmGet$storeNo = ((DepotDirectRealmProxyInterface) object).realmGet$storeNo();
        if (realmGet$storeNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storeNoIndex, rowIndex, realmGet$storeNo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.storeNoIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It has the same cache skip and same-path shortcut as the batch
     * insert, and the explicit null writes of the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DepotDirect.class);
        long tableNativePtr = table.getNativePtr();
        DepotDirectColumnInfo columnInfo = (DepotDirectColumnInfo) realm.schema.getColumnInfo(DepotDirect.class);
        DepotDirect object = null;
        while (objects.hasNext()) {
            object = (DepotDirect) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Even in this update form, a fresh row is created for each object, since no
                // primary key exists to find an earlier one.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                Boolean realmGet$applianceDeliveryRescheduleAllowed = ((DepotDirectRealmProxyInterface) object).realmGet$applianceDeliveryRescheduleAllowed();
                if (realmGet$applianceDeliveryRescheduleAllowed != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.applianceDeliveryRescheduleAllowedIndex, rowIndex, realmGet$applianceDeliveryRescheduleAllowed, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.applianceDeliveryRescheduleAllowedIndex, rowIndex, false);
                }
                String realmGet$currentDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$currentDeliveryDate();
                if (realmGet$currentDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentDeliveryDateIndex, rowIndex, realmGet$currentDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.currentDeliveryDateIndex, rowIndex, false);
                }
                String realmGet$customerOrderNo = ((DepotDirectRealmProxyInterface) object).realmGet$customerOrderNo();
                if (realmGet$customerOrderNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.customerOrderNoIndex, rowIndex, realmGet$customerOrderNo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.customerOrderNoIndex, rowIndex, false);
                }
                String realmGet$deliveryBeginTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryBeginTime();
                if (realmGet$deliveryBeginTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryBeginTimeIndex, rowIndex, realmGet$deliveryBeginTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryBeginTimeIndex, rowIndex, false);
                }
                String realmGet$deliveryEndTime = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryEndTime();
                if (realmGet$deliveryEndTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryEndTimeIndex, rowIndex, realmGet$deliveryEndTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryEndTimeIndex, rowIndex, false);
                }
                Integer realmGet$deliveryZipCode = ((DepotDirectRealmProxyInterface) object).realmGet$deliveryZipCode();
                if (realmGet$deliveryZipCode != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.deliveryZipCodeIndex, rowIndex, realmGet$deliveryZipCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryZipCodeIndex, rowIndex, false);
                }
                String realmGet$originalDeliveryDate = ((DepotDirectRealmProxyInterface) object).realmGet$originalDeliveryDate();
                if (realmGet$originalDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.originalDeliveryDateIndex, rowIndex, realmGet$originalDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.originalDeliveryDateIndex, rowIndex, false);
                }
                String realmGet$storeNo = ((DepotDirectRealmProxyInterface) object).realmGet$storeNo();
                if (realmGet$storeNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.storeNoIndex, rowIndex, realmGet$storeNo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.storeNoIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed row into a plain DepotDirect, sharing copies through the cache. It returns
     * null for a null input or when currentDepth exceeds maxDepth; with maxDepth 0, depth 0 is
     * copied and depth 1 gives null. A cached copy made at the same or a shallower depth is
     * returned unchanged, while one made deeper is refilled and its minDepth lowered.
     */
    public static DepotDirect createDetachedCopy(DepotDirect realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DepotDirect unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: with minDepth 1 and currentDepth 2 the cached copy is returned at once;
                // with minDepth 3 and currentDepth 1 the code falls through, refills the copy and
                // sets minDepth to 1.
                return (DepotDirect)cachedObject.object;
            }
            unmanagedObject = (DepotDirect)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: a new object is cached with the current depth before its fields are
            // filled.
            unmanagedObject = new DepotDirect();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$applianceDeliveryRescheduleAllowed(((DepotDirectRealmProxyInterface) realmObject).realmGet$applianceDeliveryRescheduleAllowed());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$currentDeliveryDate(((DepotDirectRealmProxyInterface) realmObject).realmGet$currentDeliveryDate());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$customerOrderNo(((DepotDirectRealmProxyInterface) realmObject).realmGet$customerOrderNo());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$deliveryBeginTime(((DepotDirectRealmProxyInterface) realmObject).realmGet$deliveryBeginTime());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$deliveryEndTime(((DepotDirectRealmProxyInterface) realmObject).realmGet$deliveryEndTime());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$deliveryZipCode(((DepotDirectRealmProxyInterface) realmObject).realmGet$deliveryZipCode());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$originalDeliveryDate(((DepotDirectRealmProxyInterface) realmObject).realmGet$originalDeliveryDate());
        ((DepotDirectRealmProxyInterface) unmanagedObject).realmSet$storeNo(((DepotDirectRealmProxyInterface) realmObject).realmGet$storeNo());
        // All eight fields have been copied as read, nulls included.
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DepotDirect = proxy[");
        stringBuilder.append("{applianceDeliveryRescheduleAllowed:");
        stringBuilder.append(realmGet$applianceDeliveryRescheduleAllowed() != null ? realmGet$applianceDeliveryRescheduleAllowed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentDeliveryDate:");
        stringBuilder.append(realmGet$currentDeliveryDate() != null ? realmGet$currentDeliveryDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customerOrderNo:");
        stringBuilder.append(realmGet$customerOrderNo() != null ? realmGet$customerOrderNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryBeginTime:");
        stringBuilder.append(realmGet$deliveryBeginTime() != null ? realmGet$deliveryBeginTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryEndTime:");
        stringBuilder.append(realmGet$deliveryEndTime() != null ? realmGet$deliveryEndTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryZipCode:");
        stringBuilder.append(realmGet$deliveryZipCode() != null ? realmGet$deliveryZipCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalDeliveryDate:");
        stringBuilder.append(realmGet$originalDeliveryDate() != null ? realmGet$originalDeliveryDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storeNo:");
        stringBuilder.append(realmGet$storeNo() != null ? realmGet$storeNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DepotDirectRealmProxy aDepotDirect = (DepotDirectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDepotDirect.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while one null and one non-null do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDepotDirect.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is the last test, compared as a long.
        if (proxyState.getRow$realm().getIndex() != aDepotDirect.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
