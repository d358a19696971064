/*
 * Maps the StatusURLB2B model onto a one-column Realm table that holds a single non-nullable
 * boolean, "present". Each proxy reads and writes that column through a ProxyState, whose realm
 * and row are injected from the thread's object context. Column indexes come from
 * StatusURLB2BColumnInfo, which validateTable builds once the stored table's shape has been
 * checked. Static helpers turn JSON, unmanaged objects or iterators into rows, and
 * createDetachedCopy turns rows back into plain objects. equals and hashCode both key on realm
 * path, table name and row index, so two proxies for the same row compare and hash alike.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.model.b2b.order.StatusURLB2B;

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
 * The constructor body dereferences proxyState, so realm$injectObjectContext must already have set
 * it, or the constructor throws NullPointerException.
 */
public class StatusURLB2BRealmProxy extends StatusURLB2B
        implements RealmObjectProxy, StatusURLB2BRealmProxyInterface {

    /**
     * super(1) sizes the base for exactly one column, which matches the single addColumnDetails
     * call below.
     */
    static final class StatusURLB2BColumnInfo extends ColumnInfo {
        /**
         * Resolved by column name rather than position, so the index stays right even when extra
         * columns come before "present".
         */
        long presentIndex;

        StatusURLB2BColumnInfo(SharedRealm realm, Table table) {
            super(1);
            this.presentIndex = this.addColumnDetails(table, "present", RealmFieldType.BOOLEAN);
        }

        /**
         * Copies the index from the first argument into the second; both must be
         * StatusURLB2BColumnInfo or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(final ColumnInfo columnInfo, final ColumnInfo columnInfo2) {
            ((StatusURLB2BColumnInfo) columnInfo2).presentIndex = ((StatusURLB2BColumnInfo) columnInfo).presentIndex;
        }

        /**
         * The base constructor copies the shared state first, then copy(columnInfo, this) brings
         * over the index field the base does not know about.
         */
        StatusURLB2BColumnInfo(ColumnInfo columnInfo, final boolean mutable) {
            super(columnInfo, mutable);
            this.copy(columnInfo, this);
        }

        @Override
        protected final ColumnInfo copy(final boolean mutable) {
            return new StatusURLB2BColumnInfo(this, mutable);
        }
    }

    /**
     * Both fields are set only in realm$injectObjectContext, and the accessors use them with no
     * null check.
     */
    private StatusURLB2BColumnInfo columnInfo;
    private ProxyState<StatusURLB2B> proxyState;
    /**
     * Holds the persisted field names in schema order and cannot be modified, so getFieldNames can
     * hand it out directly.
     */
    private static final List<String> FIELD_NAMES;

    static {
        final List<String> list = new ArrayList<String>();
        list.add("present");
        FIELD_NAMES = Collections.unmodifiableList((List<? extends String>) list);
    }

    StatusURLB2BRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Runs once at most, since a non-null proxyState means injection is done. The thread-local
     * object context must already hold this class's realm, row, column info, default-value flag
     * and excluded fields.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        this.columnInfo = (StatusURLB2BColumnInfo) realmObjectContext.getColumnInfo();
        (this.proxyState = new ProxyState<StatusURLB2B>(this)).setRealm$realm(realmObjectContext.getRealm());
        this.proxyState.setRow$realm(realmObjectContext.getRow());
        this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
    }

    @Override
    public boolean realmGet$present() {
        // Validates the realm before touching the row, so reads go through the realm's own checks
        // first.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.presentIndex);
    }

    /**
     * Once construction has finished, the value is written straight to the row. During
     * construction it reaches the table only when default values are accepted, and is written
     * through the table with the trailing flag set to true. Otherwise the value is ignored.
     */
    @Override
    public void realmSet$present(final boolean value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.presentIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            final Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setBoolean(this.columnInfo.presentIndex, row$realm.getIndex(), value, true);
        }
    }

    /**
     * Returns an existing schema entry untouched, so calling this again never adds "present"
     * twice.
     */
    public static RealmObjectSchema createRealmObjectSchema(final RealmSchema realmSchema) {
        if (realmSchema.contains("StatusURLB2B")) {
            return realmSchema.get("StatusURLB2B");
        }
        final RealmObjectSchema create = realmSchema.create("StatusURLB2B");
        create.add("present", RealmFieldType.BOOLEAN, false, false, true);
        return create;
    }

    /**
     * Checks the stored table against this model. The table must exist, have no primary key, and
     * hold a boolean column "present" that does not allow nulls. For example, two columns with
     * allowExtraColumns true only log and go on; with false they throw; zero columns always throw.
     */
    public static StatusURLB2BColumnInfo validateTable(final SharedRealm sharedRealm, final boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_StatusURLB2B")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'StatusURLB2B' class is missing from the schema for this Realm.");
        }
        final Table table = sharedRealm.getTable("class_StatusURLB2B");
        final long columnCount = table.getColumnCount();
        if (columnCount != 1L) {
            if (columnCount < 1L) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 1 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 1 but was " + columnCount);
            }
            RealmLog.debug("Field count is more than expected - expected 1 but was %1$d", columnCount);
        }
        // Records every column by name, extras included, so the checks below look fields up by
        // name rather than by position.
        final HashMap<String, RealmFieldType> hashMap = new HashMap<String, RealmFieldType>();
        for (long l = 0L; l < columnCount; ++l) {
            hashMap.put(table.getColumnName(l), table.getColumnType(l));
        }
        // Built before the field checks because the nullability test needs presentIndex.
        final StatusURLB2BColumnInfo statusURLB2BColumnInfo = new StatusURLB2BColumnInfo(sharedRealm, table);
        // This model declares no primary key, so any key on the stored table fails validation.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }
        if (!hashMap.containsKey("present")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'present' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (hashMap.get("present") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'present' in existing Realm file.");
        }
        // A nullable stored column could hold nulls that a primitive boolean cannot represent, so
        // the method returns only for a non-nullable column.
        if (!table.isColumnNullable(statusURLB2BColumnInfo.presentIndex)) {
            return statusURLB2BColumnInfo;
        }
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'present' does support null values in the existing Realm file. Use corresponding boxed type for field 'present' or migrate using RealmObjectSchema.setNullable().");
    }

    public static List<String> getFieldNames() {
        return StatusURLB2BRealmProxy.FIELD_NAMES;
    }

    /**
     * Realm tables carry a "class_" prefix before the model name; this must match the name
     * validateTable looks up.
     */
    public static String getTableName() {
        return "class_StatusURLB2B";
    }

    /**
     * The managed object is created before the JSON is read. A missing "present" key leaves the
     * row's stored value as it is, and an explicit null throws IllegalArgumentException.
     */
    public static StatusURLB2B createOrUpdateUsingJsonObject(final Realm realm, final JSONObject jsonObject, final boolean update) throws JSONException {
        final StatusURLB2B obj = realm.createObjectInternal(StatusURLB2B.class, true, Collections.emptyList());
        if (jsonObject.has("present")) {
            if (jsonObject.isNull("present")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'present' to null.");
            }
            ((StatusURLB2BRealmProxyInterface) obj).realmSet$present(jsonObject.getBoolean("present"));
        }
        return obj;
    }

    /**
     * Fills an unmanaged object from the stream, skipping unknown keys, and only then copies it
     * into the realm. A malformed stream therefore throws before any row is created.
     */
    public static StatusURLB2B createUsingJsonStream(final Realm realm, final JsonReader jsonReader) throws IOException {
        final StatusURLB2B statusURLB2B = new StatusURLB2B();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            if (nextName.equals("present")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    // Consumes the null token before throwing, so the reader stays positioned past
                    // the bad value.
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'present' to null.");
                }
                ((StatusURLB2BRealmProxyInterface) statusURLB2B).realmSet$present(jsonReader.nextBoolean());
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return realm.copyToRealm(statusURLB2B);
    }

    /**
     * An object managed by a realm on another thread is rejected, and one already in a realm with
     * the same path comes back unchanged. Otherwise a copy already recorded in the map is reused,
     * and only a new object goes through copy.
     */
    public static StatusURLB2B copyOrUpdate(final Realm realm, final StatusURLB2B statusURLB2B, final boolean update, final Map<RealmModel, RealmObjectProxy> map) {
        if (statusURLB2B instanceof RealmObjectProxy && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (statusURLB2B instanceof RealmObjectProxy && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return statusURLB2B;
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        final RealmObjectProxy realmObjectProxy = map.get(statusURLB2B);
        RealmModel copy;
        if (realmObjectProxy != null) {
            copy = (RealmModel) realmObjectProxy;
        } else {
            copy = copy(realm, statusURLB2B, update, map);
        }
        return (StatusURLB2B) copy;
    }

    /**
     * The new object goes into the map before its field is set, so further lookups of the same
     * source during this copy return it instead of making another.
     */
    public static StatusURLB2B copy(final Realm realm, final StatusURLB2B statusURLB2B, final boolean update, final Map<RealmModel, RealmObjectProxy> map) {
        final RealmObjectProxy realmObjectProxy = map.get(statusURLB2B);
        if (realmObjectProxy != null) {
            return (StatusURLB2B) realmObjectProxy;
        }
        final StatusURLB2B statusURLB2B2 = realm.createObjectInternal(StatusURLB2B.class, false, Collections.emptyList());
        map.put(statusURLB2B, (RealmObjectProxy) statusURLB2B2);
        ((StatusURLB2BRealmProxyInterface) statusURLB2B2).realmSet$present(((StatusURLB2BRealmProxyInterface) statusURLB2B).realmGet$present());
        return statusURLB2B2;
    }

    /**
     * An object already managed by a realm with the same path returns its existing row index and
     * writes nothing. Otherwise a new row is created, its index is recorded in the map against the
     * source, and "present" is written through the native table pointer.
     */
    public static long insert(final Realm realm, final StatusURLB2B statusURLB2B, final Map<RealmModel, Long> map) {
        if (statusURLB2B instanceof RealmObjectProxy && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRow$realm().getIndex();
        }
        final Table table = realm.getTable(StatusURLB2B.class);
        final long nativePtr = table.getNativePtr();
        final StatusURLB2BColumnInfo columnInfo = (StatusURLB2BColumnInfo) realm.schema.getColumnInfo(StatusURLB2B.class);
        final Object value = OsObject.createRow(realm.sharedRealm, table);
        map.put((RealmModel) statusURLB2B, (Long) value);
        Table.nativeSetBoolean(nativePtr, columnInfo.presentIndex, (long) value, ((StatusURLB2BRealmProxyInterface) statusURLB2B).realmGet$present(), false);
        return (long) value;
    }

    /**
     * Table, pointer and column info are fetched once for the whole batch. Objects already in the
     * map are skipped, so a duplicate in the iterator yields one row. Objects managed in this
     * realm are recorded by their existing row index and get no new row.
     */
    public static void insert(final Realm realm, final Iterator<? extends RealmModel> iterator, final Map<RealmModel, Long> map) {
        final Table table = realm.getTable(StatusURLB2B.class);
        final long nativePtr = table.getNativePtr();
        final StatusURLB2BColumnInfo columnInfo = (StatusURLB2BColumnInfo) realm.schema.getColumnInfo(StatusURLB2B.class);
        while (iterator.hasNext()) {
            final StatusURLB2B statusURLB2B = (StatusURLB2B) iterator.next();
            if (map.containsKey(statusURLB2B)) {
                continue;
            }
            if (statusURLB2B instanceof RealmObjectProxy && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                map.put(statusURLB2B, ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRow$realm().getIndex());
            } else {
                final long row = OsObject.createRow(realm.sharedRealm, table);
                map.put(statusURLB2B, row);
                Table.nativeSetBoolean(nativePtr, columnInfo.presentIndex, row, ((StatusURLB2BRealmProxyInterface) statusURLB2B).realmGet$present(), false);
            }
        }
    }

    /**
     * Follows the same steps as insert. An unmanaged object gets a fresh row on every call,
     * because nothing looks up an existing row to update.
     */
    public static long insertOrUpdate(final Realm realm, final StatusURLB2B statusURLB2B, final Map<RealmModel, Long> map) {
        if (statusURLB2B instanceof RealmObjectProxy && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRow$realm().getIndex();
        }
        final Table table = realm.getTable(StatusURLB2B.class);
        final long nativePtr = table.getNativePtr();
        final StatusURLB2BColumnInfo columnInfo = (StatusURLB2BColumnInfo) realm.schema.getColumnInfo(StatusURLB2B.class);
        final Object value = OsObject.createRow(realm.sharedRealm, table);
        map.put((RealmModel) statusURLB2B, (Long) value);
        Table.nativeSetBoolean(nativePtr, columnInfo.presentIndex, (long) value, ((StatusURLB2BRealmProxyInterface) statusURLB2B).realmGet$present(), false);
        return (long) value;
    }

    /**
     * Runs the same loop as the iterator insert, sharing its skip rules for mapped and
     * already-managed objects.
     */
    public static void insertOrUpdate(final Realm realm, final Iterator<? extends RealmModel> iterator, final Map<RealmModel, Long> map) {
        final Table table = realm.getTable(StatusURLB2B.class);
        final long nativePtr = table.getNativePtr();
        final StatusURLB2BColumnInfo columnInfo = (StatusURLB2BColumnInfo) realm.schema.getColumnInfo(StatusURLB2B.class);
        while (iterator.hasNext()) {
            final StatusURLB2B statusURLB2B = (StatusURLB2B) iterator.next();
            if (map.containsKey(statusURLB2B)) {
                continue;
            }
            if (statusURLB2B instanceof RealmObjectProxy && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                map.put(statusURLB2B, ((RealmObjectProxy) statusURLB2B).realmGet$proxyState().getRow$realm().getIndex());
            } else {
                final long row = OsObject.createRow(realm.sharedRealm, table);
                map.put(statusURLB2B, row);
                Table.nativeSetBoolean(nativePtr, columnInfo.presentIndex, row, ((StatusURLB2BRealmProxyInterface) statusURLB2B).realmGet$present(), false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. The cache holds the shallowest depth at which
     * each source was copied. For example, a first visit at depth 3 caches minDepth 3. A later
     * visit at depth 1 lowers minDepth to 1 and copies the field again into the same object. A
     * visit at depth 2 then returns the cached object unchanged.
     */
    public static StatusURLB2B createDetachedCopy(final StatusURLB2B statusURLB2B, final int currentDepth, final int maxDepth, final Map<RealmModel, CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || statusURLB2B == null) {
            return null;
        }
        final CacheData<RealmModel> cacheData = map.get(statusURLB2B);
        StatusURLB2B statusURLB2B2;
        if (cacheData == null) {
            statusURLB2B2 = new StatusURLB2B();
            map.put(statusURLB2B, new CacheData<RealmModel>(currentDepth, statusURLB2B2));
        } else {
            if (currentDepth >= cacheData.minDepth) {
                return (StatusURLB2B) cacheData.object;
            }
            statusURLB2B2 = (StatusURLB2B) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        ((StatusURLB2BRealmProxyInterface) statusURLB2B2).realmSet$present(((StatusURLB2BRealmProxyInterface) statusURLB2B).realmGet$present());
        return statusURLB2B2;
    }

    @Override
    public String toString() {
        // A deleted or closed object reports itself as invalid instead of reading a row that
        // cannot be read.
        if (!RealmObject.isValid((RealmModel) this)) {
            return "Invalid object";
        }
        // For example, a row whose present is true prints as StatusURLB2B = proxy[{present:true}].
        return "StatusURLB2B = proxy[" + "{present:" + this.realmGet$present() + "}" + "]";
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Uses the same three parts as equals, so equal proxies hash alike. The seed 527 is 17 * 31,
     * and the long row index is folded into an int by XOR-ing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        final String path = this.proxyState.getRealm$realm().getPath();
        final String name = this.proxyState.getRow$realm().getTable().getName();
        final long index = this.proxyState.getRow$realm().getIndex();
        int hashCode = 0;
        if (path != null) {
            hashCode = path.hashCode();
        }
        int hashCode2;
        if (name != null) {
            hashCode2 = name.hashCode();
        } else {
            hashCode2 = 0;
        }
        return ((hashCode + 527) * 31 + hashCode2) * 31 + (int) (index ^ index >>> 32);
    }

    /**
     * Two proxies are equal when they share a class, realm path, table name and row index, with
     * null paths and names compared null-safely. Field values play no part.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final StatusURLB2BRealmProxy statusURLB2BRealmProxy = (StatusURLB2BRealmProxy) o;
        final String path = this.proxyState.getRealm$realm().getPath();
        final String path2 = statusURLB2BRealmProxy.proxyState.getRealm$realm().getPath();
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        final String name = this.proxyState.getRow$realm().getTable().getName();
        final String name2 = statusURLB2BRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (name != null) {
            if (!name.equals(name2)) {
                return false;
            }
        } else if (name2 != null) {
            return false;
        }
        return this.proxyState.getRow$realm().getIndex() == statusURLB2BRealmProxy.proxyState.getRow$realm().getIndex();
    }
}
