/*
 * Binds the WarrantyLineItems model to a Realm table whose single column, lineItem, is a list of
 * links to WarrantyLineItem rows. Static methods build and check the schema. Other static methods
 * create managed copies from JSON objects, JSON streams, unmanaged instances or batches of them.
 * They recurse into WarrantyLineItemRealmProxy for each element and share an identity map, so an
 * element reached twice is stored or copied once. Instance methods read and write the list through
 * proxyState, which realm$injectObjectContext fills from the thread's object context and on which
 * every other instance method depends. createDetachedCopy works in the other direction and builds
 * unmanaged copies down to a depth limit.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.WarrantyLineItem;
import com.garbetor.user.network.response.order.WarrantyLineItems;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyLineItemsRealmProxy extends WarrantyLineItems
        implements RealmObjectProxy, WarrantyLineItemsRealmProxyInterface
{
    /**
     * Caches the column index of lineItem in the WarrantyLineItems table, so accessors do not look
     * it up by name on each call.
     */
    static final class WarrantyLineItemsColumnInfo extends ColumnInfo
    {
        /**
         * Index of the lineItem list column, read from the table in the first constructor and
         * carried over by copy.
         */
        long lineItemIndex;

        WarrantyLineItemsColumnInfo(SharedRealm sharedRealm, Table table)
        {
            super(1);
            this.lineItemIndex = addColumnDetails(table, "lineItem", RealmFieldType.LIST);
        }

        WarrantyLineItemsColumnInfo(ColumnInfo columnInfo, boolean z)
        {
            super(columnInfo, z);
            // Copies lineItemIndex from the source, since that field belongs only to this
            // subclass.
            copy(columnInfo, this);
        }

        protected final ColumnInfo copy(boolean z)
        {
            return new WarrantyLineItemsColumnInfo(this, z);
        }

        /**
         * Both arguments must be WarrantyLineItemsColumnInfo; any other ColumnInfo fails the cast
         * with ClassCastException.
         */
        protected final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2)
        {
            ((WarrantyLineItemsColumnInfo) columnInfo2).lineItemIndex = ((WarrantyLineItemsColumnInfo) columnInfo).lineItemIndex;
        }
    }

    /**
     * Field names returned by getFieldNames, wrapped as unmodifiable so callers cannot change the
     * shared list.
     */
    private static final List<String> FIELD_NAMES;
    private WarrantyLineItemsColumnInfo columnInfo;
    /**
     * Wrapper around the row's link list, built on first use and reused by later realmGet$lineItem
     * calls.
     */
    private RealmList<WarrantyLineItem> lineItemRealmList;
    /**
     * Links this object to its Realm and row; it is null until realm$injectObjectContext runs.
     */
    private ProxyState<WarrantyLineItems> proxyState;

    static
    {
        List arrayList = new ArrayList();
        arrayList.add("lineItem");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    WarrantyLineItemsRealmProxy()
    {
        // proxyState must already be set by realm$injectObjectContext before this line, otherwise
        // this throws NullPointerException. Once construction is marked finished,
        // realmSet$lineItem stops taking its default-value branch.
        this.proxyState.setConstructionFinished();
    }

    public void realm$injectObjectContext()
    {
        // Runs only once: a second call keeps the existing state instead of rebinding to whatever
        // context the thread holds now.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            this.columnInfo = (WarrantyLineItemsColumnInfo) realmObjectContext.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(realmObjectContext.getRealm());
            this.proxyState.setRow$realm(realmObjectContext.getRow());
            this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
        }
    }

    public RealmList<WarrantyLineItem> realmGet$lineItem()
    {
        // Checks that the Realm is still usable before returning anything, including the cached
        // list.
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.lineItemRealmList != null) {
            return this.lineItemRealmList;
        }
        // Wraps the row's link list for the lineItem column; later calls return this same wrapper.
        this.lineItemRealmList = new RealmList(WarrantyLineItem.class, this.proxyState.getRow$realm().getLinkList(this.columnInfo.lineItemIndex), this.proxyState.getRealm$realm());
        return this.lineItemRealmList;
    }

    public void realmSet$lineItem(RealmList<WarrantyLineItem> realmList)
    {
        // During construction only a default value is being applied. It is dropped when defaults
        // are not accepted or when lineItem is among the excluded fields.
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (this.proxyState.getExcludeFields$realm().contains("lineItem")) {
                return;
            }
            // Default values of unmanaged elements are copied into the Realm first
            if (realmList != null && !realmList.isManaged()) {
                Realm realm = (Realm) this.proxyState.getRealm$realm();
                RealmList realmList2 = new RealmList();
                Iterator it = realmList.iterator();
                while (it.hasNext()) {
                    WarrantyLineItem warrantyLineItem = (WarrantyLineItem) it.next();
                    // Null entries and already managed items pass through unchanged; only
                    // unmanaged ones are copied, so a list of two unmanaged items yields two new
                    // rows.
                    if (warrantyLineItem == null || RealmObject.isManaged(warrantyLineItem)) {
                        realmList2.add(warrantyLineItem);
                    } else {
                        realmList2.add((WarrantyLineItem) realm.copyToRealm(warrantyLineItem));
                    }
                }
                realmList = realmList2;
            }
        }
        this.proxyState.getRealm$realm().checkIfValid();
        LinkView linkList = this.proxyState.getRow$realm().getLinkList(this.columnInfo.lineItemIndex);
        // The existing links are cleared first, so the stored list is replaced rather than merged,
        // and a null argument leaves it empty.
        linkList.clear();
        if (realmList != null) {
            Iterator it2 = realmList.iterator();
            while (it2.hasNext()) {
                RealmModel realmModel = (RealmModel) it2.next();
                // If an element fails this check or the next one, the exception leaves the list
                // holding only the elements linked before it, because the clear has already
                // happened.
                if (!RealmObject.isManaged(realmModel) || !RealmObject.isValid(realmModel)) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                RealmObjectProxy realmObjectProxy = (RealmObjectProxy) realmModel;
                // Realms are compared by identity, so a managed object from another Realm instance
                // is rejected.
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                // Only the row index is stored, so the link points at the element's existing row
                // rather than at a copy.
                linkList.add(realmObjectProxy.realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema)
    {
        // An existing WarrantyLineItems schema is returned as it is, so repeated calls create
        // nothing new.
        if (realmSchema.contains("WarrantyLineItems")) {
            return realmSchema.get("WarrantyLineItems");
        }
        RealmObjectSchema create = realmSchema.create("WarrantyLineItems");
        // The list field needs its target class in the schema first, so WarrantyLineItem is
        // created here when it is absent.
        if (!realmSchema.contains("WarrantyLineItem")) {
            WarrantyLineItemRealmProxy.createRealmObjectSchema(realmSchema);
        }
        create.add("lineItem", RealmFieldType.LIST, realmSchema.get("WarrantyLineItem"));
        return create;
    }

    /**
     * Checks the on-disk table against this model and returns its column indices, throwing
     * RealmMigrationNeededException on any mismatch. The flag z decides how extra columns are
     * handled: with z true a table of 3 columns only logs a debug message, and with z false it
     * throws. Fewer than 1 column always throws.
     */
    public static WarrantyLineItemsColumnInfo validateTable(SharedRealm sharedRealm, boolean z)
    {
        if (sharedRealm.hasTable("class_WarrantyLineItems")) {
            Table table = sharedRealm.getTable("class_WarrantyLineItems");
            long columnCount = table.getColumnCount();
            if (columnCount != 1) {
                if (columnCount < 1) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 1 but was " + columnCount);
                } else if (z) {
                    RealmLog.debug("Field count is more than expected - expected 1 but was %1$d", Long.valueOf(columnCount));
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 1 but was " + columnCount);
                }
            }
            // Maps each column name to its type, so the field checks below do not depend on column
            // order.
            Map hashMap = new HashMap();
            for (long j = 0; j < columnCount; j++) {
                hashMap.put(table.getColumnName(j), table.getColumnType(j));
            }
            WarrantyLineItemsColumnInfo warrantyLineItemsColumnInfo = new WarrantyLineItemsColumnInfo(sharedRealm, table);
            // The model declares no primary key, so a table that has one counts as a schema
            // mismatch.
            if (table.hasPrimaryKey()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
            }
            if (!hashMap.containsKey("lineItem")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lineItem'");
            }
            if (hashMap.get("lineItem") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'WarrantyLineItem' for field 'lineItem'");
            }
            if (!sharedRealm.hasTable("class_WarrantyLineItem")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_WarrantyLineItem' for field 'lineItem'");
            }
            Table table2 = sharedRealm.getTable("class_WarrantyLineItem");
            // The lineItem column must link to a table with the same schema as
            // class_WarrantyLineItem; being a list is not enough.
            if (!table.getLinkTarget(warrantyLineItemsColumnInfo.lineItemIndex).hasSameSchema(table2)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'lineItem': '" + table.getLinkTarget(warrantyLineItemsColumnInfo.lineItemIndex).getName() + "' expected - was '" + table2.getName() + "'");
            }
            return warrantyLineItemsColumnInfo;
        }
        // Reached only when class_WarrantyLineItems is absent.
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'WarrantyLineItems' class is missing from the schema for this Realm.");
    }

    public static List<String> getFieldNames()
    {
        return FIELD_NAMES;
    }

    public static WarrantyLineItems createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean z) throws JSONException
    {
        // realmSet$lineItem skips default values for names in the exclude list. Listing lineItem
        // whenever the JSON supplies it leaves the JSON value alone to decide the list.
        List arrayList = new ArrayList(1);
        if (jSONObject.has("lineItem")) {
            arrayList.add("lineItem");
        }
        WarrantyLineItems warrantyLineItems = (WarrantyLineItems) realm.createObjectInternal(WarrantyLineItems.class, true, arrayList);
        WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems;
        // A missing key leaves the list as created; an explicit null clears it through
        // realmSet$lineItem.
        if (jSONObject.has("lineItem")) {
            if (jSONObject.isNull("lineItem")) {
                warrantyLineItemsRealmProxyInterface.realmSet$lineItem(null);
            } else {
                WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface2 = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems;
                // Cleared before adding, so the result holds exactly the JSON array's items in
                // order; for example, an array of 2 objects gives a list of 2.
                warrantyLineItemsRealmProxyInterface2.realmGet$lineItem().clear();
                JSONArray jSONArray = jSONObject.getJSONArray("lineItem");
                int i = 0;
                while (i < jSONArray.length()) {
                    // Each element is created or updated by the element proxy with the same z
                    // flag.
                    WarrantyLineItem copyOrUpdate = WarrantyLineItemRealmProxy.createOrUpdateUsingJsonObject(realm, jSONArray.getJSONObject(i), z);
                    warrantyLineItemsRealmProxyInterface2.realmGet$lineItem().add(copyOrUpdate);
                    i++;
                }
            }
        }
        return warrantyLineItems;
    }

    public static WarrantyLineItems createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException
    {
        // Builds an unmanaged instance first and copies it into the Realm once the whole object
        // has been read.
        WarrantyLineItems warrantyLineItems = new WarrantyLineItems();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            if (jsonReader.nextName().equals("lineItem")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so the reader advances to the next name.
                    jsonReader.skipValue();
                    ((WarrantyLineItemsRealmProxyInterface) warrantyLineItems).realmSet$lineItem(null);
                } else {
                    WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems;
                    warrantyLineItemsRealmProxyInterface.realmSet$lineItem(new RealmList());
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        warrantyLineItemsRealmProxyInterface.realmGet$lineItem().add(WarrantyLineItemRealmProxy.createUsingJsonStream(realm, jsonReader));
                    }
                    jsonReader.endArray();
                }
            } else {
                // Unknown keys are skipped, so extra JSON fields are ignored.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return (WarrantyLineItems) realm.copyToRealm(warrantyLineItems);
    }

    public static WarrantyLineItems copyOrUpdate(Realm realm, WarrantyLineItems warrantyLineItems, boolean z, Map<RealmModel, RealmObjectProxy> map)
    {
        // Objects managed by a Realm on another thread are refused outright.
        if ((warrantyLineItems instanceof RealmObjectProxy) && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((warrantyLineItems instanceof RealmObjectProxy) && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return warrantyLineItems;
        } else {
            BaseRealm.objectContext.get();
            // The map records objects already copied in this operation. A hit returns that copy,
            // so an object referenced twice is copied only once.
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(warrantyLineItems);
            if (realmObjectProxy != null) {
                return (WarrantyLineItems) realmObjectProxy;
            }
            return copy(realm, warrantyLineItems, z, map);
        }
    }

    public static WarrantyLineItems copy(Realm realm, WarrantyLineItems warrantyLineItems, boolean z, Map<RealmModel, RealmObjectProxy> map)
    {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(warrantyLineItems);
        if (realmObjectProxy != null) {
            return (WarrantyLineItems) realmObjectProxy;
        }
        WarrantyLineItems warrantyLineItems2 = (WarrantyLineItems) realm.createObjectInternal(WarrantyLineItems.class, false, Collections.emptyList());
        // Registered before the children are copied, so a cycle leading back to this object
        // resolves to the new copy instead of recursing without end.
        map.put(warrantyLineItems, (RealmObjectProxy) warrantyLineItems2);
        WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface2 = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems;
        WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface3 = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems2;
        RealmList realmGet$lineItem = warrantyLineItemsRealmProxyInterface2.realmGet$lineItem();
        // A null source list adds nothing, which leaves the new list empty.
        if (realmGet$lineItem != null) {
            RealmList realmGet$lineItem2 = warrantyLineItemsRealmProxyInterface3.realmGet$lineItem();
            for (int i = 0; i < realmGet$lineItem.size(); i++) {
                WarrantyLineItem warrantyLineItem = (WarrantyLineItem) realmGet$lineItem.get(i);
                // Elements already copied in this operation are linked again rather than copied a
                // second time.
                WarrantyLineItem warrantyLineItem2 = (WarrantyLineItem) map.get(warrantyLineItem);
                if (warrantyLineItem2 != null) {
                    realmGet$lineItem2.add(warrantyLineItem2);
                } else {
                    realmGet$lineItem2.add(WarrantyLineItemRealmProxy.copyOrUpdate(realm, warrantyLineItem, z, map));
                }
            }
        }
        return warrantyLineItems2;
    }

    /**
     * Inserts an unmanaged object as a new row without building a proxy and returns its row index.
     * An object already managed by a Realm at the same path just returns its existing index. The
     * map records the row of each inserted object, so an element reached again reuses that row.
     */
    public static long insert(Realm realm, WarrantyLineItems warrantyLineItems, Map<RealmModel, Long> map)
    {
        if ((warrantyLineItems instanceof RealmObjectProxy) && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(WarrantyLineItems.class);
        long nativePtr = table.getNativePtr();
        WarrantyLineItemsColumnInfo warrantyLineItemsColumnInfo = (WarrantyLineItemsColumnInfo) realm.schema.getColumnInfo(WarrantyLineItems.class);
        long createRow = OsObject.createRow(realm.sharedRealm, table);
        // Recorded before the list is walked, so an element that refers back here finds this row.
        map.put(warrantyLineItems, Long.valueOf(createRow));
        RealmList realmGet$lineItem = ((WarrantyLineItemsRealmProxyInterface) warrantyLineItems).realmGet$lineItem();
        if (realmGet$lineItem != null) {
            // Links are written directly through the native link view of the new row rather than
            // through a managed RealmList.
            long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, warrantyLineItemsColumnInfo.lineItemIndex, createRow);
            Iterator it = realmGet$lineItem.iterator();
            while (it.hasNext()) {
                WarrantyLineItem warrantyLineItem = (WarrantyLineItem) it.next();
                // An element not yet inserted in this call is inserted now; otherwise its recorded
                // row is linked. An item that appears twice therefore yields one row and two
                // links.
                Long l = (Long) map.get(warrantyLineItem);
                if (l == null) {
                    l = Long.valueOf(WarrantyLineItemRealmProxy.insert(realm, warrantyLineItem, map));
                }
                LinkView.nativeAdd(nativeGetLinkView, l.longValue());
            }
        }
        return createRow;
    }

    /**
     * Batch form of insert: it looks up the table and column info once, then handles each object
     * as the single form does.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map)
    {
        Table table = realm.getTable(WarrantyLineItems.class);
        long nativePtr = table.getNativePtr();
        WarrantyLineItemsColumnInfo warrantyLineItemsColumnInfo = (WarrantyLineItemsColumnInfo) realm.schema.getColumnInfo(WarrantyLineItems.class);
        while (it.hasNext()) {
            RealmModel warrantyLineItems = (WarrantyLineItems) it.next();
            // Already handled earlier in this batch or in a recursion, so it is skipped rather
            // than inserted twice.
            if (!map.containsKey(warrantyLineItems)) {
                if (!(warrantyLineItems instanceof RealmObjectProxy) || ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long createRow = OsObject.createRow(realm.sharedRealm, table);
                    map.put(warrantyLineItems, Long.valueOf(createRow));
                    RealmList realmGet$lineItem = ((WarrantyLineItemsRealmProxyInterface) warrantyLineItems).realmGet$lineItem();
                    if (realmGet$lineItem != null) {
                        long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, warrantyLineItemsColumnInfo.lineItemIndex, createRow);
                        Iterator it2 = realmGet$lineItem.iterator();
                        while (it2.hasNext()) {
                            WarrantyLineItem warrantyLineItem = (WarrantyLineItem) it2.next();
                            Long l = (Long) map.get(warrantyLineItem);
                            if (l == null) {
                                l = Long.valueOf(WarrantyLineItemRealmProxy.insert(realm, warrantyLineItem, map));
                            }
                            LinkView.nativeAdd(nativeGetLinkView, l.longValue());
                        }
                    }
                } else {
                    // Managed objects of this Realm get no new row; their existing index is
                    // recorded for later links.
                    map.put(warrantyLineItems, Long.valueOf(((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRow$realm().getIndex()));
                }
            }
        }
    }

    /**
     * Follows the same steps as insert, except that elements go through
     * WarrantyLineItemRealmProxy.insertOrUpdate and the link list is cleared before links are
     * added.
     */
    public static long insertOrUpdate(Realm realm, WarrantyLineItems warrantyLineItems, Map<RealmModel, Long> map)
    {
        if ((warrantyLineItems instanceof RealmObjectProxy) && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(WarrantyLineItems.class);
        long nativePtr = table.getNativePtr();
        WarrantyLineItemsColumnInfo warrantyLineItemsColumnInfo = (WarrantyLineItemsColumnInfo) realm.schema.getColumnInfo(WarrantyLineItems.class);
        long createRow = OsObject.createRow(realm.sharedRealm, table);
        map.put(warrantyLineItems, Long.valueOf(createRow));
        long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, warrantyLineItemsColumnInfo.lineItemIndex, createRow);
        // Clears the link list before adding, so it ends up holding only this object's elements.
        LinkView.nativeClear(nativeGetLinkView);
        RealmList realmGet$lineItem = ((WarrantyLineItemsRealmProxyInterface) warrantyLineItems).realmGet$lineItem();
        if (realmGet$lineItem != null) {
            Iterator it = realmGet$lineItem.iterator();
            while (it.hasNext()) {
                WarrantyLineItem warrantyLineItem = (WarrantyLineItem) it.next();
                Long l = (Long) map.get(warrantyLineItem);
                if (l == null) {
                    l = Long.valueOf(WarrantyLineItemRealmProxy.insertOrUpdate(realm, warrantyLineItem, map));
                }
                LinkView.nativeAdd(nativeGetLinkView, l.longValue());
            }
        }
        return createRow;
    }

    /**
     * Batch form of insertOrUpdate, sharing one table lookup and one map across all objects; each
     * object follows the same steps as the single form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map)
    {
        Table table = realm.getTable(WarrantyLineItems.class);
        long nativePtr = table.getNativePtr();
        WarrantyLineItemsColumnInfo warrantyLineItemsColumnInfo = (WarrantyLineItemsColumnInfo) realm.schema.getColumnInfo(WarrantyLineItems.class);
        while (it.hasNext()) {
            RealmModel warrantyLineItems = (WarrantyLineItems) it.next();
            if (!map.containsKey(warrantyLineItems)) {
                if (!(warrantyLineItems instanceof RealmObjectProxy) || ((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long createRow = OsObject.createRow(realm.sharedRealm, table);
                    map.put(warrantyLineItems, Long.valueOf(createRow));
                    long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, warrantyLineItemsColumnInfo.lineItemIndex, createRow);
                    LinkView.nativeClear(nativeGetLinkView);
                    RealmList realmGet$lineItem = ((WarrantyLineItemsRealmProxyInterface) warrantyLineItems).realmGet$lineItem();
                    if (realmGet$lineItem != null) {
                        Iterator it2 = realmGet$lineItem.iterator();
                        while (it2.hasNext()) {
                            WarrantyLineItem warrantyLineItem = (WarrantyLineItem) it2.next();
                            Long l = (Long) map.get(warrantyLineItem);
                            if (l == null) {
                                l = Long.valueOf(WarrantyLineItemRealmProxy.insertOrUpdate(realm, warrantyLineItem, map));
                            }
                            LinkView.nativeAdd(nativeGetLinkView, l.longValue());
                        }
                    }
                } else {
                    map.put(warrantyLineItems, Long.valueOf(((RealmObjectProxy) warrantyLineItems).realmGet$proxyState().getRow$realm().getIndex()));
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy starting at depth i and going down to depth i2. The map caches each
     * copy with the smallest depth seen, so a shared object is copied once but refilled when it is
     * reached at a shallower depth. With i = 0 and i2 = 1, the list is copied and each element is
     * detached at depth 1, where its own links stop. With i = i2 = 0, the copy's list is null.
     * Returns null for a null object or when i is above i2.
     */
    public static WarrantyLineItems createDetachedCopy(WarrantyLineItems warrantyLineItems, int i, int i2, Map<RealmModel, CacheData<RealmModel>> map)
    {
        if (i > i2 || warrantyLineItems == null) {
            return null;
        }
        WarrantyLineItems warrantyLineItems2;
        CacheData cacheData = (CacheData) map.get(warrantyLineItems);
        if (cacheData == null) {
            warrantyLineItems2 = new WarrantyLineItems();
            map.put(warrantyLineItems, new CacheData(i, warrantyLineItems2));
        } else if (i >= cacheData.minDepth) {
            return (WarrantyLineItems) cacheData.object;
        } else {
            // Reached now at a shallower depth, so the cached copy is refilled below with the
            // deeper allowance.
            cacheData.minDepth = i;
            warrantyLineItems2 = (WarrantyLineItems) cacheData.object;
        }
        WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems2;
        WarrantyLineItemsRealmProxyInterface warrantyLineItemsRealmProxyInterface2 = (WarrantyLineItemsRealmProxyInterface) warrantyLineItems;
        if (i == i2) {
            // At the depth limit the list is not followed and is left null.
            warrantyLineItemsRealmProxyInterface.realmSet$lineItem(null);
        } else {
            RealmList realmGet$lineItem = warrantyLineItemsRealmProxyInterface2.realmGet$lineItem();
            RealmList realmList = new RealmList();
            // The new list is attached before it is filled, so the copy holds the same list
            // instance that the loop populates.
            warrantyLineItemsRealmProxyInterface.realmSet$lineItem(realmList);
            int i3 = i + 1;
            int size = realmGet$lineItem.size();
            for (int i4 = 0; i4 < size; i4++) {
                realmList.add(WarrantyLineItemRealmProxy.createDetachedCopy((WarrantyLineItem) realmGet$lineItem.get(i4), i3, i2, map));
            }
        }
        return warrantyLineItems2;
    }

    public String toString()
    {
        // An invalid object prints fixed text instead of reading the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WarrantyLineItems = proxy[");
        stringBuilder.append("{lineItem:");
        // Only the list size is printed; for example, three items give WarrantyLineItems =
        // proxy[{lineItem:RealmList<WarrantyLineItem>[3]}].
        stringBuilder.append("RealmList<WarrantyLineItem>[").append(realmGet$lineItem().size()).append("]");
        stringBuilder.append("}]");
        return stringBuilder.toString();
    }

    public ProxyState<?> realmGet$proxyState()
    {
        return this.proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same values equals compares, so equal
     * proxies hash alike. Starting from 17, each part is folded in with 31 as ((17*31 +
     * pathHash)*31 + nameHash)*31 + indexHash, where 527 is 17*31. The index contributes (index
     * >>> 32) ^ index, so row 5 adds 5 and row 0 adds 0.
     */
    public int hashCode()
    {
        int i = 0;
        String path = this.proxyState.getRealm$realm().getPath();
        String name = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        int hashCode = ((((path != null ? path.hashCode() : 0) + 527) * 31) + (name != null ? name.hashCode() : 0)) * 31;
        if (index != 0) {
            i = (int) ((index >>> 32) ^ index);
        }
        return hashCode + i;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a Realm at
     * the same path; field contents are not compared.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        WarrantyLineItemsRealmProxy warrantyLineItemsRealmProxy = (WarrantyLineItemsRealmProxy) obj;
        String path = this.proxyState.getRealm$realm().getPath();
        String path2 = warrantyLineItemsRealmProxy.proxyState.getRealm$realm().getPath();
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        String name = this.proxyState.getRow$realm().getTable().getName();
        String name2 = warrantyLineItemsRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (name == null ? name2 != null : !name.equals(name2)) {
            return false;
        }
        return this.proxyState.getRow$realm().getIndex() == warrantyLineItemsRealmProxy.proxyState.getRow$realm().getIndex();
    }

    /**
     * Matches the class_WarrantyLineItems name looked up in validateTable.
     */
    public static String getTableName()
    {
        return "class_WarrantyLineItems";
    }
}
