/*
 * Maps OrderDetailsVO objects onto rows of the class_OrderDetailsVO table in a Realm database and
 * back. OrderDetailsVOColumnInfo looks up each column index by name once. Every accessor then
 * reads or writes the bound row through proxyState, after checking that the Realm is still usable.
 * Static helpers build or check the table schema, create managed objects from JSON or a streaming
 * reader, copy unmanaged object graphs in with an identity cache, insert rows through native table
 * calls, and make unmanaged copies down to a chosen depth. orderNumber is the primary key that
 * every create and update path uses to find rows.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.network.response.order.OrderDetails;
import com.garbetor.user.network.response.order.Tender;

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

/**
 * Managed form of OrderDetailsVO. An instance is bound to one table row through proxyState, and
 * its realmGet$ and realmSet$ methods turn field access into row reads and writes. The two
 * relations, one OrderDetails object and a list of Tender objects, are stored as a link column and
 * a link list that point at rows of their own tables.
 */
public class OrderDetailsVORealmProxy extends OrderDetailsVO
        implements RealmObjectProxy, OrderDetailsVORealmProxyInterface {

    /**
     * Column indices for the 26 persisted fields, found by name in the actual table so that the
     * accessors keep working whatever order the columns have in the file. An instance reaches each
     * proxy through the object context and is only read there; the copy methods below let the base
     * class take snapshots of it.
     */
    static final class OrderDetailsVOColumnInfo extends ColumnInfo {
        /**
         * Index of the single-object link to an OrderDetails row. An empty link here is what
         * realmGet$orderDetails reports as null.
         */
        long orderDetailsIndex;
        long orderNumberIndex;
        long orderDateIndex;
        long orderAmountIndex;
        /**
         * Index of the timestamp column. It is nullable, unlike the int and boolean columns
         * further down.
         */
        long orderDateDBIndex;
        long pickUpDeskIndex;
        long storeNickNameIndex;
        long poJobCodeIndex;
        long poJobNameIndex;
        long transactionIdIndex;
        long registerNumberIndex;
        long saleDateIndex;
        long storeNumberIndex;
        /**
         * Index of orderId, an ordinary nullable string column that is kept apart from the
         * orderNumber key column.
         */
        long orderIdIndex;
        long statusIndex;
        long isSingleStoreOrderIndex;
        long isSingleDeliveryAddressIndex;
        long singleStoreOrderStoreNumberIndex;
        long singleStorePhoneNumberIndex;
        long fulfillmentTypeValueIndex;
        long storePhoneNumberIndex;
        long purchaserIdIndex;
        long errorCodeIndex;
        long isDetailsFetchedIndex;
        /**
         * Index of a nullable integer column, read back as a boxed Long so that null survives the
         * round trip.
         */
        long lastSuccessfulCallIndex;
        /**
         * Index of the link list that holds references to Tender rows. It is read through a
         * LinkView rather than through a scalar getter.
         */
        long tendersIndex;

        /**
         * Looks up each field's column in table by name and expected type and keeps the returned
         * index; realm is not used in this body. The calls follow the order of FIELD_NAMES, but
         * the values come from the table, so they need not run from 0 to 25.
         */
        OrderDetailsVOColumnInfo(SharedRealm realm, Table table) {
            // 26 is the number of persisted fields. It must agree with FIELD_NAMES, the schema
            // built in createRealmObjectSchema and the column-count check in validateTable, so
            // adding a field means changing all four places.
            super(26);
            this.orderDetailsIndex = addColumnDetails(table, "orderDetails", RealmFieldType.OBJECT);
            this.orderNumberIndex = addColumnDetails(table, "orderNumber", RealmFieldType.STRING);
            this.orderDateIndex = addColumnDetails(table, "orderDate", RealmFieldType.STRING);
            this.orderAmountIndex = addColumnDetails(table, "orderAmount", RealmFieldType.STRING);
            this.orderDateDBIndex = addColumnDetails(table, "orderDateDB", RealmFieldType.DATE);
            this.pickUpDeskIndex = addColumnDetails(table, "pickUpDesk", RealmFieldType.STRING);
            this.storeNickNameIndex = addColumnDetails(table, "storeNickName", RealmFieldType.STRING);
            this.poJobCodeIndex = addColumnDetails(table, "poJobCode", RealmFieldType.STRING);
            this.poJobNameIndex = addColumnDetails(table, "poJobName", RealmFieldType.STRING);
            this.transactionIdIndex = addColumnDetails(table, "transactionId", RealmFieldType.INTEGER);
            this.registerNumberIndex = addColumnDetails(table, "registerNumber", RealmFieldType.INTEGER);
            this.saleDateIndex = addColumnDetails(table, "saleDate", RealmFieldType.STRING);
            this.storeNumberIndex = addColumnDetails(table, "storeNumber", RealmFieldType.INTEGER);
            this.orderIdIndex = addColumnDetails(table, "orderId", RealmFieldType.STRING);
            this.statusIndex = addColumnDetails(table, "status", RealmFieldType.STRING);
            this.isSingleStoreOrderIndex = addColumnDetails(table, "isSingleStoreOrder", RealmFieldType.BOOLEAN);
            this.isSingleDeliveryAddressIndex = addColumnDetails(table, "isSingleDeliveryAddress", RealmFieldType.BOOLEAN);
            this.singleStoreOrderStoreNumberIndex = addColumnDetails(table, "singleStoreOrderStoreNumber", RealmFieldType.STRING);
            this.singleStorePhoneNumberIndex = addColumnDetails(table, "singleStorePhoneNumber", RealmFieldType.STRING);
            this.fulfillmentTypeValueIndex = addColumnDetails(table, "fulfillmentTypeValue", RealmFieldType.STRING);
            this.storePhoneNumberIndex = addColumnDetails(table, "storePhoneNumber", RealmFieldType.STRING);
            this.purchaserIdIndex = addColumnDetails(table, "purchaserId", RealmFieldType.STRING);
            this.errorCodeIndex = addColumnDetails(table, "errorCode", RealmFieldType.STRING);
            this.isDetailsFetchedIndex = addColumnDetails(table, "isDetailsFetched", RealmFieldType.BOOLEAN);
            this.lastSuccessfulCallIndex = addColumnDetails(table, "lastSuccessfulCall", RealmFieldType.INTEGER);
            this.tendersIndex = addColumnDetails(table, "tenders", RealmFieldType.LIST);
        }

        /**
         * Copy constructor used by copy(boolean). The base class receives src and the mutability
         * flag, and the 26 subclass index fields are then filled from src because the base class
         * does not know about them.
         */
        OrderDetailsVOColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OrderDetailsVOColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OrderDetailsVOColumnInfo src = (OrderDetailsVOColumnInfo) rawSrc;
            final OrderDetailsVOColumnInfo dst = (OrderDetailsVOColumnInfo) rawDst;
            dst.orderDetailsIndex = src.orderDetailsIndex;
            dst.orderNumberIndex = src.orderNumberIndex;
            dst.orderDateIndex = src.orderDateIndex;
            dst.orderAmountIndex = src.orderAmountIndex;
            dst.orderDateDBIndex = src.orderDateDBIndex;
            dst.pickUpDeskIndex = src.pickUpDeskIndex;
            dst.storeNickNameIndex = src.storeNickNameIndex;
            dst.poJobCodeIndex = src.poJobCodeIndex;
            dst.poJobNameIndex = src.poJobNameIndex;
            dst.transactionIdIndex = src.transactionIdIndex;
            dst.registerNumberIndex = src.registerNumberIndex;
            dst.saleDateIndex = src.saleDateIndex;
            dst.storeNumberIndex = src.storeNumberIndex;
            dst.orderIdIndex = src.orderIdIndex;
            dst.statusIndex = src.statusIndex;
            dst.isSingleStoreOrderIndex = src.isSingleStoreOrderIndex;
            dst.isSingleDeliveryAddressIndex = src.isSingleDeliveryAddressIndex;
            dst.singleStoreOrderStoreNumberIndex = src.singleStoreOrderStoreNumberIndex;
            dst.singleStorePhoneNumberIndex = src.singleStorePhoneNumberIndex;
            dst.fulfillmentTypeValueIndex = src.fulfillmentTypeValueIndex;
            dst.storePhoneNumberIndex = src.storePhoneNumberIndex;
            dst.purchaserIdIndex = src.purchaserIdIndex;
            dst.errorCodeIndex = src.errorCodeIndex;
            dst.isDetailsFetchedIndex = src.isDetailsFetchedIndex;
            dst.lastSuccessfulCallIndex = src.lastSuccessfulCallIndex;
            dst.tendersIndex = src.tendersIndex;
        }
    }

    /**
     * Column indices for this proxy's table, taken from the object context when the context is
     * injected; null until then.
     */
    private OrderDetailsVOColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row and records whether construction has finished. Every
     * accessor goes through it, so it must be set before any of them runs.
     */
    private ProxyState<OrderDetailsVO> proxyState;
    /**
     * Wrapper over the tenders link list, built on first use and handed back by later calls to
     * realmGet$tenders on this instance.
     */
    private RealmList<Tender> tendersRealmList;
    /**
     * Persisted field names in column order, shared by all instances and returned by
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("orderDetails");
        fieldNames.add("orderNumber");
        fieldNames.add("orderDate");
        fieldNames.add("orderAmount");
        fieldNames.add("orderDateDB");
        fieldNames.add("pickUpDesk");
        fieldNames.add("storeNickName");
        fieldNames.add("poJobCode");
        fieldNames.add("poJobName");
        fieldNames.add("transactionId");
        fieldNames.add("registerNumber");
        fieldNames.add("saleDate");
        fieldNames.add("storeNumber");
        fieldNames.add("orderId");
        fieldNames.add("status");
        fieldNames.add("isSingleStoreOrder");
        fieldNames.add("isSingleDeliveryAddress");
        fieldNames.add("singleStoreOrderStoreNumber");
        fieldNames.add("singleStorePhoneNumber");
        fieldNames.add("fulfillmentTypeValue");
        fieldNames.add("storePhoneNumber");
        fieldNames.add("purchaserId");
        fieldNames.add("errorCode");
        fieldNames.add("isDetailsFetched");
        fieldNames.add("lastSuccessfulCall");
        fieldNames.add("tenders");
        // Wrapped as unmodifiable so that callers of getFieldNames share one list and cannot
        // change it.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, so proxies can only be built from inside io.realm, where callers fill the
     * thread-local object context first.
     */
    OrderDetailsVORealmProxy() {
        // proxyState must already be non-null when this runs. It is filled by
        // realm$injectObjectContext from the context that callers such as copyOrUpdate set just
        // before new and clear right after. Marking construction finished switches the setters
        // from default-value mode to checked, immediate row writes.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // BaseRealm.objectContext is thread-local, so the context read here is the one the calling
        // thread set before it constructed the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OrderDetailsVOColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<OrderDetailsVO>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public OrderDetails realmGet$orderDetails() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNullLink(this.columnInfo.orderDetailsIndex)) {
            return null;
        }
        return (OrderDetails) this.proxyState.getRealm$realm().get(OrderDetails.class, this.proxyState.getRow$realm().getLink(this.columnInfo.orderDetailsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Points the orderDetails link at value's row, or clears the link on null. During construction
     * an unmanaged value is first copied into this Realm. After construction only a valid managed
     * object from this same Realm instance is accepted, and anything else throws
     * IllegalArgumentException.
     */
    public void realmSet$orderDetails(OrderDetails value) {
        if (this.proxyState.isUnderConstruction()) {
            // Construction-time writes count as default values and are dropped when the context
            // does not accept defaults. copy() and the row lookups in this class pass false;
            // createOrUpdateUsingJsonObject passes true when it creates a row.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts orderDetails on this list when its JSON carries
            // the field. The default is then skipped, and the JSON value set afterwards is the
            // only one written.
            if (this.proxyState.getExcludeFields$realm().contains("orderDetails")) {
                return;
            }
            // An unmanaged default is persisted with copyToRealm so that the link can point at a
            // real row; the managed copy replaces value for the checks below.
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) this.proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(this.columnInfo.orderDetailsIndex);
                return;
            }
            // Rejects a managed object whose row is no longer valid, even on this construction
            // path.
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            // Links cannot cross Realm instances. The comparison is by identity, so two instances
            // opened on the same file also count as different here.
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // Written through the Table by row index, with a trailing true that passes the link as
            // a default value rather than as an ordinary change.
            row.getTable().setLink(this.columnInfo.orderDetailsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        // Normal path after construction: the Realm's validity is checked before the row is
        // touched.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().nullifyLink(this.columnInfo.orderDetailsIndex);
            return;
        }
        // Unlike construction mode, an unmanaged object is not copied in here. copy() and update()
        // pass objects that are already managed, taken from the cache or from copyOrUpdate.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the target's row index is stored, so the link follows that row, not the Java object
        // that was passed in.
        this.proxyState.getRow$realm().setLink(this.columnInfo.orderDetailsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public String realmGet$orderNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.orderNumberIndex);
    }

    /**
     * Once construction is over, any call throws, even when value equals the stored key: setting
     * "A" on a row keyed "A" still raises RealmException. The key itself reaches the row as the
     * argument to createObjectInternal when the row is made.
     */
    public void realmSet$orderNumber(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        }
        // This is primary key - setter is only used to set up the initial object
        this.proxyState.getRealm$realm().checkIfValid();
        // The validity check above runs first, so on an unusable Realm that check fails before
        // this exception is raised.
        throw new RealmException("Primary key field 'orderNumber' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$orderDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.orderDateIndex);
    }

    /**
     * Works in two modes. While the proxy is under construction the value is a default, written
     * straight through the Table; afterwards it is a normal write that follows a validity check.
     * In both modes null clears the column, which the nullable schema for orderDate allows.
     */
    public void realmSet$orderDate(String value) {
        if (this.proxyState.isUnderConstruction()) {
            // Same default-value gate as in realmSet$orderDetails. Plain columns have no
            // excluded-field check here; only the link and list setters test that list.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the row is addressed by index through its Table, the form of the
            // call that takes the trailing default flag.
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // Null goes through setNull, not through setString with a null argument.
                row.getTable().setNull(this.columnInfo.orderDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.orderDateIndex, row.getIndex(), value, true);
            return;
        }
        // The validity check comes before the write, so an unusable Realm is reported here rather
        // than from inside the row call.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.orderDateIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.orderDateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$orderAmount() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.orderAmountIndex);
    }

    /**
     * Same two-mode pattern as realmSet$orderDate. orderAmount is a nullable string, so null
     * clears it rather than throwing.
     */
    public void realmSet$orderAmount(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.orderAmountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.orderAmountIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.orderAmountIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.orderAmountIndex, value);
    }

    @SuppressWarnings("cast")
    public Date realmGet$orderDateDB() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.orderDateDBIndex)) {
            return null;
        }
        return (java.util.Date) this.proxyState.getRow$realm().getDate(this.columnInfo.orderDateDBIndex);
    }

    /**
     * Stores a Date in the timestamp column. Both JSON readers feed it dates that are parsed from
     * strings or built from epoch milliseconds.
     */
    public void realmSet$orderDateDB(Date value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.orderDateDBIndex, row.getIndex(), true);
                return;
            }
            // setDate with the default flag, like the construction path of the string setters.
            row.getTable().setDate(this.columnInfo.orderDateDBIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction, null clears the timestamp and any other Date replaces it after the
        // validity check.
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.orderDateDBIndex);
            return;
        }
        this.proxyState.getRow$realm().setDate(this.columnInfo.orderDateDBIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$pickUpDesk() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.pickUpDeskIndex);
    }

    /**
     * Same default-versus-normal handling as realmSet$orderDate, for the pickUpDesk string; null
     * clears it.
     */
    public void realmSet$pickUpDesk(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.pickUpDeskIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.pickUpDeskIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.pickUpDeskIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.pickUpDeskIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$storeNickName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.storeNickNameIndex);
    }

    /**
     * Same two-mode string write as the other nullable string setters. During construction it
     * follows the context's default-value flag only.
     */
    public void realmSet$storeNickName(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.storeNickNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.storeNickNameIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.storeNickNameIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.storeNickNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$poJobCode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.poJobCodeIndex);
    }

    /**
     * Writes or clears the poJobCode string. The construction path writes through the Table with
     * the default flag, and the normal path checks validity first.
     */
    public void realmSet$poJobCode(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.poJobCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.poJobCodeIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.poJobCodeIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.poJobCodeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$poJobName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.poJobNameIndex);
    }

    /**
     * Writes or clears the poJobName string in the same two modes as poJobCode.
     */
    public void realmSet$poJobName(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.poJobNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.poJobNameIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.poJobNameIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.poJobNameIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$transactionId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.transactionIdIndex);
    }

    /**
     * The int is widened to long for storage. There is no null branch because the parameter is
     * primitive and the column is non-nullable.
     */
    public void realmSet$transactionId(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // Default write through the Table, as in the string setters.
            row.getTable().setLong(this.columnInfo.transactionIdIndex, row.getIndex(), (long) value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.transactionIdIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$registerNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.registerNumberIndex);
    }

    /**
     * Same construction and normal paths as realmSet$transactionId, writing the widened register
     * number.
     */
    public void realmSet$registerNumber(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.registerNumberIndex, row.getIndex(), (long) value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.registerNumberIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$saleDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.saleDateIndex);
    }

    /**
     * Writes or clears the saleDate string. No date parsing happens here, so any text is accepted.
     */
    public void realmSet$saleDate(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.saleDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.saleDateIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.saleDateIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.saleDateIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$storeNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.storeNumberIndex);
    }

    /**
     * Widens the int into the required integer column. Construction-time writes follow the
     * default-value gate.
     */
    public void realmSet$storeNumber(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.storeNumberIndex, row.getIndex(), (long) value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.storeNumberIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$orderId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.orderIdIndex);
    }

    /**
     * Writes or clears orderId. Unlike orderNumber, this setter works the same way after
     * construction as any other string setter.
     */
    public void realmSet$orderId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.orderIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.orderIdIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.orderIdIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.orderIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$status() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.statusIndex);
    }

    /**
     * Writes or clears status with the same two-mode handling as the other string fields.
     */
    public void realmSet$status(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.statusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.statusIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.statusIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.statusIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isSingleStoreOrder() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.isSingleStoreOrderIndex);
    }

    /**
     * Writes the boolean. It has no null branch because both the parameter and the column are
     * non-nullable.
     */
    public void realmSet$isSingleStoreOrder(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isSingleStoreOrderIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.isSingleStoreOrderIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isSingleDeliveryAddress() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.isSingleDeliveryAddressIndex);
    }

    /**
     * Same boolean write pattern as realmSet$isSingleStoreOrder.
     */
    public void realmSet$isSingleDeliveryAddress(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isSingleDeliveryAddressIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.isSingleDeliveryAddressIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$singleStoreOrderStoreNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.singleStoreOrderStoreNumberIndex);
    }

    /**
     * Writes or clears the string with the standard two-mode handling.
     */
    public void realmSet$singleStoreOrderStoreNumber(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.singleStoreOrderStoreNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.singleStoreOrderStoreNumberIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.singleStoreOrderStoreNumberIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.singleStoreOrderStoreNumberIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$singleStorePhoneNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.singleStorePhoneNumberIndex);
    }

    /**
     * Writes or clears the string. Construction-time calls obey the default-value flag.
     */
    public void realmSet$singleStorePhoneNumber(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.singleStorePhoneNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.singleStorePhoneNumberIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.singleStorePhoneNumberIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.singleStorePhoneNumberIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$fulfillmentTypeValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.fulfillmentTypeValueIndex);
    }

    /**
     * Writes or clears fulfillmentTypeValue in the same two modes as the other strings.
     */
    public void realmSet$fulfillmentTypeValue(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.fulfillmentTypeValueIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.fulfillmentTypeValueIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.fulfillmentTypeValueIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.fulfillmentTypeValueIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$storePhoneNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.storePhoneNumberIndex);
    }

    /**
     * Writes or clears storePhoneNumber with the standard two-mode handling.
     */
    public void realmSet$storePhoneNumber(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.storePhoneNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.storePhoneNumberIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.storePhoneNumberIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.storePhoneNumberIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$purchaserId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.purchaserIdIndex);
    }

    /**
     * Writes or clears purchaserId. Only the construction path is gated by the default-value flag.
     */
    public void realmSet$purchaserId(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.purchaserIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.purchaserIdIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.purchaserIdIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.purchaserIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$errorCode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.errorCodeIndex);
    }

    /**
     * Writes or clears errorCode in the same two modes as the other strings.
     */
    public void realmSet$errorCode(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.errorCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.errorCodeIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.errorCodeIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.errorCodeIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$isDetailsFetched() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (boolean) this.proxyState.getRow$realm().getBoolean(this.columnInfo.isDetailsFetchedIndex);
    }

    /**
     * Writes the boolean in either mode. No null can reach this column through this method.
     */
    public void realmSet$isDetailsFetched(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isDetailsFetchedIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setBoolean(this.columnInfo.isDetailsFetchedIndex, value);
    }

    @SuppressWarnings("cast")
    public Long realmGet$lastSuccessfulCall() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.lastSuccessfulCallIndex)) {
            return null;
        }
        return (java.lang.Long) this.proxyState.getRow$realm().getLong(this.columnInfo.lastSuccessfulCallIndex);
    }

    /**
     * Null clears the column. A non-null value is unboxed into setLong, so 1500L is stored as
     * 1500.
     */
    public void realmSet$lastSuccessfulCall(Long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.lastSuccessfulCallIndex, row.getIndex(), true);
                return;
            }
            // value is unboxed here; the null case has already returned above, so this call cannot
            // throw NullPointerException on unboxing.
            row.getTable().setLong(this.columnInfo.lastSuccessfulCallIndex, row.getIndex(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.lastSuccessfulCallIndex);
            return;
        }
        this.proxyState.getRow$realm().setLong(this.columnInfo.lastSuccessfulCallIndex, value);
    }

    @SuppressWarnings("cast")
    public RealmList<Tender> realmGet$tenders() {
        this.proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (tendersRealmList != null) {
            return tendersRealmList;
        } else {
            LinkView linkView = this.proxyState.getRow$realm().getLinkList(this.columnInfo.tendersIndex);
            tendersRealmList = new RealmList<Tender>(Tender.class, linkView, this.proxyState.getRealm$realm());
            return tendersRealmList;
        }
    }

    /**
     * Replaces the whole tenders link list. During construction an unmanaged list is first rebuilt
     * so that each unmanaged Tender is copied into this Realm. Then, in both modes, the existing
     * links are cleared and each element is appended by row index after checks.
     */
    public void realmSet$tenders(RealmList<Tender> value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                // Dropped when defaults are not accepted. It is also skipped when
                // createOrUpdateUsingJsonObject has excluded tenders because its JSON supplies
                // them.
                return;
            }
            if (this.proxyState.getExcludeFields$realm().contains("tenders")) {
                return;
            }
            // A managed list already holds managed rows, so only an unmanaged list needs
            // rebuilding.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) this.proxyState.getRealm$realm();
                final RealmList<Tender> original = value;
                value = new RealmList<Tender>();
                for (Tender item : original) {
                    // Null items and items that are already managed are kept as they are; only
                    // unmanaged Tender objects go through copyToRealm. For example, [managedA,
                    // newB] becomes [managedA, copy of newB].
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // The construction branch has no return, so both modes share the write below, including
        // the validity check.
        this.proxyState.getRealm$realm().checkIfValid();
        LinkView links = this.proxyState.getRow$realm().getLinkList(this.columnInfo.tendersIndex);
        // The list is cleared before any element is checked. If an element then throws, the links
        // added before it remain and the earlier contents are gone.
        links.clear();
        // A null list leaves the tenders link list empty.
        if (value == null) {
            return;
        }
        // Each element must be a valid managed object from this same Realm instance; after
        // construction, unmanaged elements are not copied in on this path.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The row index is added, so a Tender that appears twice in value is linked twice.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Adds the OrderDetailsVO class to realmSchema if it is absent and returns it. The
     * OrderDetails and Tender classes are created first when missing, so the link field and the
     * list field have a target class. A second call finds the class and returns it unchanged.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("OrderDetailsVO")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("OrderDetailsVO");
            // The OrderDetails class has to exist before the link field that targets it is added.
            if (!realmSchema.contains("OrderDetails")) {
                OrderDetailsRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("orderDetails", RealmFieldType.OBJECT, realmSchema.get("OrderDetails"));
            // The three flags on orderNumber line up with what validateTable demands of it:
            // primary key, search index, and null allowed.
            realmObjectSchema.add("orderNumber", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.add("orderDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("orderAmount", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("orderDateDB", RealmFieldType.DATE, false, false, false);
            realmObjectSchema.add("pickUpDesk", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("storeNickName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("poJobCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("poJobName", RealmFieldType.STRING, false, false, false);
            // The int and boolean fields set the last flag to true, which matches validateTable's
            // rule that their columns are not nullable. The strings, the Date and
            // lastSuccessfulCall leave it false.
            realmObjectSchema.add("transactionId", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("registerNumber", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("saleDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("storeNumber", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("orderId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("status", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("isSingleStoreOrder", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("isSingleDeliveryAddress", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("singleStoreOrderStoreNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("singleStorePhoneNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("fulfillmentTypeValue", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("storePhoneNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("purchaserId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("errorCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("isDetailsFetched", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.add("lastSuccessfulCall", RealmFieldType.INTEGER, false, false, false);
            // Tender is created only when absent, as with OrderDetails above, before the list
            // field is added.
            if (!realmSchema.contains("Tender")) {
                TenderRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("tenders", RealmFieldType.LIST, realmSchema.get("Tender"));
            return realmObjectSchema;
        }
        // An existing class is returned as it is; its fields are not compared here, since
        // validateTable does that.
        return realmSchema.get("OrderDetailsVO");
    }

    @SuppressWarnings("cast")
    public static OrderDetailsVOColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_OrderDetailsVO")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'OrderDetailsVO' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_OrderDetailsVO");
        final long columnCount = table.getColumnCount();
        // Fewer than 26 columns always fails. More than 26 fails unless allowExtraColumns is true,
        // in which case it is only logged. With 27 columns and true the method logs and goes on;
        // with 27 and false it throws; with 25 it throws either way.
        if (columnCount != 26) {
            if (columnCount < 26) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 26 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 26 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 26 but was " + columnCount);
            }
        }
        // Name-to-type map of the columns actually present, so that each field can be checked by
        // name regardless of its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks below, which use them for the
        // nullability, key and link-target lookups.
        final OrderDetailsVOColumnInfo columnInfo = new OrderDetailsVOColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must be the orderNumber column. A key on any
        // other column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'orderNumber' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.orderNumberIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field orderNumber");
            }
        }

        // The orderDetails column must exist and be an object link, or a migration is required.
        if (!columnTypes.containsKey("orderDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderDetails' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderDetails") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'OrderDetails' for field 'orderDetails'");
        }
        // The link target table must exist and match the OrderDetails schema; hasSameSchema
        // compares the table that the link column points to with class_OrderDetails.
        if (!sharedRealm.hasTable("class_OrderDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_OrderDetails' for field 'orderDetails'");
        }
        Table table_7 = sharedRealm.getTable("class_OrderDetails");
        if (!table.getLinkTarget(columnInfo.orderDetailsIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'orderDetails': '" + table.getLinkTarget(columnInfo.orderDetailsIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!columnTypes.containsKey("orderNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'orderNumber' in existing Realm file.");
        }
        // orderNumber must be nullable in the file, which fits the null-key lookups used by the
        // create and insert paths in this class.
        if (!table.isColumnNullable(columnInfo.orderNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'orderNumber' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The key column must carry a search index. The index is looked up by column name here
        // rather than through columnInfo.
        if (!table.hasSearchIndex(table.getColumnIndex("orderNumber"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'orderNumber' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("orderDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'orderDate' in existing Realm file.");
        }
        // String, Date and Long columns must allow null. A column stored as required is rejected
        // with a message that points to changing its nullability.
        if (!table.isColumnNullable(columnInfo.orderDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orderDate' is required. Either set @Required to field 'orderDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("orderAmount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderAmount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderAmount") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'orderAmount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.orderAmountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orderAmount' is required. Either set @Required to field 'orderAmount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("orderDateDB")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'orderDateDB' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // orderDateDB must be a DATE column, because the accessors call getDate and setDate on it.
        if (columnTypes.get("orderDateDB") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'orderDateDB' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.orderDateDBIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'orderDateDB' is required. Either set @Required to field 'orderDateDB' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("storeNickName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storeNickName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storeNickName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'storeNickName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.storeNickNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'storeNickName' is required. Either set @Required to field 'storeNickName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("poJobCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'poJobCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("poJobCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'poJobCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.poJobCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'poJobCode' is required. Either set @Required to field 'poJobCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("poJobName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'poJobName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("poJobName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'poJobName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.poJobNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'poJobName' is required. Either set @Required to field 'poJobName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("transactionId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'transactionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("transactionId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'transactionId' in existing Realm file.");
        }
        // The primitive int and boolean fields must not allow null. A nullable column for them is
        // rejected, since their getters return primitives that cannot express null.
        if (table.isColumnNullable(columnInfo.transactionIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'transactionId' does support null values in the existing Realm file. Use corresponding boxed type for field 'transactionId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("registerNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'registerNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("registerNumber") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'registerNumber' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.registerNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'registerNumber' does support null values in the existing Realm file. Use corresponding boxed type for field 'registerNumber' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("storeNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storeNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storeNumber") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'storeNumber' in existing Realm file.");
        }
        // Same non-null rule as transactionId, applied to the storeNumber int column.
        if (table.isColumnNullable(columnInfo.storeNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'storeNumber' does support null values in the existing Realm file. Use corresponding boxed type for field 'storeNumber' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'status' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'status' is required. Either set @Required to field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSingleStoreOrder")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isSingleStoreOrder' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSingleStoreOrder") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isSingleStoreOrder' in existing Realm file.");
        }
        // The boolean columns follow the int rule: a nullable column in the file is rejected.
        if (table.isColumnNullable(columnInfo.isSingleStoreOrderIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isSingleStoreOrder' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSingleStoreOrder' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSingleDeliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isSingleDeliveryAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSingleDeliveryAddress") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isSingleDeliveryAddress' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isSingleDeliveryAddressIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isSingleDeliveryAddress' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSingleDeliveryAddress' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("singleStoreOrderStoreNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'singleStoreOrderStoreNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("singleStoreOrderStoreNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'singleStoreOrderStoreNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.singleStoreOrderStoreNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'singleStoreOrderStoreNumber' is required. Either set @Required to field 'singleStoreOrderStoreNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("singleStorePhoneNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'singleStorePhoneNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("singleStorePhoneNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'singleStorePhoneNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.singleStorePhoneNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'singleStorePhoneNumber' is required. Either set @Required to field 'singleStorePhoneNumber' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fulfillmentTypeValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fulfillmentTypeValue' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fulfillmentTypeValue") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'fulfillmentTypeValue' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fulfillmentTypeValueIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fulfillmentTypeValue' is required. Either set @Required to field 'fulfillmentTypeValue' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("storePhoneNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storePhoneNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storePhoneNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'storePhoneNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.storePhoneNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'storePhoneNumber' is required. Either set @Required to field 'storePhoneNumber' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("errorCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'errorCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("errorCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'errorCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.errorCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'errorCode' is required. Either set @Required to field 'errorCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isDetailsFetched")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isDetailsFetched' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isDetailsFetched") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isDetailsFetched' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isDetailsFetchedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isDetailsFetched' does support null values in the existing Realm file. Use corresponding boxed type for field 'isDetailsFetched' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lastSuccessfulCall")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastSuccessfulCall' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastSuccessfulCall") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Long' for field 'lastSuccessfulCall' in existing Realm file.");
        }
        // lastSuccessfulCall is also an INTEGER column, but its boxed Long field requires the
        // column to be nullable, the opposite of the int fields.
        if (!table.isColumnNullable(columnInfo.lastSuccessfulCallIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastSuccessfulCall' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lastSuccessfulCall' or migrate using RealmObjectSchema.setNullable().");
        }
        // The tenders column must be a LIST whose target table is class_Tender with the same
        // schema; otherwise a migration is required.
        if (!columnTypes.containsKey("tenders")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tenders'");
        }
        if (columnTypes.get("tenders") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Tender' for field 'tenders'");
        }
        if (!sharedRealm.hasTable("class_Tender")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Tender' for field 'tenders'");
        }
        Table table_25 = sharedRealm.getTable("class_Tender");
        if (!table.getLinkTarget(columnInfo.tendersIndex).hasSameSchema(table_25)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'tenders': '" + table.getLinkTarget(columnInfo.tendersIndex).getName() + "' expected - was '" + table_25.getName() + "'");
        }
        // Only reached when every field passes, so the returned indices match the file.
        return columnInfo;
    }

    /**
     * Table names carry the class_ prefix, the same name validateTable opens.
     */
    public static String getTableName() {
        return "class_OrderDetailsVO";
    }

    /**
     * Returns the shared, unmodifiable list of the 26 names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static OrderDetailsVO createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // At most two names go on this list, orderDetails and tenders, hence the initial capacity.
        final List<String> excludeFields = new ArrayList<String>(2);
        OrderDetailsVO obj = null;
        if (update) {
            Table table = realm.getTable(OrderDetailsVO.class);
            final long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key. JSON
            // without orderNumber therefore looks for the row whose key is null; if there is none,
            // the creation branch below throws.
            if (json.isNull("orderNumber")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("orderNumber"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context is filled only while the proxy is being constructed and
                // is cleared in finally, so a failure cannot leave a row behind for the next proxy
                // built on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(OrderDetailsVO.class), false, Collections.<String> emptyList());
                    // Defaults are not accepted for this existing row (false above), so any setter
                    // calls made during construction leave its stored values alone.
                    obj = new io.realm.OrderDetailsVORealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key.
        if (obj == null) {
            // Fields that the JSON will set are excluded from default values, so the new row is
            // not first linked to objects made from model defaults.
            if (json.has("orderDetails")) {
                excludeFields.add("orderDetails");
            }
            if (json.has("tenders")) {
                excludeFields.add("tenders");
            }
            // The key must be present to create a row. An explicit null is allowed and passed on
            // as a null key.
            if (json.has("orderNumber")) {
                if (json.isNull("orderNumber")) {
                    // true asks createObjectInternal to accept default values for the new row,
                    // apart from the excluded names.
                    obj = (io.realm.OrderDetailsVORealmProxy) realm.createObjectInternal(OrderDetailsVO.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.OrderDetailsVORealmProxy) realm.createObjectInternal(OrderDetailsVO.class, json.getString("orderNumber"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orderNumber'.");
            }
        }
        // From here obj is fully constructed, so the setters below take their normal, checked
        // path.
        if (json.has("orderDetails")) {
            if (json.isNull("orderDetails")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDetails(null);
            } else {
                // The nested object is created or updated first, so it is already managed when it
                // is linked.
                OrderDetails orderDetailsObj = OrderDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("orderDetails"), update);
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDetails(orderDetailsObj);
            }
        }
        if (json.has("orderDate")) {
            // An explicit JSON null clears the column; a missing key leaves the stored value as it
            // was.
            if (json.isNull("orderDate")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDate(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDate((String) json.getString("orderDate"));
            }
        }
        if (json.has("orderAmount")) {
            if (json.isNull("orderAmount")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderAmount(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderAmount((String) json.getString("orderAmount"));
            }
        }
        if (json.has("orderDateDB")) {
            if (json.isNull("orderDateDB")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDateDB(null);
            } else {
                // A string is parsed by JsonUtils.stringToDate. Any other value is read as epoch
                // milliseconds, so 86400000 becomes a Date one day past the epoch.
                Object timestamp = json.get("orderDateDB");
                if (timestamp instanceof String) {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDateDB(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDateDB(new Date(json.getLong("orderDateDB")));
                }
            }
        }
        if (json.has("pickUpDesk")) {
            if (json.isNull("pickUpDesk")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$pickUpDesk(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$pickUpDesk((String) json.getString("pickUpDesk"));
            }
        }
        if (json.has("storeNickName")) {
            if (json.isNull("storeNickName")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$storeNickName(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$storeNickName((String) json.getString("storeNickName"));
            }
        }
        if (json.has("poJobCode")) {
            if (json.isNull("poJobCode")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobCode(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobCode((String) json.getString("poJobCode"));
            }
        }
        if (json.has("poJobName")) {
            if (json.isNull("poJobName")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobName(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobName((String) json.getString("poJobName"));
            }
        }
        // Primitive fields reject an explicit null with IllegalArgumentException. This method does
        // not undo the fields it has already written.
        if (json.has("transactionId")) {
            if (json.isNull("transactionId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'transactionId' to null.");
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$transactionId((int) json.getInt("transactionId"));
            }
        }
        if (json.has("registerNumber")) {
            if (json.isNull("registerNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'registerNumber' to null.");
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$registerNumber((int) json.getInt("registerNumber"));
            }
        }
        if (json.has("saleDate")) {
            if (json.isNull("saleDate")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$saleDate(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$saleDate((String) json.getString("saleDate"));
            }
        }
        if (json.has("storeNumber")) {
            if (json.isNull("storeNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'storeNumber' to null.");
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$storeNumber((int) json.getInt("storeNumber"));
            }
        }
        if (json.has("orderId")) {
            if (json.isNull("orderId")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderId(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderId((String) json.getString("orderId"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$status(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("isSingleStoreOrder")) {
            if (json.isNull("isSingleStoreOrder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSingleStoreOrder' to null.");
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$isSingleStoreOrder((boolean) json.getBoolean("isSingleStoreOrder"));
            }
        }
        if (json.has("isSingleDeliveryAddress")) {
            if (json.isNull("isSingleDeliveryAddress")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSingleDeliveryAddress' to null.");
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$isSingleDeliveryAddress((boolean) json.getBoolean("isSingleDeliveryAddress"));
            }
        }
        if (json.has("singleStoreOrderStoreNumber")) {
            if (json.isNull("singleStoreOrderStoreNumber")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStoreOrderStoreNumber(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStoreOrderStoreNumber((String) json.getString("singleStoreOrderStoreNumber"));
            }
        }
        if (json.has("singleStorePhoneNumber")) {
            if (json.isNull("singleStorePhoneNumber")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStorePhoneNumber(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStorePhoneNumber((String) json.getString("singleStorePhoneNumber"));
            }
        }
        if (json.has("fulfillmentTypeValue")) {
            if (json.isNull("fulfillmentTypeValue")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$fulfillmentTypeValue(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$fulfillmentTypeValue((String) json.getString("fulfillmentTypeValue"));
            }
        }
        if (json.has("storePhoneNumber")) {
            if (json.isNull("storePhoneNumber")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$storePhoneNumber(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$storePhoneNumber((String) json.getString("storePhoneNumber"));
            }
        }
        if (json.has("purchaserId")) {
            if (json.isNull("purchaserId")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$purchaserId(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$purchaserId((String) json.getString("purchaserId"));
            }
        }
        if (json.has("errorCode")) {
            if (json.isNull("errorCode")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$errorCode(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$errorCode((String) json.getString("errorCode"));
            }
        }
        if (json.has("isDetailsFetched")) {
            if (json.isNull("isDetailsFetched")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDetailsFetched' to null.");
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$isDetailsFetched((boolean) json.getBoolean("isDetailsFetched"));
            }
        }
        if (json.has("lastSuccessfulCall")) {
            if (json.isNull("lastSuccessfulCall")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$lastSuccessfulCall(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$lastSuccessfulCall((long) json.getLong("lastSuccessfulCall"));
            }
        }
        // Tender objects are appended in array order after the current list is cleared. An empty
        // array leaves the list empty, and null goes through the setter, which clears it too.
        if (json.has("tenders")) {
            if (json.isNull("tenders")) {
                ((OrderDetailsVORealmProxyInterface) obj).realmSet$tenders(null);
            } else {
                ((OrderDetailsVORealmProxyInterface) obj).realmGet$tenders().clear();
                // getJSONArray throws JSONException if tenders holds something other than an
                // array.
                JSONArray array = json.getJSONArray("tenders");
                for (int i = 0; i < array.length(); i++) {
                    // Each Tender is created or updated by its own proxy with this call's update
                    // flag, then appended through the live getter.
                    Tender item = TenderRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((OrderDetailsVORealmProxyInterface) obj).realmGet$tenders().add(item);
                }
            }
        }
        // Returned as the managed proxy, whether it was found by key or newly created.
        return obj;
    }

    @SuppressWarnings("cast")
    public static OrderDetailsVO createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model object, so the setters below are the model's own and write fields, not
        // rows.
        OrderDetailsVO obj = new OrderDetailsVO();
        boolean jsonHasPrimaryKey = false;
        // The reader must be positioned at an object's opening brace, or beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("orderDetails")) {
                // skipValue consumes the null token so the reader stays in step before the field
                // is cleared.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDetails(null);
                } else {
                    // The nested object is read from the same reader, which must be positioned at
                    // its opening brace.
                    OrderDetails orderDetailsObj = OrderDetailsRealmProxy.createUsingJsonStream(realm, reader);
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDetails(orderDetailsObj);
                }
            } else if (name.equals("orderNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderNumber(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderNumber((String) reader.nextString());
                }
                // Set even for a null key, which counts as present.
                jsonHasPrimaryKey = true;
            } else if (name.equals("orderDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDate(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDate((String) reader.nextString());
                }
            } else if (name.equals("orderAmount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderAmount(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderAmount((String) reader.nextString());
                }
            } else if (name.equals("orderDateDB")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDateDB(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Only non-negative numbers are stored. For -1 or any lower value the number
                    // is consumed but the field keeps what it had: -5 leaves orderDateDB unset,
                    // while 0 becomes a Date at the epoch.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDateDB(new Date(timestamp));
                    }
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderDateDB(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("pickUpDesk")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$pickUpDesk(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$pickUpDesk((String) reader.nextString());
                }
            } else if (name.equals("storeNickName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$storeNickName(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$storeNickName((String) reader.nextString());
                }
            } else if (name.equals("poJobCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobCode(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobCode((String) reader.nextString());
                }
            } else if (name.equals("poJobName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobName(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$poJobName((String) reader.nextString());
                }
            } else if (name.equals("transactionId")) {
                // skipValue runs before the throw, but the exception still ends the read with the
                // reader in the middle of the object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'transactionId' to null.");
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$transactionId((int) reader.nextInt());
                }
            } else if (name.equals("registerNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'registerNumber' to null.");
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$registerNumber((int) reader.nextInt());
                }
            } else if (name.equals("saleDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$saleDate(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$saleDate((String) reader.nextString());
                }
            } else if (name.equals("storeNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'storeNumber' to null.");
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$storeNumber((int) reader.nextInt());
                }
            } else if (name.equals("orderId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderId(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$orderId((String) reader.nextString());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$status(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$status((String) reader.nextString());
                }
            } else if (name.equals("isSingleStoreOrder")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSingleStoreOrder' to null.");
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$isSingleStoreOrder((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSingleDeliveryAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSingleDeliveryAddress' to null.");
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$isSingleDeliveryAddress((boolean) reader.nextBoolean());
                }
            } else if (name.equals("singleStoreOrderStoreNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStoreOrderStoreNumber(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStoreOrderStoreNumber((String) reader.nextString());
                }
            } else if (name.equals("singleStorePhoneNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStorePhoneNumber(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$singleStorePhoneNumber((String) reader.nextString());
                }
            } else if (name.equals("fulfillmentTypeValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$fulfillmentTypeValue(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$fulfillmentTypeValue((String) reader.nextString());
                }
            } else if (name.equals("storePhoneNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$storePhoneNumber(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$storePhoneNumber((String) reader.nextString());
                }
            } else if (name.equals("purchaserId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$purchaserId(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$purchaserId((String) reader.nextString());
                }
            } else if (name.equals("errorCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$errorCode(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$errorCode((String) reader.nextString());
                }
            } else if (name.equals("isDetailsFetched")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDetailsFetched' to null.");
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$isDetailsFetched((boolean) reader.nextBoolean());
                }
            } else if (name.equals("lastSuccessfulCall")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$lastSuccessfulCall(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$lastSuccessfulCall((long) reader.nextLong());
                }
            } else if (name.equals("tenders")) {
                // A null array clears the field. Otherwise a fresh unmanaged list is set first,
                // and each array element is read by TenderRealmProxy and appended to that list.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$tenders(null);
                } else {
                    ((OrderDetailsVORealmProxyInterface) obj).realmSet$tenders(new RealmList<Tender>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Tender item = TenderRealmProxy.createUsingJsonStream(realm, reader);
                        ((OrderDetailsVORealmProxyInterface) obj).realmGet$tenders().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped together with their whole value, so extra JSON fields
                // are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so an object without a key is fully consumed before the
        // error.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orderNumber'.");
        }
        // copyToRealm persists the unmanaged graph, and the managed result replaces obj as the
        // return value.
        obj = realm.copyToRealm(obj);
        return obj;
    }

    /**
     * Returns a managed OrderDetailsVO for object. That is the object itself if it already lives
     * in this Realm file, a cached result if this call has already handled it, an existing row
     * updated in place when update is true and orderNumber matches, or otherwise a new copy.
     */
    public static OrderDetailsVO copyOrUpdate(Realm realm, OrderDetailsVO object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects managed by a Realm on another thread are refused outright.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same file path means the object is already in this Realm, so nothing is copied.
        // Objects managed in a different file fall through and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the managed object made for it in this call, so
        // shared references map to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OrderDetailsVO) cachedRealmObject;
        } else {
            OrderDetailsVO realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(OrderDetailsVO.class);
                final long pkColumnIndex = table.getPrimaryKey();
                OrderDetailsVORealmProxyInterface orderDetailsVOObject = (OrderDetailsVORealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                String realmGet$orderNumber = orderDetailsVOObject.realmGet$orderNumber();
                // A null key is matched against a row whose key is null, the same rule the JSON
                // path uses.
                if (realmGet$orderNumber == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, realmGet$orderNumber);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // With no matching row, the update becomes a plain copy into a new row.
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(OrderDetailsVO.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.OrderDetailsVORealmProxy();
                        // Cached before update() runs, so a reference back to this object from its
                        // children resolves to this proxy instead of recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    public static OrderDetailsVO copy(Realm realm, OrderDetailsVO newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Creates a new row keyed by newObject's orderNumber and fills every field from it,
        // recursing into OrderDetails and Tender through copyOrUpdate with the same update flag.
        // The cache is consulted first and filled before any recursion.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OrderDetailsVO) cachedRealmObject;
        } else {
            // false means no default values are accepted, so the new row is written only by the
            // setter calls below.
            OrderDetailsVO realmObject = realm.createObjectInternal(OrderDetailsVO.class, ((OrderDetailsVORealmProxyInterface) newObject).realmGet$orderNumber(), false, Collections.<String>emptyList());
            // Registered before the children are copied, so cycles through them end at this
            // object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            OrderDetailsVORealmProxyInterface realmObjectSource = (OrderDetailsVORealmProxyInterface) newObject;
            OrderDetailsVORealmProxyInterface realmObjectCopy = (OrderDetailsVORealmProxyInterface) realmObject;

            // The link is looked up in the cache before copyOrUpdate is called, so an OrderDetails
            // shared with an object already handled in this call is linked rather than copied
            // again.
            OrderDetails orderDetailsObj = realmObjectSource.realmGet$orderDetails();
            if (orderDetailsObj == null) {
                realmObjectCopy.realmSet$orderDetails(null);
            } else {
                OrderDetails cacheorderDetails = (OrderDetails) cache.get(orderDetailsObj);
                if (cacheorderDetails != null) {
                    realmObjectCopy.realmSet$orderDetails(cacheorderDetails);
                } else {
                    realmObjectCopy.realmSet$orderDetails(OrderDetailsRealmProxy.copyOrUpdate(realm, orderDetailsObj, update, cache));
                }
            }
            // Scalars are copied one by one through the managed setters. orderNumber is left out
            // because the key is already set and its setter would throw.
            realmObjectCopy.realmSet$orderDate(realmObjectSource.realmGet$orderDate());
            realmObjectCopy.realmSet$orderAmount(realmObjectSource.realmGet$orderAmount());
            realmObjectCopy.realmSet$orderDateDB(realmObjectSource.realmGet$orderDateDB());
            realmObjectCopy.realmSet$pickUpDesk(realmObjectSource.realmGet$pickUpDesk());
            realmObjectCopy.realmSet$storeNickName(realmObjectSource.realmGet$storeNickName());
            realmObjectCopy.realmSet$poJobCode(realmObjectSource.realmGet$poJobCode());
            realmObjectCopy.realmSet$poJobName(realmObjectSource.realmGet$poJobName());
            realmObjectCopy.realmSet$transactionId(realmObjectSource.realmGet$transactionId());
            realmObjectCopy.realmSet$registerNumber(realmObjectSource.realmGet$registerNumber());
            realmObjectCopy.realmSet$saleDate(realmObjectSource.realmGet$saleDate());
            realmObjectCopy.realmSet$storeNumber(realmObjectSource.realmGet$storeNumber());
            realmObjectCopy.realmSet$orderId(realmObjectSource.realmGet$orderId());
            realmObjectCopy.realmSet$status(realmObjectSource.realmGet$status());
            realmObjectCopy.realmSet$isSingleStoreOrder(realmObjectSource.realmGet$isSingleStoreOrder());
            realmObjectCopy.realmSet$isSingleDeliveryAddress(realmObjectSource.realmGet$isSingleDeliveryAddress());
            realmObjectCopy.realmSet$singleStoreOrderStoreNumber(realmObjectSource.realmGet$singleStoreOrderStoreNumber());
            realmObjectCopy.realmSet$singleStorePhoneNumber(realmObjectSource.realmGet$singleStorePhoneNumber());
            realmObjectCopy.realmSet$fulfillmentTypeValue(realmObjectSource.realmGet$fulfillmentTypeValue());
            realmObjectCopy.realmSet$storePhoneNumber(realmObjectSource.realmGet$storePhoneNumber());
            realmObjectCopy.realmSet$purchaserId(realmObjectSource.realmGet$purchaserId());
            realmObjectCopy.realmSet$errorCode(realmObjectSource.realmGet$errorCode());
            realmObjectCopy.realmSet$isDetailsFetched(realmObjectSource.realmGet$isDetailsFetched());
            realmObjectCopy.realmSet$lastSuccessfulCall(realmObjectSource.realmGet$lastSuccessfulCall());

            // Tenders are appended to the new object's list in source order; a null source list
            // adds nothing.
            RealmList<Tender> tendersList = realmObjectSource.realmGet$tenders();
            if (tendersList != null) {
                RealmList<Tender> tendersRealmList = realmObjectCopy.realmGet$tenders();
                for (int i = 0; i < tendersList.size(); i++) {
                    Tender tendersItem = tendersList.get(i);
                    Tender cachetenders = (Tender) cache.get(tendersItem);
                    if (cachetenders != null) {
                        tendersRealmList.add(cachetenders);
                    } else {
                        tendersRealmList.add(TenderRealmProxy.copyOrUpdate(realm, tendersItem, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Writes object straight into the table through native calls, without creating a proxy, and
     * returns its row index. A managed object in this same file is not written again; its existing
     * index is returned. An existing row with the same orderNumber causes a duplicate-key
     * exception.
     */
    public static long insert(Realm realm, OrderDetailsVO object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(OrderDetailsVO.class);
        // The native table pointer is passed to the static native setters below.
        long tableNativePtr = table.getNativePtr();
        OrderDetailsVOColumnInfo columnInfo = (OrderDetailsVOColumnInfo) realm.schema.getColumnInfo(OrderDetailsVO.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderNumber();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        } else {
            // insert never overwrites: any existing row with this key, a null key included, is
            // reported as a duplicate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the children are inserted, so a child that refers back to this object
        // finds its row index in the cache.
        cache.put(object, rowIndex);
        OrderDetails orderDetailsObj = ((OrderDetailsVORealmProxyInterface)object).realmGet$orderDetails();
        if (orderDetailsObj != null) {
            Long cacheorderDetails = cache.get(orderDetailsObj);
            // An OrderDetails not yet inserted in this batch is inserted first; one that was
            // already inserted reuses its cached index.
            if (cacheorderDetails == null) {
                cacheorderDetails = OrderDetailsRealmProxy.insert(realm, orderDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.orderDetailsIndex, rowIndex, cacheorderDetails, false);
        }
        // Only non-null values are written; a null leaves the new row's column at the value it was
        // created with.
        String realmGet$orderDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDate();
        if (realmGet$orderDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDateIndex, rowIndex, realmGet$orderDate, false);
        }
        String realmGet$orderAmount = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderAmount();
        if (realmGet$orderAmount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderAmountIndex, rowIndex, realmGet$orderAmount, false);
        }
        Date realmGet$orderDateDB = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDateDB();
        if (realmGet$orderDateDB != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.orderDateDBIndex, rowIndex, realmGet$orderDateDB.getTime(), false);
        }
        String realmGet$pickUpDesk = ((OrderDetailsVORealmProxyInterface) object).realmGet$pickUpDesk();
        if (realmGet$pickUpDesk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
        }
        String realmGet$storeNickName = ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNickName();
        if (realmGet$storeNickName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storeNickNameIndex, rowIndex, realmGet$storeNickName, false);
        }
        String realmGet$poJobCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobCode();
        if (realmGet$poJobCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.poJobCodeIndex, rowIndex, realmGet$poJobCode, false);
        }
        String realmGet$poJobName = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobName();
        if (realmGet$poJobName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.poJobNameIndex, rowIndex, realmGet$poJobName, false);
        }
        // Primitive fields are written without a check, since they cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$transactionId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$registerNumber(), false);
        String realmGet$saleDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$saleDate();
        if (realmGet$saleDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, realmGet$saleDate, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.storeNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNumber(), false);
        String realmGet$orderId = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderId();
        if (realmGet$orderId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, realmGet$orderId, false);
        }
        String realmGet$status = ((OrderDetailsVORealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleStoreOrderIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleStoreOrder(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleDeliveryAddressIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleDeliveryAddress(), false);
        String realmGet$singleStoreOrderStoreNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStoreOrderStoreNumber();
        if (realmGet$singleStoreOrderStoreNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.singleStoreOrderStoreNumberIndex, rowIndex, realmGet$singleStoreOrderStoreNumber, false);
        }
        String realmGet$singleStorePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStorePhoneNumber();
        if (realmGet$singleStorePhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.singleStorePhoneNumberIndex, rowIndex, realmGet$singleStorePhoneNumber, false);
        }
        String realmGet$fulfillmentTypeValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$fulfillmentTypeValue();
        if (realmGet$fulfillmentTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fulfillmentTypeValueIndex, rowIndex, realmGet$fulfillmentTypeValue, false);
        }
        String realmGet$storePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$storePhoneNumber();
        if (realmGet$storePhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storePhoneNumberIndex, rowIndex, realmGet$storePhoneNumber, false);
        }
        String realmGet$purchaserId = ((OrderDetailsVORealmProxyInterface) object).realmGet$purchaserId();
        if (realmGet$purchaserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, realmGet$purchaserId, false);
        }
        String realmGet$errorCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$errorCode();
        if (realmGet$errorCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, realmGet$errorCode, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isDetailsFetched(), false);
        Long realmGet$lastSuccessfulCall = ((OrderDetailsVORealmProxyInterface) object).realmGet$lastSuccessfulCall();
        if (realmGet$lastSuccessfulCall != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastSuccessfulCallIndex, rowIndex, realmGet$lastSuccessfulCall, false);
        }
        RealmList<Tender> tendersList = ((OrderDetailsVORealmProxyInterface) object).realmGet$tenders();
        if (tendersList != null) {
            // Tender row indices are appended to the link list in source order, and any Tender not
            // yet in the cache is inserted first.
            long tendersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.tendersIndex, rowIndex);
            for (Tender tendersItem : tendersList) {
                Long cacheItemIndextenders = cache.get(tendersItem);
                if (cacheItemIndextenders == null) {
                    cacheItemIndextenders = TenderRealmProxy.insert(realm, tendersItem, cache);
                }
                LinkView.nativeAdd(tendersNativeLinkViewPtr, cacheItemIndextenders);
            }
        }
        // Returned index of the newly created row, also recorded in the cache under object.
        return rowIndex;
    }

    /**
     * Bulk form of insert over an iterator of OrderDetailsVO objects, sharing one table pointer
     * and one column info across all of them. Objects already in the cache are skipped, managed
     * objects from this file are cached with their own index, and every other object is written as
     * in the single insert, duplicate-key check included.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OrderDetailsVO.class);
        long tableNativePtr = table.getNativePtr();
        OrderDetailsVOColumnInfo columnInfo = (OrderDetailsVOColumnInfo) realm.schema.getColumnInfo(OrderDetailsVO.class);
        long pkColumnIndex = table.getPrimaryKey();
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Skips objects already written earlier in this batch, such as the same object listed
            // twice.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            String primaryKeyValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderNumber();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            OrderDetails orderDetailsObj = ((OrderDetailsVORealmProxyInterface)object).realmGet$orderDetails();
            if (orderDetailsObj != null) {
                Long cacheorderDetails = cache.get(orderDetailsObj);
                if (cacheorderDetails == null) {
                    cacheorderDetails = OrderDetailsRealmProxy.insert(realm, orderDetailsObj, cache);
                }
                // Sets the link through the Table object rather than through the static native
                // call that the single insert uses.
                table.setLink(columnInfo.orderDetailsIndex, rowIndex, cacheorderDetails, false);
            }
            String realmGet$orderDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDate();
            if (realmGet$orderDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderDateIndex, rowIndex, realmGet$orderDate, false);
            }
            String realmGet$orderAmount = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderAmount();
            if (realmGet$orderAmount != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderAmountIndex, rowIndex, realmGet$orderAmount, false);
            }
            Date realmGet$orderDateDB = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDateDB();
            if (realmGet$orderDateDB != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.orderDateDBIndex, rowIndex, realmGet$orderDateDB.getTime(), false);
            }
            String realmGet$pickUpDesk = ((OrderDetailsVORealmProxyInterface) object).realmGet$pickUpDesk();
            if (realmGet$pickUpDesk != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
            }
            String realmGet$storeNickName = ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNickName();
            if (realmGet$storeNickName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.storeNickNameIndex, rowIndex, realmGet$storeNickName, false);
            }
            String realmGet$poJobCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobCode();
            if (realmGet$poJobCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.poJobCodeIndex, rowIndex, realmGet$poJobCode, false);
            }
            String realmGet$poJobName = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobName();
            if (realmGet$poJobName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.poJobNameIndex, rowIndex, realmGet$poJobName, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$transactionId(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$registerNumber(), false);
            String realmGet$saleDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$saleDate();
            if (realmGet$saleDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, realmGet$saleDate, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.storeNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNumber(), false);
            String realmGet$orderId = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderId();
            if (realmGet$orderId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, realmGet$orderId, false);
            }
            String realmGet$status = ((OrderDetailsVORealmProxyInterface) object).realmGet$status();
            if (realmGet$status != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleStoreOrderIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleStoreOrder(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleDeliveryAddressIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleDeliveryAddress(), false);
            String realmGet$singleStoreOrderStoreNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStoreOrderStoreNumber();
            if (realmGet$singleStoreOrderStoreNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.singleStoreOrderStoreNumberIndex, rowIndex, realmGet$singleStoreOrderStoreNumber, false);
            }
            String realmGet$singleStorePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStorePhoneNumber();
            if (realmGet$singleStorePhoneNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.singleStorePhoneNumberIndex, rowIndex, realmGet$singleStorePhoneNumber, false);
            }
            String realmGet$fulfillmentTypeValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$fulfillmentTypeValue();
            if (realmGet$fulfillmentTypeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fulfillmentTypeValueIndex, rowIndex, realmGet$fulfillmentTypeValue, false);
            }
            String realmGet$storePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$storePhoneNumber();
            if (realmGet$storePhoneNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.storePhoneNumberIndex, rowIndex, realmGet$storePhoneNumber, false);
            }
            String realmGet$purchaserId = ((OrderDetailsVORealmProxyInterface) object).realmGet$purchaserId();
            if (realmGet$purchaserId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, realmGet$purchaserId, false);
            }
            String realmGet$errorCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$errorCode();
            if (realmGet$errorCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, realmGet$errorCode, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isDetailsFetched(), false);
            Long realmGet$lastSuccessfulCall = ((OrderDetailsVORealmProxyInterface) object).realmGet$lastSuccessfulCall();
            if (realmGet$lastSuccessfulCall != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.lastSuccessfulCallIndex, rowIndex, realmGet$lastSuccessfulCall, false);
            }
            RealmList<Tender> tendersList = ((OrderDetailsVORealmProxyInterface) object).realmGet$tenders();
            if (tendersList != null) {
                long tendersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.tendersIndex, rowIndex);
                for (Tender tendersItem : tendersList) {
                    Long cacheItemIndextenders = cache.get(tendersItem);
                    if (cacheItemIndextenders == null) {
                        cacheItemIndextenders = TenderRealmProxy.insert(realm, tendersItem, cache);
                    }
                    LinkView.nativeAdd(tendersNativeLinkViewPtr, cacheItemIndextenders);
                }
            }

        }
    }

    /**
     * Like insert, except that a row with the same orderNumber is reused and overwritten instead
     * of rejected. Every column is written, nulls included, and the tenders list is cleared and
     * rebuilt, so the row ends up matching object field for field.
     */
    public static long insertOrUpdate(Realm realm, OrderDetailsVO object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(OrderDetailsVO.class);
        long tableNativePtr = table.getNativePtr();
        OrderDetailsVOColumnInfo columnInfo = (OrderDetailsVOColumnInfo) realm.schema.getColumnInfo(OrderDetailsVO.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderNumber();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate check here: an existing row with the key is reused.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        OrderDetails orderDetailsObj = ((OrderDetailsVORealmProxyInterface)object).realmGet$orderDetails();
        if (orderDetailsObj != null) {
            Long cacheorderDetails = cache.get(orderDetailsObj);
            if (cacheorderDetails == null) {
                cacheorderDetails = OrderDetailsRealmProxy.insertOrUpdate(realm, orderDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.orderDetailsIndex, rowIndex, cacheorderDetails, false);
        } else {
            // A null link is written explicitly, so a reused row loses its previous link.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.orderDetailsIndex, rowIndex);
        }
        String realmGet$orderDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDate();
        if (realmGet$orderDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderDateIndex, rowIndex, realmGet$orderDate, false);
        } else {
            // Null strings are written as null rather than skipped: a reused row that had
            // orderDate "x" and receives null ends up with null.
            Table.nativeSetNull(tableNativePtr, columnInfo.orderDateIndex, rowIndex, false);
        }
        String realmGet$orderAmount = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderAmount();
        if (realmGet$orderAmount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderAmountIndex, rowIndex, realmGet$orderAmount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderAmountIndex, rowIndex, false);
        }
        Date realmGet$orderDateDB = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDateDB();
        if (realmGet$orderDateDB != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.orderDateDBIndex, rowIndex, realmGet$orderDateDB.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderDateDBIndex, rowIndex, false);
        }
        String realmGet$pickUpDesk = ((OrderDetailsVORealmProxyInterface) object).realmGet$pickUpDesk();
        if (realmGet$pickUpDesk != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, false);
        }
        String realmGet$storeNickName = ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNickName();
        if (realmGet$storeNickName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storeNickNameIndex, rowIndex, realmGet$storeNickName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.storeNickNameIndex, rowIndex, false);
        }
        String realmGet$poJobCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobCode();
        if (realmGet$poJobCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.poJobCodeIndex, rowIndex, realmGet$poJobCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.poJobCodeIndex, rowIndex, false);
        }
        String realmGet$poJobName = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobName();
        if (realmGet$poJobName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.poJobNameIndex, rowIndex, realmGet$poJobName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.poJobNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$transactionId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$registerNumber(), false);
        String realmGet$saleDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$saleDate();
        if (realmGet$saleDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, realmGet$saleDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.saleDateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.storeNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNumber(), false);
        String realmGet$orderId = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderId();
        if (realmGet$orderId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, realmGet$orderId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIdIndex, rowIndex, false);
        }
        String realmGet$status = ((OrderDetailsVORealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleStoreOrderIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleStoreOrder(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleDeliveryAddressIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleDeliveryAddress(), false);
        String realmGet$singleStoreOrderStoreNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStoreOrderStoreNumber();
        if (realmGet$singleStoreOrderStoreNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.singleStoreOrderStoreNumberIndex, rowIndex, realmGet$singleStoreOrderStoreNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.singleStoreOrderStoreNumberIndex, rowIndex, false);
        }
        String realmGet$singleStorePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStorePhoneNumber();
        if (realmGet$singleStorePhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.singleStorePhoneNumberIndex, rowIndex, realmGet$singleStorePhoneNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.singleStorePhoneNumberIndex, rowIndex, false);
        }
        String realmGet$fulfillmentTypeValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$fulfillmentTypeValue();
        if (realmGet$fulfillmentTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fulfillmentTypeValueIndex, rowIndex, realmGet$fulfillmentTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fulfillmentTypeValueIndex, rowIndex, false);
        }
        String realmGet$storePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$storePhoneNumber();
        if (realmGet$storePhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storePhoneNumberIndex, rowIndex, realmGet$storePhoneNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.storePhoneNumberIndex, rowIndex, false);
        }
        String realmGet$purchaserId = ((OrderDetailsVORealmProxyInterface) object).realmGet$purchaserId();
        if (realmGet$purchaserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, realmGet$purchaserId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, false);
        }
        String realmGet$errorCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$errorCode();
        if (realmGet$errorCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, realmGet$errorCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isDetailsFetched(), false);
        Long realmGet$lastSuccessfulCall = ((OrderDetailsVORealmProxyInterface) object).realmGet$lastSuccessfulCall();
        if (realmGet$lastSuccessfulCall != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastSuccessfulCallIndex, rowIndex, realmGet$lastSuccessfulCall, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastSuccessfulCallIndex, rowIndex, false);
        }
        // The link list is cleared even when the source list is null, so a reused row loses its
        // old tenders: old [t1, t2] with source [t3] becomes [t3].
        long tendersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.tendersIndex, rowIndex);
        LinkView.nativeClear(tendersNativeLinkViewPtr);
        RealmList<Tender> tendersList = ((OrderDetailsVORealmProxyInterface) object).realmGet$tenders();
        if (tendersList != null) {
            for (Tender tendersItem : tendersList) {
                Long cacheItemIndextenders = cache.get(tendersItem);
                if (cacheItemIndextenders == null) {
                    cacheItemIndextenders = TenderRealmProxy.insertOrUpdate(realm, tendersItem, cache);
                }
                LinkView.nativeAdd(tendersNativeLinkViewPtr, cacheItemIndextenders);
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. Each object not already in the cache is written as in the
     * single version, reusing any row with the same key.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(OrderDetailsVO.class);
        long tableNativePtr = table.getNativePtr();
        OrderDetailsVOColumnInfo columnInfo = (OrderDetailsVOColumnInfo) realm.schema.getColumnInfo(OrderDetailsVO.class);
        long pkColumnIndex = table.getPrimaryKey();
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Skips objects already handled in this batch, so a repeated object is written once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            String primaryKeyValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderNumber();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            OrderDetails orderDetailsObj = ((OrderDetailsVORealmProxyInterface)object).realmGet$orderDetails();
            if (orderDetailsObj != null) {
                Long cacheorderDetails = cache.get(orderDetailsObj);
                if (cacheorderDetails == null) {
                    cacheorderDetails = OrderDetailsRealmProxy.insertOrUpdate(realm, orderDetailsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.orderDetailsIndex, rowIndex, cacheorderDetails, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.orderDetailsIndex, rowIndex);
            }
            String realmGet$orderDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDate();
            if (realmGet$orderDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderDateIndex, rowIndex, realmGet$orderDate, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderDateIndex, rowIndex, false);
            }
            String realmGet$orderAmount = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderAmount();
            if (realmGet$orderAmount != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderAmountIndex, rowIndex, realmGet$orderAmount, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderAmountIndex, rowIndex, false);
            }
            Date realmGet$orderDateDB = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderDateDB();
            if (realmGet$orderDateDB != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.orderDateDBIndex, rowIndex, realmGet$orderDateDB.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderDateDBIndex, rowIndex, false);
            }
            String realmGet$pickUpDesk = ((OrderDetailsVORealmProxyInterface) object).realmGet$pickUpDesk();
            if (realmGet$pickUpDesk != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, realmGet$pickUpDesk, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pickUpDeskIndex, rowIndex, false);
            }
            String realmGet$storeNickName = ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNickName();
            if (realmGet$storeNickName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.storeNickNameIndex, rowIndex, realmGet$storeNickName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.storeNickNameIndex, rowIndex, false);
            }
            String realmGet$poJobCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobCode();
            if (realmGet$poJobCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.poJobCodeIndex, rowIndex, realmGet$poJobCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.poJobCodeIndex, rowIndex, false);
            }
            String realmGet$poJobName = ((OrderDetailsVORealmProxyInterface) object).realmGet$poJobName();
            if (realmGet$poJobName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.poJobNameIndex, rowIndex, realmGet$poJobName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.poJobNameIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.transactionIdIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$transactionId(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.registerNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$registerNumber(), false);
            String realmGet$saleDate = ((OrderDetailsVORealmProxyInterface) object).realmGet$saleDate();
            if (realmGet$saleDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.saleDateIndex, rowIndex, realmGet$saleDate, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.saleDateIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.storeNumberIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$storeNumber(), false);
            String realmGet$orderId = ((OrderDetailsVORealmProxyInterface) object).realmGet$orderId();
            if (realmGet$orderId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderIdIndex, rowIndex, realmGet$orderId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderIdIndex, rowIndex, false);
            }
            String realmGet$status = ((OrderDetailsVORealmProxyInterface) object).realmGet$status();
            if (realmGet$status != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleStoreOrderIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleStoreOrder(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSingleDeliveryAddressIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isSingleDeliveryAddress(), false);
            String realmGet$singleStoreOrderStoreNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStoreOrderStoreNumber();
            if (realmGet$singleStoreOrderStoreNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.singleStoreOrderStoreNumberIndex, rowIndex, realmGet$singleStoreOrderStoreNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.singleStoreOrderStoreNumberIndex, rowIndex, false);
            }
            String realmGet$singleStorePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$singleStorePhoneNumber();
            if (realmGet$singleStorePhoneNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.singleStorePhoneNumberIndex, rowIndex, realmGet$singleStorePhoneNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.singleStorePhoneNumberIndex, rowIndex, false);
            }
            String realmGet$fulfillmentTypeValue = ((OrderDetailsVORealmProxyInterface) object).realmGet$fulfillmentTypeValue();
            if (realmGet$fulfillmentTypeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fulfillmentTypeValueIndex, rowIndex, realmGet$fulfillmentTypeValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fulfillmentTypeValueIndex, rowIndex, false);
            }
            String realmGet$storePhoneNumber = ((OrderDetailsVORealmProxyInterface) object).realmGet$storePhoneNumber();
            if (realmGet$storePhoneNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.storePhoneNumberIndex, rowIndex, realmGet$storePhoneNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.storePhoneNumberIndex, rowIndex, false);
            }
            String realmGet$purchaserId = ((OrderDetailsVORealmProxyInterface) object).realmGet$purchaserId();
            if (realmGet$purchaserId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, realmGet$purchaserId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.purchaserIdIndex, rowIndex, false);
            }
            String realmGet$errorCode = ((OrderDetailsVORealmProxyInterface) object).realmGet$errorCode();
            if (realmGet$errorCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, realmGet$errorCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.errorCodeIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDetailsFetchedIndex, rowIndex, ((OrderDetailsVORealmProxyInterface) object).realmGet$isDetailsFetched(), false);
            Long realmGet$lastSuccessfulCall = ((OrderDetailsVORealmProxyInterface) object).realmGet$lastSuccessfulCall();
            if (realmGet$lastSuccessfulCall != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.lastSuccessfulCallIndex, rowIndex, realmGet$lastSuccessfulCall, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastSuccessfulCallIndex, rowIndex, false);
            }
            long tendersNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.tendersIndex, rowIndex);
            LinkView.nativeClear(tendersNativeLinkViewPtr);
            RealmList<Tender> tendersList = ((OrderDetailsVORealmProxyInterface) object).realmGet$tenders();
            if (tendersList != null) {
                for (Tender tendersItem : tendersList) {
                    Long cacheItemIndextenders = cache.get(tendersItem);
                    if (cacheItemIndextenders == null) {
                        cacheItemIndextenders = TenderRealmProxy.insertOrUpdate(realm, tendersItem, cache);
                    }
                    LinkView.nativeAdd(tendersNativeLinkViewPtr, cacheItemIndextenders);
                }
            }

        }
    }

    /**
     * Builds an unmanaged copy of a managed OrderDetailsVO, following links to at most maxDepth
     * levels. Deeper links become null, and the tenders list is set to null at the last level. The
     * cache maps each managed object to its copy and the shallowest depth at which it was copied,
     * so objects shared within the graph become shared copies.
     */
    public static OrderDetailsVO createDetachedCopy(OrderDetailsVO realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // With maxDepth 0, for example, the orderDetails recursion starts at depth 1 and returns
        // null, while the tenders branch below sees currentDepth equal to maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OrderDetailsVO unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new OrderDetailsVO();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An object already copied at this depth or a shallower one is reused as it is. If it
            // is now reached at a shallower depth, for example first at 2 and now at 1, its copy
            // is refilled so that deeper links within the limit are included.
            if (currentDepth >= cachedObject.minDepth) {
                return (OrderDetailsVO) cachedObject.object;
            }
            unmanagedObject = (OrderDetailsVO) cachedObject.object;
            // The copy is reused but refilled from the source, and its recorded depth is lowered
            // to the current one.
            cachedObject.minDepth = currentDepth;
        }
        OrderDetailsVORealmProxyInterface unmanagedCopy = (OrderDetailsVORealmProxyInterface) unmanagedObject;
        // Fields are copied through the interface on both sides. The copy's setters are the
        // model's own, so orderNumber can be set here too.
        OrderDetailsVORealmProxyInterface realmSource = (OrderDetailsVORealmProxyInterface) realmObject;

        // Deep copy of orderDetails
        unmanagedCopy.realmSet$orderDetails(OrderDetailsRealmProxy.createDetachedCopy(realmSource.realmGet$orderDetails(), currentDepth + 1, maxDepth, cache));

        // Deep copy of orderNumber
        unmanagedCopy.realmSet$orderNumber(realmSource.realmGet$orderNumber());

        // Deep copy of orderDate
        unmanagedCopy.realmSet$orderDate(realmSource.realmGet$orderDate());

        // Deep copy of orderAmount
        unmanagedCopy.realmSet$orderAmount(realmSource.realmGet$orderAmount());

        // Deep copy of orderDateDB
        unmanagedCopy.realmSet$orderDateDB(realmSource.realmGet$orderDateDB());

        // Deep copy of pickUpDesk
        unmanagedCopy.realmSet$pickUpDesk(realmSource.realmGet$pickUpDesk());

        // Deep copy of storeNickName
        unmanagedCopy.realmSet$storeNickName(realmSource.realmGet$storeNickName());

        // Deep copy of poJobCode
        unmanagedCopy.realmSet$poJobCode(realmSource.realmGet$poJobCode());

        // Deep copy of poJobName
        unmanagedCopy.realmSet$poJobName(realmSource.realmGet$poJobName());

        // Deep copy of transactionId
        unmanagedCopy.realmSet$transactionId(realmSource.realmGet$transactionId());

        // Deep copy of registerNumber
        unmanagedCopy.realmSet$registerNumber(realmSource.realmGet$registerNumber());

        // Deep copy of saleDate
        unmanagedCopy.realmSet$saleDate(realmSource.realmGet$saleDate());

        // Deep copy of storeNumber
        unmanagedCopy.realmSet$storeNumber(realmSource.realmGet$storeNumber());

        // Deep copy of orderId
        unmanagedCopy.realmSet$orderId(realmSource.realmGet$orderId());

        // Deep copy of status
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());

        // Deep copy of isSingleStoreOrder
        unmanagedCopy.realmSet$isSingleStoreOrder(realmSource.realmGet$isSingleStoreOrder());

        // Deep copy of isSingleDeliveryAddress
        unmanagedCopy.realmSet$isSingleDeliveryAddress(realmSource.realmGet$isSingleDeliveryAddress());

        // Deep copy of singleStoreOrderStoreNumber
        unmanagedCopy.realmSet$singleStoreOrderStoreNumber(realmSource.realmGet$singleStoreOrderStoreNumber());

        // Deep copy of singleStorePhoneNumber
        unmanagedCopy.realmSet$singleStorePhoneNumber(realmSource.realmGet$singleStorePhoneNumber());

        // Deep copy of fulfillmentTypeValue
        unmanagedCopy.realmSet$fulfillmentTypeValue(realmSource.realmGet$fulfillmentTypeValue());

        // Deep copy of storePhoneNumber
        unmanagedCopy.realmSet$storePhoneNumber(realmSource.realmGet$storePhoneNumber());

        // Deep copy of purchaserId
        unmanagedCopy.realmSet$purchaserId(realmSource.realmGet$purchaserId());

        // Deep copy of errorCode
        unmanagedCopy.realmSet$errorCode(realmSource.realmGet$errorCode());

        // Deep copy of isDetailsFetched
        unmanagedCopy.realmSet$isDetailsFetched(realmSource.realmGet$isDetailsFetched());

        // Deep copy of lastSuccessfulCall
        unmanagedCopy.realmSet$lastSuccessfulCall(realmSource.realmGet$lastSuccessfulCall());

        // Deep copy of tenders
        if (currentDepth == maxDepth) {
            // At the depth limit the list is null rather than empty.
            unmanagedCopy.realmSet$tenders(null);
        } else {
            // Below the limit, each Tender is copied one level deeper and added in source order.
            RealmList<Tender> managedtendersList = realmSource.realmGet$tenders();
            RealmList<Tender> unmanagedtendersList = new RealmList<Tender>();
            // The list is attached before it is filled, so it is the same object that the loop
            // adds to.
            unmanagedCopy.realmSet$tenders(unmanagedtendersList);
            int nextDepth = currentDepth + 1;
            int size = managedtendersList.size();
            for (int i = 0; i < size; i++) {
                Tender item = TenderRealmProxy.createDetachedCopy(managedtendersList.get(i), nextDepth, maxDepth, cache);
                unmanagedtendersList.add(item);
            }
        }

        // The detached root, which is also registered in the cache for the current call.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed realmObject with newObject's values and returns it. Nested
     * OrderDetails and Tender objects come from the cache or from copyOrUpdate, with update forced
     * to true, and the tenders list is cleared before it is refilled. orderNumber is not written,
     * since the row was found by that key.
     */
    static OrderDetailsVO update(Realm realm, OrderDetailsVO realmObject, OrderDetailsVO newObject, Map<RealmModel, RealmObjectProxy> cache) {
        OrderDetailsVORealmProxyInterface realmObjectTarget = (OrderDetailsVORealmProxyInterface) realmObject;
        OrderDetailsVORealmProxyInterface realmObjectSource = (OrderDetailsVORealmProxyInterface) newObject;
        OrderDetails orderDetailsObj = realmObjectSource.realmGet$orderDetails();
        if (orderDetailsObj == null) {
            realmObjectTarget.realmSet$orderDetails(null);
        } else {
            OrderDetails cacheorderDetails = (OrderDetails) cache.get(orderDetailsObj);
            if (cacheorderDetails != null) {
                realmObjectTarget.realmSet$orderDetails(cacheorderDetails);
            } else {
                // true here, whatever flag the original caller passed, because update() is only
                // reached on the update path.
                realmObjectTarget.realmSet$orderDetails(OrderDetailsRealmProxy.copyOrUpdate(realm, orderDetailsObj, true, cache));
            }
        }
        // Scalars are overwritten unconditionally, nulls included, so the target ends up matching
        // the source.
        realmObjectTarget.realmSet$orderDate(realmObjectSource.realmGet$orderDate());
        realmObjectTarget.realmSet$orderAmount(realmObjectSource.realmGet$orderAmount());
        realmObjectTarget.realmSet$orderDateDB(realmObjectSource.realmGet$orderDateDB());
        realmObjectTarget.realmSet$pickUpDesk(realmObjectSource.realmGet$pickUpDesk());
        realmObjectTarget.realmSet$storeNickName(realmObjectSource.realmGet$storeNickName());
        realmObjectTarget.realmSet$poJobCode(realmObjectSource.realmGet$poJobCode());
        realmObjectTarget.realmSet$poJobName(realmObjectSource.realmGet$poJobName());
        realmObjectTarget.realmSet$transactionId(realmObjectSource.realmGet$transactionId());
        realmObjectTarget.realmSet$registerNumber(realmObjectSource.realmGet$registerNumber());
        realmObjectTarget.realmSet$saleDate(realmObjectSource.realmGet$saleDate());
        realmObjectTarget.realmSet$storeNumber(realmObjectSource.realmGet$storeNumber());
        realmObjectTarget.realmSet$orderId(realmObjectSource.realmGet$orderId());
        realmObjectTarget.realmSet$status(realmObjectSource.realmGet$status());
        realmObjectTarget.realmSet$isSingleStoreOrder(realmObjectSource.realmGet$isSingleStoreOrder());
        realmObjectTarget.realmSet$isSingleDeliveryAddress(realmObjectSource.realmGet$isSingleDeliveryAddress());
        realmObjectTarget.realmSet$singleStoreOrderStoreNumber(realmObjectSource.realmGet$singleStoreOrderStoreNumber());
        realmObjectTarget.realmSet$singleStorePhoneNumber(realmObjectSource.realmGet$singleStorePhoneNumber());
        realmObjectTarget.realmSet$fulfillmentTypeValue(realmObjectSource.realmGet$fulfillmentTypeValue());
        realmObjectTarget.realmSet$storePhoneNumber(realmObjectSource.realmGet$storePhoneNumber());
        realmObjectTarget.realmSet$purchaserId(realmObjectSource.realmGet$purchaserId());
        realmObjectTarget.realmSet$errorCode(realmObjectSource.realmGet$errorCode());
        realmObjectTarget.realmSet$isDetailsFetched(realmObjectSource.realmGet$isDetailsFetched());
        realmObjectTarget.realmSet$lastSuccessfulCall(realmObjectSource.realmGet$lastSuccessfulCall());
        RealmList<Tender> tendersList = realmObjectSource.realmGet$tenders();
        RealmList<Tender> tendersRealmList = realmObjectTarget.realmGet$tenders();
        // Cleared first, so the result holds exactly the source's tenders in order, and nothing
        // when the source list is null.
        tendersRealmList.clear();
        if (tendersList != null) {
            for (int i = 0; i < tendersList.size(); i++) {
                Tender tendersItem = tendersList.get(i);
                Tender cachetenders = (Tender) cache.get(tendersItem);
                if (cachetenders != null) {
                    tendersRealmList.add(cachetenders);
                } else {
                    tendersRealmList.add(TenderRealmProxy.copyOrUpdate(realm, tendersItem, true, cache));
                }
            }
        }
        // Returns the same managed object it was given, now holding the new values.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OrderDetailsVO = proxy[");
        stringBuilder.append("{orderDetails:");
        // Only the class name or null is printed, so the linked object's own fields are not read.
        stringBuilder.append(realmGet$orderDetails() != null ? "OrderDetails" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderNumber:");
        stringBuilder.append(realmGet$orderNumber() != null ? realmGet$orderNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDate:");
        stringBuilder.append(realmGet$orderDate() != null ? realmGet$orderDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderAmount:");
        stringBuilder.append(realmGet$orderAmount() != null ? realmGet$orderAmount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDateDB:");
        stringBuilder.append(realmGet$orderDateDB() != null ? realmGet$orderDateDB() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickUpDesk:");
        stringBuilder.append(realmGet$pickUpDesk() != null ? realmGet$pickUpDesk() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storeNickName:");
        stringBuilder.append(realmGet$storeNickName() != null ? realmGet$storeNickName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{poJobCode:");
        stringBuilder.append(realmGet$poJobCode() != null ? realmGet$poJobCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{poJobName:");
        stringBuilder.append(realmGet$poJobName() != null ? realmGet$poJobName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transactionId:");
        stringBuilder.append(realmGet$transactionId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registerNumber:");
        stringBuilder.append(realmGet$registerNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{saleDate:");
        stringBuilder.append(realmGet$saleDate() != null ? realmGet$saleDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storeNumber:");
        stringBuilder.append(realmGet$storeNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderId:");
        stringBuilder.append(realmGet$orderId() != null ? realmGet$orderId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSingleStoreOrder:");
        stringBuilder.append(realmGet$isSingleStoreOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSingleDeliveryAddress:");
        stringBuilder.append(realmGet$isSingleDeliveryAddress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{singleStoreOrderStoreNumber:");
        stringBuilder.append(realmGet$singleStoreOrderStoreNumber() != null ? realmGet$singleStoreOrderStoreNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{singleStorePhoneNumber:");
        stringBuilder.append(realmGet$singleStorePhoneNumber() != null ? realmGet$singleStorePhoneNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fulfillmentTypeValue:");
        stringBuilder.append(realmGet$fulfillmentTypeValue() != null ? realmGet$fulfillmentTypeValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storePhoneNumber:");
        stringBuilder.append(realmGet$storePhoneNumber() != null ? realmGet$storePhoneNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchaserId:");
        stringBuilder.append(realmGet$purchaserId() != null ? realmGet$purchaserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorCode:");
        stringBuilder.append(realmGet$errorCode() != null ? realmGet$errorCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDetailsFetched:");
        stringBuilder.append(realmGet$isDetailsFetched());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastSuccessfulCall:");
        stringBuilder.append(realmGet$lastSuccessfulCall() != null ? realmGet$lastSuccessfulCall() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tenders:");
        // Calls realmGet$tenders, which builds the cached list wrapper on first use.
        stringBuilder.append("RealmList<Tender>[").append(realmGet$tenders().size()).append("]");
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
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves: index 5 gives
        // 5, and index 4294967297 gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact same class, so an unmanaged OrderDetailsVO never equals a proxy.
        if (getClass() != o.getClass()) return false;

        OrderDetailsVORealmProxy aOrderDetailsVO = (OrderDetailsVORealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aOrderDetailsVO.proxyState.getRealm$realm().getPath();
        // Path comparison that tolerates null: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOrderDetailsVO.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after the path and the table name match.
        if (proxyState.getRow$realm().getIndex() != aOrderDetailsVO.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
