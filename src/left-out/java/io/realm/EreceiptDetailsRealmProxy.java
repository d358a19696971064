/*
 * Maps the EreceiptDetails model onto one Realm table row. Each realmGet$/realmSet$ accessor reads
 * or writes a single column of the row held in proxyState, using column indices resolved once into
 * EreceiptDetailsColumnInfo. Static helpers do the rest of the work: they create and check the
 * table schema, turn JSON into managed objects, copy or upsert unmanaged object graphs (recursing
 * into LineItem and Store through their own proxies), bulk-insert by row index, and build
 * depth-limited unmanaged copies. receiptNumber is the primary key: every create path locates rows
 * by it, and it can't be changed once the row exists.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.EreceiptDetails;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.Store;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EreceiptDetailsRealmProxy extends EreceiptDetails
    implements RealmObjectProxy, EreceiptDetailsRealmProxyInterface {

    /**
     * Holds the column index of each of the 15 persisted fields in the current table. Accessors
     * address columns by number instead of looking names up on every read or write. If the table's
     * layout differed from these indices, every accessor would read or write the wrong column.
     */
    static final class EreceiptDetailsColumnInfo extends ColumnInfo {
        long lineItemsIndex;
        long orderTotalIndex;
        long receiptImageIndex;
        long receiptNumberIndex;
        long saleDateIndex;
        long statusIndex;
        long storeIndex;
        long saleDateDBIndex;
        long isDetailsFetchedIndex;
        long transactionIdIndex;
        long registerNumberIndex;
        long jobNameIndex;
        long orderNumberIndex;
        long orderIdIndex;
        long purchaserIdIndex;

        /**
         * Resolves the indices from an existing table by column name, passing the expected field
         * type with each name. The 15 given to super equals the number of addColumnDetails calls
         * below, so adding a field means changing both.
         */
        EreceiptDetailsColumnInfo(SharedRealm realm, Table table) {
            super(15);
            this.lineItemsIndex = this.addColumnDetails(table, "lineItems", RealmFieldType.LIST);
            this.orderTotalIndex = this.addColumnDetails(table, "orderTotal", RealmFieldType.DOUBLE);
            this.receiptImageIndex = this.addColumnDetails(table, "receiptImage", RealmFieldType.STRING);
            this.receiptNumberIndex = this.addColumnDetails(table, "receiptNumber", RealmFieldType.STRING);
            this.saleDateIndex = this.addColumnDetails(table, "saleDate", RealmFieldType.STRING);
            this.statusIndex = this.addColumnDetails(table, "status", RealmFieldType.STRING);
            // store is a single link to a Store row and lineItems a list of links to LineItem
            // rows. The other thirteen columns hold plain values.
            this.storeIndex = this.addColumnDetails(table, "store", RealmFieldType.OBJECT);
            this.saleDateDBIndex = this.addColumnDetails(table, "saleDateDB", RealmFieldType.DATE);
            this.isDetailsFetchedIndex = this.addColumnDetails(table, "isDetailsFetched", RealmFieldType.BOOLEAN);
            this.transactionIdIndex = this.addColumnDetails(table, "transactionId", RealmFieldType.STRING);
            this.registerNumberIndex = this.addColumnDetails(table, "registerNumber", RealmFieldType.STRING);
            this.jobNameIndex = this.addColumnDetails(table, "jobName", RealmFieldType.STRING);
            this.orderNumberIndex = this.addColumnDetails(table, "orderNumber", RealmFieldType.STRING);
            this.orderIdIndex = this.addColumnDetails(table, "orderId", RealmFieldType.STRING);
            this.purchaserIdIndex = this.addColumnDetails(table, "purchaserId", RealmFieldType.STRING);
        }

        /**
         * Copy constructor. The base class takes the mutability flag, then copy(src, this)
         * duplicates every index so the new instance addresses the same columns.
         */
        EreceiptDetailsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EreceiptDetailsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EreceiptDetailsColumnInfo src = (EreceiptDetailsColumnInfo) rawSrc;
            final EreceiptDetailsColumnInfo dst = (EreceiptDetailsColumnInfo) rawDst;
            dst.lineItemsIndex = src.lineItemsIndex;
            dst.orderTotalIndex = src.orderTotalIndex;
            dst.receiptImageIndex = src.receiptImageIndex;
            dst.receiptNumberIndex = src.receiptNumberIndex;
            dst.saleDateIndex = src.saleDateIndex;
            dst.statusIndex = src.statusIndex;
            dst.storeIndex = src.storeIndex;
            dst.saleDateDBIndex = src.saleDateDBIndex;
            dst.isDetailsFetchedIndex = src.isDetailsFetchedIndex;
            dst.transactionIdIndex = src.transactionIdIndex;
            dst.registerNumberIndex = src.registerNumberIndex;
            dst.jobNameIndex = src.jobNameIndex;
            dst.orderNumberIndex = src.orderNumberIndex;
            dst.orderIdIndex = src.orderIdIndex;
            dst.purchaserIdIndex = src.purchaserIdIndex;
        }
    }

    /**
     * Column indices for this object's table, set by realm$injectObjectContext from the shared
     * object context.
     */
    private EreceiptDetailsColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row and tracks whether construction has finished. It is
     * null until realm$injectObjectContext runs, and almost every method below dereferences it.
     */
    private ProxyState<EreceiptDetails> proxyState;
    /**
     * Lazily built wrapper around the row's lineItems link list, returned again by later
     * realmGet$lineItems calls.
     */
    private RealmList<LineItem> lineItemsRealmList;
    /**
     * Persisted field names in schema order. The list is wrapped unmodifiable because
     * getFieldNames hands out this one shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("lineItems");
        fieldNames.add("orderTotal");
        fieldNames.add("receiptImage");
        fieldNames.add("receiptNumber");
        fieldNames.add("saleDate");
        fieldNames.add("status");
        fieldNames.add("store");
        fieldNames.add("saleDateDB");
        fieldNames.add("isDetailsFetched");
        fieldNames.add("transactionId");
        fieldNames.add("registerNumber");
        fieldNames.add("jobName");
        fieldNames.add("orderNumber");
        fieldNames.add("orderId");
        fieldNames.add("purchaserId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already hold the state set by realm$injectObjectContext when this body runs,
     * or this line throws NullPointerException. Marking construction finished moves every setter
     * from its under-construction branch, where values are written as defaults, to its normal
     * branch.
     */
    EreceiptDetailsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires that the context's column info was built for EreceiptDetails. Any
        // other ColumnInfo subclass fails here.
        this.columnInfo = (EreceiptDetailsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EreceiptDetails>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These two settings decide whether the setters, while construction is still in progress,
        // store the values assigned by the model's own field initializers or ignore them.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public RealmList<LineItem> realmGet$lineItems() {
        // Fails fast, before touching the row, if the owning Realm can no longer be used.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (lineItemsRealmList != null) {
            return lineItemsRealmList;
        } else {
            // The first call wraps the row's native link list. Later calls return the same
            // RealmList, so changes made through either reference show in the stored list.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.lineItemsIndex);
            lineItemsRealmList = new RealmList<LineItem>(LineItem.class, linkView, proxyState.getRealm$realm());
            return lineItemsRealmList;
        }
    }

    /**
     * Replaces the whole lineItems link list. During construction, a default list is dropped when
     * defaults are off or the field is excluded because a caller will fill it. Otherwise an
     * unmanaged list is rebuilt with its unmanaged items copied into this Realm. Unlike the plain
     * setters, this branch does not return: it falls through to the normal path, which clears the
     * links and adds each element's row index.
     */
    public void realmSet$lineItems(RealmList<LineItem> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("lineItems")) {
                return;
            }
            // Only an unmanaged list needs conversion, because a managed list's items already have
            // rows. Items that are already managed are kept as they are. The rest are persisted
            // with copyToRealm so they get row indices to link to.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<LineItem> original = value;
                value = new RealmList<LineItem>();
                for (LineItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // The clear runs before the null check, so passing null empties the stored list instead of
        // leaving it unchanged.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.lineItemsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Every element must be managed, valid and from this same Realm instance. The first
        // element that fails throws, and by then the list has been cleared and any earlier
        // elements re-added, so a failure midway leaves a partly rebuilt list.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link list stores target row indices, so only the row index of each element is
            // added, not the object.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    public Double realmGet$orderTotal() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.orderTotalIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.orderTotalIndex);
    }

    /**
     * Two-phase setter. During construction the value comes from the model's field initializer: it
     * is written only when defaults are accepted, through the table with a trailing true that
     * flags it as a default, and the method returns there. Plain fields like this one do not
     * consult excludeFields; only the link setters do. After construction the normal path writes
     * to the row.
     */
    public void realmSet$orderTotal(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null becomes a column null rather than 0.0, keeping a missing total distinct
                // from a zero total.
                row.getTable().setNull(columnInfo.orderTotalIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.orderTotalIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction, writes go through the row after the Realm validity check, so a
        // closed or unusable Realm throws before anything is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderTotalIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.orderTotalIndex, (double) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$receiptImage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.receiptImageIndex);
    }

    /**
     * Same two-phase pattern as orderTotal: construction-time writes are default-flagged table
     * writes gated by acceptDefaultValue, and later writes go to the row. Null clears the column.
     */
    public void realmSet$receiptImage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.receiptImageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.receiptImageIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.receiptImageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.receiptImageIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$receiptNumber() {
        // Reads the primary key column; it is the value every lookup by key in this class searches
        // for.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.receiptNumberIndex);
    }

    /**
     * receiptNumber is the primary key and is fixed when the row is created, because
     * createObjectInternal receives it. A construction-time default is therefore dropped silently.
     */
    public void realmSet$receiptNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Any call after construction throws, even if the new value equals the current one: the
        // check is on the call, not the value.
        throw new RealmException("Primary key field 'receiptNumber' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$saleDate() {
        // saleDate holds a string form, while saleDateDB holds a Date. The two columns are written
        // independently, and nothing in this class keeps them in agreement.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.saleDateIndex);
    }

    /**
     * Two-phase setter for the string saleDate, with the same default gating and null handling as
     * receiptImage.
     */
    public void realmSet$saleDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.saleDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.saleDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.saleDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.saleDateIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$status() {
        // status is read like the other nullable string columns; an unset column gives null.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    /**
     * Two-phase setter for status: default writes are gated by acceptDefaultValue, and null clears
     * the column.
     */
    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.statusIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.statusIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.statusIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public Store realmGet$store() {
        // Returns null when the link is empty. Otherwise it asks the Realm for a Store object
        // backed by the linked row index, with no excluded fields.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.storeIndex)) {
            return null;
        }

        return proxyState.getRealm$realm().get(Store.class, proxyState.getRow$realm().getLink(columnInfo.storeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Links one Store row. During construction, a default Store is skipped when defaults are off
     * or the field is excluded; an unmanaged default is first persisted, then linked with a
     * default-flagged write. After construction, the value must already be managed, valid and in
     * this Realm, because only its row index is stored.
     */
    public void realmSet$store(Store value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("store")) {
                return;
            }
            // copyToRealm gives the unmanaged Store a row of its own so its index can be linked.
            // The returned managed object replaces value.
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            // Null only clears the link; the Store row that was linked stays in its table.
            if (value == null) {
                row.nullifyLink(columnInfo.storeIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // This compares Realm instances by identity, so a Store from another instance is
                // rejected even if that instance is open on the same file.
                if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.storeIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.storeIndex);
            return;
        }
        // Outside construction, an unmanaged Store is not copied in. It throws instead, as does a
        // deleted or otherwise invalid one.
        if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the target row index in the link column of this row.
        proxyState.getRow$realm().setLink(columnInfo.storeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public Date realmGet$saleDateDB() {
        // The Date column is nullable; a null column returns null instead of a Date.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.saleDateDBIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.saleDateDBIndex);
    }

    /**
     * Two-phase setter for saleDateDB. Null clears the column, and a Date is stored as a
     * timestamp.
     */
    public void realmSet$saleDateDB(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.saleDateDBIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.saleDateDBIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.saleDateDBIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.saleDateDBIndex, (java.util.Date) value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isDetailsFetched() {
        // The primitive boolean column is not nullable (validateTable insists on this), so the
        // value is returned directly with no null check.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isDetailsFetchedIndex);
    }

    /**
     * A primitive has no null case, so both branches write the value directly. The construction
     * branch still respects acceptDefaultValue.
     */
    public void realmSet$isDetailsFetched(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isDetailsFetchedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isDetailsFetchedIndex, (boolean) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$transactionId() {
        // transactionId is read like the other optional strings.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.transactionIdIndex);
    }

    /**
     * Two-phase setter for transactionId; null clears the column in both phases.
     */
    public void realmSet$transactionId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.transactionIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.transactionIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.transactionIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.transactionIdIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$registerNumber() {
        // Returns registerNumber as stored, null if unset.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.registerNumberIndex);
    }

    /**
     * Two-phase setter for registerNumber, following the same default and null rules as the other
     * string fields.
     */
    public void realmSet$registerNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.registerNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.registerNumberIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.registerNumberIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.registerNumberIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$jobName() {
        // Returns jobName as stored, null if unset.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.jobNameIndex);
    }

    /**
     * Two-phase setter for jobName; construction-time writes are default-flagged, later ones go to
     * the row.
     */
    public void realmSet$jobName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.jobNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.jobNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jobNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.jobNameIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$orderNumber() {
        // orderNumber is a plain string column, not a key, so unlike receiptNumber it can change
        // at any time.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orderNumberIndex);
    }

    /**
     * Two-phase setter for orderNumber; null clears the column.
     */
    public void realmSet$orderNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderNumberIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderNumberIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderNumberIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$orderId() {
        // Returns orderId as stored, null if unset.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orderIdIndex);
    }

    /**
     * Two-phase setter for orderId. No uniqueness is enforced, since only receiptNumber is the
     * primary key.
     */
    public void realmSet$orderId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orderIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orderIdIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$purchaserId() {
        // Returns purchaserId as stored, null if unset.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.purchaserIdIndex);
    }

    /**
     * Two-phase setter for purchaserId, the last of the optional string fields.
     */
    public void realmSet$purchaserId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.purchaserIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.purchaserIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.purchaserIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.purchaserIdIndex, (String) value);
        }
    }

    /**
     * Returns the EreceiptDetails schema, creating it if absent. The flags after each type read
     * primary key, indexed, required: receiptNumber is the primary key and indexed but nullable,
     * isDetailsFetched is required, and every other plain field is optional.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // The early return means a second call returns the existing schema instead of creating a
        // duplicate class.
        if (realmSchema.contains("EreceiptDetails")) {
            return realmSchema.get("EreceiptDetails");
        }
        RealmObjectSchema realmObjectSchema = realmSchema.create("EreceiptDetails");
        // LineItem's schema must exist before the list field is added, because add takes the
        // target schema object returned by get.
        if (!realmSchema.contains("LineItem")) {
            LineItemRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("lineItems", RealmFieldType.LIST, realmSchema.get("LineItem"));
        realmObjectSchema.add("orderTotal", RealmFieldType.DOUBLE, false, false, false);
        realmObjectSchema.add("receiptImage", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("receiptNumber", RealmFieldType.STRING, true, true, false);
        realmObjectSchema.add("saleDate", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("status", RealmFieldType.STRING, false, false, false);
        // The same rule applies to the Store link: its schema is created first when missing.
        if (!realmSchema.contains("Store")) {
            StoreRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("store", RealmFieldType.OBJECT, realmSchema.get("Store"));
        realmObjectSchema.add("saleDateDB", RealmFieldType.DATE, false, false, false);
        realmObjectSchema.add("isDetailsFetched", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("transactionId", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("registerNumber", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("jobName", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("orderNumber", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("orderId", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("purchaserId", RealmFieldType.STRING, false, false, false);
        return realmObjectSchema;
    }

    /**
     * Checks an existing file's EreceiptDetails table against this model and returns its resolved
     * column indices. Any mismatch throws RealmMigrationNeededException with the file path and the
     * field at fault. The checks run in schema order, so only the first problem found is reported.
     */
    public static EreceiptDetailsColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_EreceiptDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'EreceiptDetails' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_EreceiptDetails");
        final long columnCount = table.getColumnCount();
        // Fewer than 15 columns always fails. More than 15 fails unless allowExtraColumns is set,
        // in which case the count is only logged; for example, 16 columns with allowExtraColumns
        // true passes this step, while 14 never does.
        if (columnCount != 15) {
            if (columnCount < 15) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 15 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 15 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 15 but was " + columnCount);
            }
        }
        // Name-to-type map for the per-field checks below, so a missing column is reported by name
        // rather than by index.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks because the primary-key, nullability
        // and link-target tests need them.
        final EreceiptDetailsColumnInfo columnInfo = new EreceiptDetailsColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must sit on receiptNumber. A key on any other
        // column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'receiptNumber' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.getPrimaryKey() != columnInfo.receiptNumberIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field receiptNumber");
        }

        if (!columnTypes.containsKey("lineItems")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lineItems'");
        }
        // lineItems must be a LIST column whose link target has the same schema as class_LineItem,
        // and that table must exist.
        if (columnTypes.get("lineItems") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'LineItem' for field 'lineItems'");
        }
        if (!sharedRealm.hasTable("class_LineItem")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_LineItem' for field 'lineItems'");
        }
        Table table_9 = sharedRealm.getTable("class_LineItem");
        if (!table.getLinkTarget(columnInfo.lineItemsIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'lineItems': '" + table.getLinkTarget(columnInfo.lineItemsIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }
        if (!columnTypes.containsKey("orderTotal")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderTotal' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderTotal") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Double' for field 'orderTotal' in existing Realm file.");
        }
        // orderTotal maps to a boxed Double, so its column must accept null.
        if (!table.isColumnNullable(columnInfo.orderTotalIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orderTotal' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'orderTotal' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("receiptImage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'receiptImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("receiptImage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'receiptImage' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.receiptImageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'receiptImage' is required. Either set @Required to field 'receiptImage' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("receiptNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'receiptNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("receiptNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'receiptNumber' in existing Realm file.");
        }
        // The primary key column must be nullable, matching a String key without a required flag,
        // and it must also carry a search index.
        if (!table.isColumnNullable(columnInfo.receiptNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'receiptNumber' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("receiptNumber"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'receiptNumber' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("saleDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'saleDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("saleDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'saleDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.saleDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'saleDate' is required. Either set @Required to field 'saleDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("store")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'store' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // store must be an OBJECT link column, and its target must have the same schema as
        // class_Store.
        if (columnTypes.get("store") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Store' for field 'store'");
        }
        if (!sharedRealm.hasTable("class_Store")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Store' for field 'store'");
        }
        Table table_10 = sharedRealm.getTable("class_Store");
        if (!table.getLinkTarget(columnInfo.storeIndex).hasSameSchema(table_10)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'store': '" + table.getLinkTarget(columnInfo.storeIndex).getName() + "' expected - was '" + table_10.getName() + "'");
        }
        if (!columnTypes.containsKey("saleDateDB")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'saleDateDB' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("saleDateDB") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'saleDateDB' in existing Realm file.");
        }
        // saleDateDB maps to a nullable Date, so its column must accept null.
        if (!table.isColumnNullable(columnInfo.saleDateDBIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'saleDateDB' is required. Either set @Required to field 'saleDateDB' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isDetailsFetched")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isDetailsFetched' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isDetailsFetched") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isDetailsFetched' in existing Realm file.");
        }
        // This test is reversed: the primitive boolean column must not be nullable, so a nullable
        // column fails here.
        if (table.isColumnNullable(columnInfo.isDetailsFetchedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isDetailsFetched' does support null values in the existing Realm file. Use corresponding boxed type for field 'isDetailsFetched' or migrate using RealmObjectSchema.setNullable().");
        }
        // The remaining string fields each pass three checks in turn: the column exists, its type
        // is STRING, and it is nullable.
        if (!columnTypes.containsKey("transactionId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'transactionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("transactionId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'transactionId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.transactionIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'transactionId' is required. Either set @Required to field 'transactionId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("registerNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'registerNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("registerNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'registerNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.registerNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'registerNumber' is required. Either set @Required to field 'registerNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("jobName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'jobName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("jobName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'jobName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.jobNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'jobName' is required. Either set @Required to field 'jobName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("orderNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'orderNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.orderNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orderNumber' is required. Either set @Required to field 'orderNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("orderId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'orderId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.orderIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orderId' is required. Either set @Required to field 'orderId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("purchaserId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'purchaserId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("purchaserId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'purchaserId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.purchaserIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'purchaserId' is required. Either set @Required to field 'purchaserId' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check has passed; the returned indices are what the accessors
        // use.
        return columnInfo;
    }

    /**
     * Internal table name: the class name with a class_ prefix, the same name validateTable looks
     * up.
     */
    public static String getTableName() {
        return "class_EreceiptDetails";
    }

    /**
     * Returns the shared unmodifiable list; callers get a view and can't change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates or updates a managed EreceiptDetails from a JSONObject. With update set, it first
     * looks for a row with the JSON's receiptNumber and wraps that row; otherwise it creates one
     * with that key. It then applies every key present in the JSON through the setters, recursing
     * into LineItem and Store. Absent keys leave a field alone, and a JSON null clears it.
     */
    @SuppressWarnings("cast")
    public static EreceiptDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Names the link fields the JSON will set, so their default values are not written while
        // the new object is being constructed.
        final List<String> excludeFields = new ArrayList<String>(2);
        EreceiptDetails obj = null;
        if (update) {
            Table table = realm.getTable(EreceiptDetails.class);
            final long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for a JSON null and for a missing key, so without
            // receiptNumber this lookup targets the row whose key is null.
            if (json.isNull("receiptNumber")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("receiptNumber"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The object context is set so the proxy constructor attaches to the found row.
                // The finally block clears it even if construction throws, so no later
                // construction picks up this row by mistake.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are off for an existing row, so its current values stay until the
                    // JSON overwrites them.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(EreceiptDetails.class), false, Collections.<String> emptyList());
                    obj = new io.realm.EreceiptDetailsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key.
        if (obj == null) {
            if (json.has("lineItems")) {
                excludeFields.add("lineItems");
            }
            if (json.has("store")) {
                excludeFields.add("store");
            }
            // Unlike the lookup above, a missing receiptNumber key is an error here. An explicit
            // null creates the row with a null key.
            if (json.has("receiptNumber")) {
                if (json.isNull("receiptNumber")) {
                    // true accepts default values, so fields absent from the JSON get the model's
                    // initial values, except the excluded link fields.
                    obj = (io.realm.EreceiptDetailsRealmProxy) realm.createObjectInternal(EreceiptDetails.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.EreceiptDetailsRealmProxy) realm.createObjectInternal(EreceiptDetails.class, json.getString("receiptNumber"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'receiptNumber'.");
            }
        }
        // An existing list is cleared and refilled, so the JSON array replaces the items rather
        // than appending to them. Each element is created or updated through LineItemRealmProxy
        // with the same update flag.
        if (json.has("lineItems")) {
            // JSON null goes through realmSet$lineItems(null), which leaves the link list empty.
            if (json.isNull("lineItems")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$lineItems(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmGet$lineItems().clear();
                JSONArray array = json.getJSONArray("lineItems");
                for (int i = 0; i < array.length(); i++) {
                    LineItem item = LineItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((EreceiptDetailsRealmProxyInterface) obj).realmGet$lineItems().add(item);
                }
            }
        }
        // orderTotal is read as a double; an explicit null stores a column null, not 0.0.
        if (json.has("orderTotal")) {
            if (json.isNull("orderTotal")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderTotal(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderTotal((double) json.getDouble("orderTotal"));
            }
        }
        // String fields follow the same rule: an absent key leaves the field as is, null clears
        // it, and any other value is stored as read by getString.
        if (json.has("receiptImage")) {
            if (json.isNull("receiptImage")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$receiptImage(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$receiptImage((String) json.getString("receiptImage"));
            }
        }
        if (json.has("saleDate")) {
            if (json.isNull("saleDate")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDate(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDate((String) json.getString("saleDate"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("store")) {
            if (json.isNull("store")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$store(null);
            } else {
                // The nested object is itself created or updated, then linked; JSON null unlinks
                // instead.
                Store storeObj = StoreRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("store"), update);
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$store(storeObj);
            }
        }
        if (json.has("saleDateDB")) {
            if (json.isNull("saleDateDB")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDateDB(null);
            } else {
                // saleDateDB accepts either a string, parsed by JsonUtils.stringToDate, or a
                // number taken as epoch milliseconds; for example, 0 becomes the Date at the
                // epoch.
                Object timestamp = json.get("saleDateDB");
                if (timestamp instanceof String) {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDateDB(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDateDB(new Date(json.getLong("saleDateDB")));
                }
            }
        }
        if (json.has("isDetailsFetched")) {
            // The primitive column can't hold null, so an explicit null is rejected with
            // IllegalArgumentException.
            if (json.isNull("isDetailsFetched")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDetailsFetched' to null.");
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$isDetailsFetched((boolean) json.getBoolean("isDetailsFetched"));
            }
        }
        // The rest of the string fields apply the same absent, null or value rule, one key at a
        // time.
        if (json.has("transactionId")) {
            if (json.isNull("transactionId")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$transactionId(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$transactionId((String) json.getString("transactionId"));
            }
        }
        if (json.has("registerNumber")) {
            if (json.isNull("registerNumber")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$registerNumber(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$registerNumber((String) json.getString("registerNumber"));
            }
        }
        if (json.has("jobName")) {
            if (json.isNull("jobName")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$jobName(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$jobName((String) json.getString("jobName"));
            }
        }
        if (json.has("orderNumber")) {
            if (json.isNull("orderNumber")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderNumber(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderNumber((String) json.getString("orderNumber"));
            }
        }
        if (json.has("orderId")) {
            if (json.isNull("orderId")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderId(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderId((String) json.getString("orderId"));
            }
        }
        if (json.has("purchaserId")) {
            if (json.isNull("purchaserId")) {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$purchaserId(null);
            } else {
                ((EreceiptDetailsRealmProxyInterface) obj).realmSet$purchaserId((String) json.getString("purchaserId"));
            }
        }
        // receiptNumber never passes through its setter here; it was fixed when the row was found
        // or created.
        return obj;
    }

    /**
     * Streams one JSON object into a plain, unmanaged EreceiptDetails, then persists it with
     * copyToRealm. Because obj is not a proxy, the interface calls reach the model's own setters,
     * so receiptNumber can be set here. The key must appear, even as null, or the method throws
     * once the whole object has been read.
     */
    @SuppressWarnings("cast")
    public static EreceiptDetails createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Unmanaged holder: nothing is written to the Realm until the final copyToRealm.
        EreceiptDetails obj = new EreceiptDetails();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("lineItems")) {
                // skipValue consumes the null token so the reader moves on to the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$lineItems(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$lineItems(new RealmList<LineItem>());
                    // A fresh list is attached first, then each array element is read as a
                    // LineItem and appended through the getter, which returns the attached list.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each nested object is consumed from the same reader, so the array is
                        // read in a single pass.
                        LineItem item = LineItemRealmProxy.createUsingJsonStream(realm, reader);
                        ((EreceiptDetailsRealmProxyInterface) obj).realmGet$lineItems().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("orderTotal")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderTotal(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderTotal((double) reader.nextDouble());
                }
            } else if (name.equals("receiptImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$receiptImage(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$receiptImage((String) reader.nextString());
                }
            } else if (name.equals("receiptNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$receiptNumber(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$receiptNumber((String) reader.nextString());
                }
                // The flag is set for a null key too; only a key that never appears fails below.
                jsonHasPrimaryKey = true;
            } else if (name.equals("saleDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDate(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDate((String) reader.nextString());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("store")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$store(null);
                } else {
                    // The nested Store is parsed from the same reader position, then linked.
                    Store storeObj = StoreRealmProxy.createUsingJsonStream(realm, reader);
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$store(storeObj);
                }
            } else if (name.equals("saleDateDB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDateDB(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numbers are epoch milliseconds. Only values above -1 are stored, so 0 sets
                    // the epoch, while -5 is consumed and leaves the field unset. Any other token
                    // is read as a string and parsed.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDateDB(new Date(timestamp));
                    }
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$saleDateDB((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("isDetailsFetched")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, though parsing stops at this point
                    // anyway.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDetailsFetched' to null.");
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$isDetailsFetched((boolean) reader.nextBoolean());
                }
            } else if (name.equals("transactionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$transactionId(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$transactionId((String) reader.nextString());
                }
            } else if (name.equals("registerNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$registerNumber(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$registerNumber((String) reader.nextString());
                }
            } else if (name.equals("jobName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$jobName(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$jobName((String) reader.nextString());
                }
            } else if (name.equals("orderNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderNumber(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderNumber((String) reader.nextString());
                }
            } else if (name.equals("orderId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderId(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$orderId((String) reader.nextString());
                }
            } else if (name.equals("purchaserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$purchaserId(null);
                } else {
                    ((EreceiptDetailsRealmProxyInterface) obj).realmSet$purchaserId((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects and arrays.
                reader.skipValue();
            }
        }
        // endObject requires that every value of this object has been consumed.
        reader.endObject();
        // The key check waits until the whole object is read, because the key may come after other
        // fields.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'receiptNumber'.");
        }
        // Persists the unmanaged graph and returns the managed result.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed EreceiptDetails for object in realm. A proxy from the same file comes back
     * as it is; one owned by another thread is rejected. The cache maps source objects to managed
     * results, so shared references and cycles resolve to one row. With update set, a row with the
     * same receiptNumber is overwritten by update(); otherwise copy() creates a new row.
     */
    public static EreceiptDetails copyOrUpdate(Realm realm, EreceiptDetails object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // Threads are compared by threadId. The check applies only to proxies that have a
            // Realm; an unmanaged object skips it.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // The same path means the same Realm file, so the object is already stored and needs
            // no copy, even if it was opened through a different instance.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled in this operation returns its earlier managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EreceiptDetails) cachedRealmObject;
        }

        EreceiptDetails realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(EreceiptDetails.class);
            final long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // The source's primary key decides which row, if any, is updated; a null key looks for
            // the row with a null key.
            Object value = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptNumber();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, (String) value);
            }
            // With no matching row, the call falls back to a plain copy even though update was
            // requested.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Defaults are off, so the existing row keeps its values until update()
                    // overwrites them. The context is cleared in finally so it can't leak into a
                    // later construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(EreceiptDetails.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.EreceiptDetailsRealmProxy();
                    // Cached before update() runs, so links back to this object from inside its
                    // own graph reuse this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // The update flag passed to copy is still the caller's, so linked LineItem and Store
        // objects may be updated even when this object is new.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's receiptNumber and copies every other field from the
     * source. It recurses into the line items and the store through their proxies with the same
     * update flag.
     */
    public static EreceiptDetails copy(Realm realm, EreceiptDetails newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EreceiptDetails) cachedRealmObject;
        }

        // Defaults are off, so the setters below are the only writers. The key is set here and is
        // not copied again.
        EreceiptDetails realmObject = realm.createObjectInternal(EreceiptDetails.class, ((EreceiptDetailsRealmProxyInterface) newObject).realmGet$receiptNumber(), false, Collections.<String>emptyList());
        // Cached immediately, before any link is followed, so a LineItem or Store that links back
        // to this object finds this row instead of copying it again.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        EreceiptDetailsRealmProxyInterface realmObjectSource = (EreceiptDetailsRealmProxyInterface) newObject;
        EreceiptDetailsRealmProxyInterface realmObjectCopy = (EreceiptDetailsRealmProxyInterface) realmObject;

        RealmList<LineItem> lineItemsList = ((EreceiptDetailsRealmProxyInterface) newObject).realmGet$lineItems();
        // A null source list leaves the new row's list empty. Otherwise the items keep their
        // order, each taken from the cache or copied or updated.
        if (lineItemsList != null) {
            RealmList<LineItem> lineItemsRealmList = ((EreceiptDetailsRealmProxyInterface) realmObject).realmGet$lineItems();
            for (int i = 0; i < lineItemsList.size(); i++) {
                LineItem lineItemsItem = lineItemsList.get(i);
                LineItem cachelineItems = (LineItem) cache.get(lineItemsItem);
                if (cachelineItems != null) {
                    lineItemsRealmList.add(cachelineItems);
                } else {
                    lineItemsRealmList.add(LineItemRealmProxy.copyOrUpdate(realm, lineItemsList.get(i), update, cache));
                }
            }
        }
        realmObjectCopy.realmSet$orderTotal(realmObjectSource.realmGet$orderTotal());
        realmObjectCopy.realmSet$receiptImage(realmObjectSource.realmGet$receiptImage());
        realmObjectCopy.realmSet$saleDate(realmObjectSource.realmGet$saleDate());
        realmObjectCopy.realmSet$status(realmObjectSource.realmGet$status());
        // A Store already handled in this operation is linked directly; otherwise it is copied or
        // updated first.
        Store storeObj = realmObjectSource.realmGet$store();
        if (storeObj != null) {
            Store cachestore = (Store) cache.get(storeObj);
            if (cachestore != null) {
                realmObjectCopy.realmSet$store(cachestore);
            } else {
                realmObjectCopy.realmSet$store(StoreRealmProxy.copyOrUpdate(realm, storeObj, update, cache));
            }
        } else {
            // A null source store leaves this row without a link.
            realmObjectCopy.realmSet$store(null);
        }
        realmObjectCopy.realmSet$saleDateDB(realmObjectSource.realmGet$saleDateDB());
        // The primitive boolean is always copied; it has no unset state.
        realmObjectCopy.realmSet$isDetailsFetched(realmObjectSource.realmGet$isDetailsFetched());
        realmObjectCopy.realmSet$transactionId(realmObjectSource.realmGet$transactionId());
        realmObjectCopy.realmSet$registerNumber(realmObjectSource.realmGet$registerNumber());
        realmObjectCopy.realmSet$jobName(realmObjectSource.realmGet$jobName());
        realmObjectCopy.realmSet$orderNumber(realmObjectSource.realmGet$orderNumber());
        realmObjectCopy.realmSet$orderId(realmObjectSource.realmGet$orderId());
        realmObjectCopy.realmSet$purchaserId(realmObjectSource.realmGet$purchaserId());
        return realmObject;
    }

    /**
     * Writes object as a new row through direct native table calls and returns the row index; no
     * managed proxy is created. A proxy already in this Realm file just returns its own index. The
     * cache maps each written object to its row, so objects shared in the graph are inserted once.
     * A receiptNumber already present in the table throws.
     */
    public static long insert(Realm realm, EreceiptDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EreceiptDetails.class);
        // The native pointer and column info are fetched once and reused for every write below.
        long tableNativePtr = table.getNativePtr();
        EreceiptDetailsColumnInfo columnInfo = (EreceiptDetailsColumnInfo) realm.schema.getColumnInfo(EreceiptDetails.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptNumber();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // No row has this key, so a row is created with the key already set.
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm,table, primaryKeyValue);
        } else {
            // For an existing key this helper throws, so insert never overwrites a row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before links are followed, so a cycle back to this object reuses rowIndex.
        cache.put(object, rowIndex);
        RealmList<LineItem> lineItemsList = ((EreceiptDetailsRealmProxyInterface) object).realmGet$lineItems();
        if (lineItemsList != null) {
            // The new row's list starts empty, so items are only appended. Each item is inserted
            // unless the cache already holds its row index.
            long lineItemsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lineItemsIndex, rowIndex);
            for (LineItem linkedObject : lineItemsList) {
                Long cacheItemIndexlineItems = cache.get(linkedObject);
                if (cacheItemIndexlineItems == null) {
                    cacheItemIndexlineItems = LineItemRealmProxy.insert(realm, linkedObject, cache);
                }
                LinkView.nativeAdd(lineItemsNativeLinkViewPtr, cacheItemIndexlineItems);
            }
        }
        // Only non-null values are written; null fields keep the new row's initial content. The
        // final false marks each write as ordinary, not a default.
        Double valueorderTotal = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderTotal();
        if (valueorderTotal != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.orderTotalIndex, rowIndex, valueorderTotal, false);
        }
        String valuereceiptImage = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptImage();
        if (valuereceiptImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.receiptImageIndex, rowIndex, valuereceiptImage, false);
        }
        String valuesaleDate = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDate();
        if (valuesaleDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, valuesaleDate, false);
        }
        String valuestatus = ((EreceiptDetailsRealmProxyInterface) object).realmGet$status();
        if (valuestatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, valuestatus, false);
        }

        // A linked Store is inserted unless already cached, then its row index is stored in the
        // link column.
        Store storeObj = ((EreceiptDetailsRealmProxyInterface) object).realmGet$store();
        if (storeObj != null) {
            Long cachestore = cache.get(storeObj);
            if (cachestore == null) {
                cachestore = StoreRealmProxy.insert(realm, storeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.storeIndex, rowIndex, cachestore, false);
        }
        Date valuesaleDateDB = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDateDB();
        if (valuesaleDateDB != null) {
            // Dates are stored as timestamps from getTime(), which is epoch milliseconds.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.saleDateDBIndex, rowIndex, valuesaleDateDB.getTime(), false);
        }
        // The boolean is written unconditionally, since a primitive has no null state to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((EreceiptDetailsRealmProxyInterface) object).realmGet$isDetailsFetched(), false);
        String valuetransactionId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$transactionId();
        if (valuetransactionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, valuetransactionId, false);
        }
        String valueregisterNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$registerNumber();
        if (valueregisterNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, valueregisterNumber, false);
        }
        String valuejobName = ((EreceiptDetailsRealmProxyInterface) object).realmGet$jobName();
        if (valuejobName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jobNameIndex, rowIndex, valuejobName, false);
        }
        String valueorderNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderNumber();
        if (valueorderNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderNumberIndex, rowIndex, valueorderNumber, false);
        }
        String valueorderId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderId();
        if (valueorderId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, valueorderId, false);
        }
        String valuepurchaserId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$purchaserId();
        if (valuepurchaserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, valuepurchaserId, false);
        }
        // The returned index lets callers, such as a parent's list insert, link to this row.
        return rowIndex;
    }

    /**
     * Inserts many objects under the same rules as the single insert, sharing one table pointer,
     * one column info and one cache. Objects already in the cache, for example reached earlier as
     * a link, are skipped. Proxies already in this Realm are cached with their own index and
     * skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EreceiptDetails.class);
        long tableNativePtr = table.getNativePtr();
        EreceiptDetailsColumnInfo columnInfo = (EreceiptDetailsColumnInfo) realm.schema.getColumnInfo(EreceiptDetails.class);
        long pkColumnIndex = table.getPrimaryKey();
        EreceiptDetails object = null;
        while (objects.hasNext()) {
            // Every element must be an EreceiptDetails or the cast throws ClassCastException.
            object = (EreceiptDetails) objects.next();
            if(!cache.containsKey(object)) {
                // An object already stored in this file only needs its row index recorded for
                // later links.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptNumber();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm,table, primaryKeyValue);
                } else {
                    // A duplicate key throws here and ends the batch at this object.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before links are followed, for the same cycle reason as in the single
                // insert.
                cache.put(object, rowIndex);
                RealmList<LineItem> lineItemsList = ((EreceiptDetailsRealmProxyInterface) object).realmGet$lineItems();
                if (lineItemsList != null) {
                    long lineItemsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lineItemsIndex, rowIndex);
                    for (LineItem linkedObject : lineItemsList) {
                        Long cacheItemIndexlineItems = cache.get(linkedObject);
                        if (cacheItemIndexlineItems == null) {
                            cacheItemIndexlineItems = LineItemRealmProxy.insert(realm, linkedObject, cache);
                        }
                        LinkView.nativeAdd(lineItemsNativeLinkViewPtr, cacheItemIndexlineItems);
                    }
                }
                Double valueorderTotal = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderTotal();
                if (valueorderTotal != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.orderTotalIndex, rowIndex, valueorderTotal, false);
                }
                String valuereceiptImage = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptImage();
                if (valuereceiptImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.receiptImageIndex, rowIndex, valuereceiptImage, false);
                }
                String valuesaleDate = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDate();
                if (valuesaleDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, valuesaleDate, false);
                }
                String valuestatus = ((EreceiptDetailsRealmProxyInterface) object).realmGet$status();
                if (valuestatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, valuestatus, false);
                }

                // Links to the Store row found in the cache or newly inserted.
                Store storeObj = ((EreceiptDetailsRealmProxyInterface) object).realmGet$store();
                if (storeObj != null) {
                    Long cachestore = cache.get(storeObj);
                    if (cachestore == null) {
                        cachestore = StoreRealmProxy.insert(realm, storeObj, cache);
                    }
                    table.setLink(columnInfo.storeIndex, rowIndex, cachestore, false);
                }
                Date valuesaleDateDB = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDateDB();
                if (valuesaleDateDB != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.saleDateDBIndex, rowIndex, valuesaleDateDB.getTime(), false);
                }
                // The boolean is always written, as in the single insert.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((EreceiptDetailsRealmProxyInterface) object).realmGet$isDetailsFetched(), false);
                String valuetransactionId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$transactionId();
                if (valuetransactionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, valuetransactionId, false);
                }
                String valueregisterNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$registerNumber();
                if (valueregisterNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, valueregisterNumber, false);
                }
                String valuejobName = ((EreceiptDetailsRealmProxyInterface) object).realmGet$jobName();
                if (valuejobName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jobNameIndex, rowIndex, valuejobName, false);
                }
                String valueorderNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderNumber();
                if (valueorderNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderNumberIndex, rowIndex, valueorderNumber, false);
                }
                String valueorderId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderId();
                if (valueorderId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, valueorderId, false);
                }
                String valuepurchaserId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$purchaserId();
                if (valuepurchaserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, valuepurchaserId, false);
                }
            }
        }
    }

    /**
     * Upsert by receiptNumber through native writes: a matching row is reused, otherwise one is
     * created. Unlike insert, every field is written, nulls included, and the line-item list is
     * cleared first, so the row ends up mirroring object.
     */
    public static long insertOrUpdate(Realm realm, EreceiptDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EreceiptDetails.class);
        long tableNativePtr = table.getNativePtr();
        EreceiptDetailsColumnInfo columnInfo = (EreceiptDetailsColumnInfo) realm.schema.getColumnInfo(EreceiptDetails.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptNumber();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A match is not an error here; the existing row is overwritten field by field below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm,table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // Cleared even when the source list is null, so a null list leaves the stored list empty.
        long lineItemsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lineItemsIndex, rowIndex);
        LinkView.nativeClear(lineItemsNativeLinkViewPtr);
        RealmList<LineItem> lineItemsList = ((EreceiptDetailsRealmProxyInterface) object).realmGet$lineItems();
        if (lineItemsList != null) {
            for (LineItem linkedObject : lineItemsList) {
                Long cacheItemIndexlineItems = cache.get(linkedObject);
                if (cacheItemIndexlineItems == null) {
                    // Linked items are upserted too, so an existing LineItem row with the same key
                    // is updated rather than rejected.
                    cacheItemIndexlineItems = LineItemRealmProxy.insertOrUpdate(realm, linkedObject, cache);
                }
                LinkView.nativeAdd(lineItemsNativeLinkViewPtr, cacheItemIndexlineItems);
            }
        }
        Double valueorderTotal = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderTotal();
        if (valueorderTotal != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.orderTotalIndex, rowIndex, valueorderTotal, false);
        } else {
            // An explicit null write, so an old value on a reused row does not survive.
            Table.nativeSetNull(tableNativePtr, columnInfo.orderTotalIndex, rowIndex, false);
        }
        String valuereceiptImage = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptImage();
        if (valuereceiptImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.receiptImageIndex, rowIndex, valuereceiptImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.receiptImageIndex, rowIndex, false);
        }
        String valuesaleDate = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDate();
        if (valuesaleDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, valuesaleDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.saleDateIndex, rowIndex, false);
        }
        String valuestatus = ((EreceiptDetailsRealmProxyInterface) object).realmGet$status();
        if (valuestatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, valuestatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }

        Store storeObj = ((EreceiptDetailsRealmProxyInterface) object).realmGet$store();
        if (storeObj != null) {
            Long cachestore = cache.get(storeObj);
            if (cachestore == null) {
                cachestore = StoreRealmProxy.insertOrUpdate(realm, storeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.storeIndex, rowIndex, cachestore, false);
        } else {
            // A null store removes any old link on a reused row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.storeIndex, rowIndex);
        }
        Date valuesaleDateDB = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDateDB();
        if (valuesaleDateDB != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.saleDateDBIndex, rowIndex, valuesaleDateDB.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.saleDateDBIndex, rowIndex, false);
        }
        // The boolean is overwritten unconditionally, like every other field here.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((EreceiptDetailsRealmProxyInterface) object).realmGet$isDetailsFetched(), false);
        String valuetransactionId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$transactionId();
        if (valuetransactionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, valuetransactionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, false);
        }
        String valueregisterNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$registerNumber();
        if (valueregisterNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, valueregisterNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, false);
        }
        String valuejobName = ((EreceiptDetailsRealmProxyInterface) object).realmGet$jobName();
        if (valuejobName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jobNameIndex, rowIndex, valuejobName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jobNameIndex, rowIndex, false);
        }
        String valueorderNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderNumber();
        if (valueorderNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderNumberIndex, rowIndex, valueorderNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderNumberIndex, rowIndex, false);
        }
        String valueorderId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderId();
        if (valueorderId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, valueorderId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIdIndex, rowIndex, false);
        }
        String valuepurchaserId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$purchaserId();
        if (valuepurchaserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, valuepurchaserId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It shares one table, one column info and one cache, skips
     * objects already cached, and applies the same clear-then-write rules to each remaining
     * object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EreceiptDetails.class);
        long tableNativePtr = table.getNativePtr();
        EreceiptDetailsColumnInfo columnInfo = (EreceiptDetailsColumnInfo) realm.schema.getColumnInfo(EreceiptDetails.class);
        long pkColumnIndex = table.getPrimaryKey();
        EreceiptDetails object = null;
        while (objects.hasNext()) {
            object = (EreceiptDetails) objects.next();
            // Skipping cached objects means an object that appears twice in the iterator is
            // written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptNumber();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm,table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Each row's link list is cleared before its items are re-added, so repeated
                // upserts replace the list instead of growing it.
                long lineItemsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.lineItemsIndex, rowIndex);
                LinkView.nativeClear(lineItemsNativeLinkViewPtr);
                RealmList<LineItem> lineItemsList = ((EreceiptDetailsRealmProxyInterface) object).realmGet$lineItems();
                if (lineItemsList != null) {
                    for (LineItem linkedObject : lineItemsList) {
                        Long cacheItemIndexlineItems = cache.get(linkedObject);
                        if (cacheItemIndexlineItems == null) {
                            cacheItemIndexlineItems = LineItemRealmProxy.insertOrUpdate(realm, linkedObject, cache);
                        }
                        LinkView.nativeAdd(lineItemsNativeLinkViewPtr, cacheItemIndexlineItems);
                    }
                }
                Double valueorderTotal = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderTotal();
                if (valueorderTotal != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.orderTotalIndex, rowIndex, valueorderTotal, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderTotalIndex, rowIndex, false);
                }
                String valuereceiptImage = ((EreceiptDetailsRealmProxyInterface) object).realmGet$receiptImage();
                if (valuereceiptImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.receiptImageIndex, rowIndex, valuereceiptImage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.receiptImageIndex, rowIndex, false);
                }
                String valuesaleDate = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDate();
                if (valuesaleDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, valuesaleDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.saleDateIndex, rowIndex, false);
                }
                String valuestatus = ((EreceiptDetailsRealmProxyInterface) object).realmGet$status();
                if (valuestatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, valuestatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                }

                Store storeObj = ((EreceiptDetailsRealmProxyInterface) object).realmGet$store();
                if (storeObj != null) {
                    Long cachestore = cache.get(storeObj);
                    if (cachestore == null) {
                        cachestore = StoreRealmProxy.insertOrUpdate(realm, storeObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.storeIndex, rowIndex, cachestore, false);
                } else {
                    // A null store clears any link the reused row had.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.storeIndex, rowIndex);
                }
                Date valuesaleDateDB = ((EreceiptDetailsRealmProxyInterface) object).realmGet$saleDateDB();
                if (valuesaleDateDB != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.saleDateDBIndex, rowIndex, valuesaleDateDB.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.saleDateDBIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((EreceiptDetailsRealmProxyInterface) object).realmGet$isDetailsFetched(), false);
                String valuetransactionId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$transactionId();
                if (valuetransactionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, valuetransactionId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, false);
                }
                String valueregisterNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$registerNumber();
                if (valueregisterNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, valueregisterNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, false);
                }
                String valuejobName = ((EreceiptDetailsRealmProxyInterface) object).realmGet$jobName();
                if (valuejobName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jobNameIndex, rowIndex, valuejobName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.jobNameIndex, rowIndex, false);
                }
                String valueorderNumber = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderNumber();
                if (valueorderNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderNumberIndex, rowIndex, valueorderNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderNumberIndex, rowIndex, false);
                }
                String valueorderId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$orderId();
                if (valueorderId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, valueorderId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orderIdIndex, rowIndex, false);
                }
                String valuepurchaserId = ((EreceiptDetailsRealmProxyInterface) object).realmGet$purchaserId();
                if (valuepurchaserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, valuepurchaserId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy whose links are followed down to maxDepth levels, with realmObject
     * itself at currentDepth. A null input, or a depth past maxDepth, gives null. The cache keeps
     * one unmanaged object per managed one together with the smallest depth it was reached at, so
     * shared or cyclic references map to the same copy.
     */
    public static EreceiptDetails createDetachedCopy(EreceiptDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A first visit creates the copy and records the depth it was reached at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EreceiptDetails unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EreceiptDetails();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy reached earlier at the same or a smaller depth already has at least as
                // many levels filled, so it is returned as it is.
                return (EreceiptDetails)cachedObject.object;
            }
            // The copy was first reached deeper, so the same object is refilled from this
            // shallower depth to copy more levels. For example, with maxDepth 2, an object first
            // met at depth 2 and later at depth 1 is refilled at depth 1.
            unmanagedObject = (EreceiptDetails)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        EreceiptDetailsRealmProxyInterface unmanagedCopy = (EreceiptDetailsRealmProxyInterface) unmanagedObject;
        EreceiptDetailsRealmProxyInterface realmSource = (EreceiptDetailsRealmProxyInterface) realmObject;
        // At the depth limit the list becomes null, not empty. The store copy below also returns
        // null, since currentDepth + 1 exceeds maxDepth, so maxDepth 0 copies only the plain
        // fields.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$lineItems(null);
        } else {
            RealmList<LineItem> managedlineItemsList = realmSource.realmGet$lineItems();
            RealmList<LineItem> unmanagedlineItemsList = new RealmList<LineItem>();
            // The empty unmanaged list is attached before it is filled, so items are added through
            // the same reference.
            unmanagedCopy.realmSet$lineItems(unmanagedlineItemsList);
            int nextDepth = currentDepth + 1;
            int size = managedlineItemsList.size();
            for (int i = 0; i < size; i++) {
                // Items are copied one level deeper and share the same cache, so a LineItem
                // reached twice maps to one copy.
                LineItem item = LineItemRealmProxy.createDetachedCopy(managedlineItemsList.get(i), nextDepth, maxDepth, cache);
                unmanagedlineItemsList.add(item);
            }
        }
        unmanagedCopy.realmSet$orderTotal(realmSource.realmGet$orderTotal());
        unmanagedCopy.realmSet$receiptImage(realmSource.realmGet$receiptImage());
        // The key is copied onto the unmanaged object, whose setter allows it, unlike this
        // proxy's.
        unmanagedCopy.realmSet$receiptNumber(realmSource.realmGet$receiptNumber());
        unmanagedCopy.realmSet$saleDate(realmSource.realmGet$saleDate());
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());

        // Deep copy of store
        unmanagedCopy.realmSet$store(StoreRealmProxy.createDetachedCopy(realmSource.realmGet$store(), currentDepth + 1, maxDepth, cache));

        unmanagedCopy.realmSet$saleDateDB(realmSource.realmGet$saleDateDB());
        unmanagedCopy.realmSet$isDetailsFetched(realmSource.realmGet$isDetailsFetched());
        unmanagedCopy.realmSet$transactionId(realmSource.realmGet$transactionId());
        unmanagedCopy.realmSet$registerNumber(realmSource.realmGet$registerNumber());
        unmanagedCopy.realmSet$jobName(realmSource.realmGet$jobName());
        unmanagedCopy.realmSet$orderNumber(realmSource.realmGet$orderNumber());
        unmanagedCopy.realmSet$orderId(realmSource.realmGet$orderId());
        unmanagedCopy.realmSet$purchaserId(realmSource.realmGet$purchaserId());

        return unmanagedObject;
    }

    /**
     * Overwrites the managed realmObject with newObject's fields, except receiptNumber, which is
     * the value that matched them. The line-item list is cleared and rebuilt, and linked items and
     * the store are copied or updated with update true, reusing cache entries. Returns the same
     * realmObject.
     */
    static EreceiptDetails update(Realm realm, EreceiptDetails realmObject, EreceiptDetails newObject, Map<RealmModel, RealmObjectProxy> cache) {
        EreceiptDetailsRealmProxyInterface realmObjectTarget = (EreceiptDetailsRealmProxyInterface) realmObject;
        EreceiptDetailsRealmProxyInterface realmObjectSource = (EreceiptDetailsRealmProxyInterface) newObject;
        RealmList<LineItem> lineItemsList = realmObjectSource.realmGet$lineItems();
        RealmList<LineItem> lineItemsRealmList = realmObjectTarget.realmGet$lineItems();
        // Cleared before the null check, so a null source list leaves the target's list empty.
        lineItemsRealmList.clear();
        if (lineItemsList != null) {
            for (int i = 0; i < lineItemsList.size(); i++) {
                LineItem lineItemsItem = lineItemsList.get(i);
                LineItem cachelineItems = (LineItem) cache.get(lineItemsItem);
                if (cachelineItems != null) {
                    lineItemsRealmList.add(cachelineItems);
                } else {
                    // Items not yet handled are copied or updated into this Realm with update
                    // true, so an existing LineItem with the same key is overwritten.
                    lineItemsRealmList.add(LineItemRealmProxy.copyOrUpdate(realm, lineItemsList.get(i), true, cache));
                }
            }
        }
        realmObjectTarget.realmSet$orderTotal(realmObjectSource.realmGet$orderTotal());
        realmObjectTarget.realmSet$receiptImage(realmObjectSource.realmGet$receiptImage());
        realmObjectTarget.realmSet$saleDate(realmObjectSource.realmGet$saleDate());
        realmObjectTarget.realmSet$status(realmObjectSource.realmGet$status());
        Store storeObj = realmObjectSource.realmGet$store();
        if (storeObj != null) {
            Store cachestore = (Store) cache.get(storeObj);
            if (cachestore != null) {
                realmObjectTarget.realmSet$store(cachestore);
            } else {
                realmObjectTarget.realmSet$store(StoreRealmProxy.copyOrUpdate(realm, storeObj, true, cache));
            }
        } else {
            // A null source store removes the target's link.
            realmObjectTarget.realmSet$store(null);
        }
        realmObjectTarget.realmSet$saleDateDB(realmObjectSource.realmGet$saleDateDB());
        realmObjectTarget.realmSet$isDetailsFetched(realmObjectSource.realmGet$isDetailsFetched());
        realmObjectTarget.realmSet$transactionId(realmObjectSource.realmGet$transactionId());
        realmObjectTarget.realmSet$registerNumber(realmObjectSource.realmGet$registerNumber());
        realmObjectTarget.realmSet$jobName(realmObjectSource.realmGet$jobName());
        realmObjectTarget.realmSet$orderNumber(realmObjectSource.realmGet$orderNumber());
        realmObjectTarget.realmSet$orderId(realmObjectSource.realmGet$orderId());
        realmObjectTarget.realmSet$purchaserId(realmObjectSource.realmGet$purchaserId());
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // A deleted or otherwise invalid object gives this fixed text instead of throwing from the
        // getters below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EreceiptDetails = proxy[");
        stringBuilder.append("{lineItems:");
        // lineItems prints only its size and store only the word Store or null. For example, two
        // line items print as {lineItems:RealmList<LineItem>[2]}.
        stringBuilder.append("RealmList<LineItem>[").append(realmGet$lineItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderTotal:");
        stringBuilder.append(realmGet$orderTotal() != null ? realmGet$orderTotal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiptImage:");
        stringBuilder.append(realmGet$receiptImage() != null ? realmGet$receiptImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{receiptNumber:");
        stringBuilder.append(realmGet$receiptNumber() != null ? realmGet$receiptNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{saleDate:");
        stringBuilder.append(realmGet$saleDate() != null ? realmGet$saleDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{store:");
        stringBuilder.append(realmGet$store() != null ? "Store" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{saleDateDB:");
        stringBuilder.append(realmGet$saleDateDB() != null ? realmGet$saleDateDB() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDetailsFetched:");
        stringBuilder.append(realmGet$isDetailsFetched());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transactionId:");
        stringBuilder.append(realmGet$transactionId() != null ? realmGet$transactionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registerNumber:");
        stringBuilder.append(realmGet$registerNumber() != null ? realmGet$registerNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jobName:");
        stringBuilder.append(realmGet$jobName() != null ? realmGet$jobName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderNumber:");
        stringBuilder.append(realmGet$orderNumber() != null ? realmGet$orderNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderId:");
        stringBuilder.append(realmGet$orderId() != null ? realmGet$orderId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaserId:");
        stringBuilder.append(realmGet$purchaserId() != null ? realmGet$purchaserId() : "null");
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
        // The hash combines realm path, table name and row index with 17 and 31, matching equals,
        // so two proxies of the same row hash alike. It requires attached proxy state.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: the high 32 bits XOR the low 32. For example, index
        // 5 gives 5, and 0x100000002 gives 1 XOR 2 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps a plain EreceiptDetails, or any other class, from equaling
        // a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        EreceiptDetailsRealmProxy aEreceiptDetails = (EreceiptDetailsRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEreceiptDetails.proxyState.getRealm$realm().getPath();
        // Paths must both be null or be equal strings; the same rule applies to table names below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEreceiptDetails.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same file, table and row index means the same stored row; field values are never
        // compared.
        if (proxyState.getRow$realm().getIndex() != aEreceiptDetails.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
