/*
 * Backs the BodfsDeliveryAndHandling model with a row in the Realm table
 * class_BodfsDeliveryAndHandling. Each realmGet$ or realmSet$ accessor reads or writes one of
 * thirteen columns through a cached column-index table, so the object's data lives in the database
 * and not in Java fields. Static helpers describe and check the table's schema, build rows from
 * JSON objects or streams, copy unmanaged object graphs into the Realm, bulk-insert them through
 * native table calls, and detach managed objects back into plain ones down to a chosen depth.
 * Linked BodfsDelivery, DeliveryAddress and Shipments objects are handed to their own proxy
 * classes. The copy, insert and detach helpers thread an identity map through their recursion, so
 * a shared or cyclic reference ends up as one row or one unmanaged instance.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.BodfsDelivery;
import com.garbetor.user.network.response.order.BodfsDeliveryAndHandling;
import com.garbetor.user.network.response.order.DeliveryAddress;
import com.garbetor.user.network.response.order.Shipments;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A proxy instance only works once realm$injectObjectContext has bound it to a Realm and a row.
 * Every accessor goes through proxyState and columnInfo, and each one starts with checkIfValid on
 * the bound Realm before it touches the row.
 */
public class BodfsDeliveryAndHandlingRealmProxy extends BodfsDeliveryAndHandling
    implements RealmObjectProxy, BodfsDeliveryAndHandlingRealmProxyInterface {

    /**
     * Maps each persisted field to its column index in the table. Indexes are resolved by name
     * once per table, so code that reads rows never depends on the column order in the file. The
     * thirteen fields here must stay in step with FIELD_NAMES, createRealmObjectSchema and the
     * count that validateTable checks.
     */
    static final class BodfsDeliveryAndHandlingColumnInfo extends ColumnInfo {
        /**
         * Column indexes as returned by addColumnDetails. They are passed straight to Row, Table
         * and LinkView calls, so a wrong value would read or write the wrong column.
         */
        long bodfsDeliveriesIndex;
        long deliveryAddressIndex;
        long deliveryDateIndex;
        long estEndDeliveryDateIndex;
        long estStartDeliveryDateIndex;
        long isCarrierIntegrationAvailableIndex;
        long shipingDescriptionIndex;
        long shipmentModeCodeIndex;
        long shipmentsIndex;
        long shippingProviderIndex;
        long shippingProviderCodeIndex;
        long shippingStatusIndex;
        long trackingURLIndex;

        BodfsDeliveryAndHandlingColumnInfo(SharedRealm realm, Table table) {
            // The argument sizes the base class for the thirteen columns registered below. Adding
            // or removing a column means changing this number together with the 13 checked in
            // validateTable.
            super(13);
            // addColumnDetails looks the column up in the table by name, records its expected type
            // and returns the index stored in the field. bodfsDeliveries is a LIST of links, while
            // deliveryAddress and shipments are single OBJECT links.
            this.bodfsDeliveriesIndex = addColumnDetails(table, "bodfsDeliveries", RealmFieldType.LIST);
            this.deliveryAddressIndex = addColumnDetails(table, "deliveryAddress", RealmFieldType.OBJECT);
            this.deliveryDateIndex = addColumnDetails(table, "deliveryDate", RealmFieldType.STRING);
            this.estEndDeliveryDateIndex = addColumnDetails(table, "estEndDeliveryDate", RealmFieldType.STRING);
            this.estStartDeliveryDateIndex = addColumnDetails(table, "estStartDeliveryDate", RealmFieldType.STRING);
            this.isCarrierIntegrationAvailableIndex = addColumnDetails(table, "isCarrierIntegrationAvailable", RealmFieldType.BOOLEAN);
            this.shipingDescriptionIndex = addColumnDetails(table, "shipingDescription", RealmFieldType.STRING);
            this.shipmentModeCodeIndex = addColumnDetails(table, "shipmentModeCode", RealmFieldType.STRING);
            this.shipmentsIndex = addColumnDetails(table, "shipments", RealmFieldType.OBJECT);
            this.shippingProviderIndex = addColumnDetails(table, "shippingProvider", RealmFieldType.STRING);
            this.shippingProviderCodeIndex = addColumnDetails(table, "shippingProviderCode", RealmFieldType.STRING);
            this.shippingStatusIndex = addColumnDetails(table, "shippingStatus", RealmFieldType.STRING);
            this.trackingURLIndex = addColumnDetails(table, "trackingURL", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by copy(boolean). The base class takes the mutability flag, and
         * then every index is duplicated from src.
         */
        BodfsDeliveryAndHandlingColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns an independent ColumnInfo holding the same indexes, with the requested
         * mutability.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BodfsDeliveryAndHandlingColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be BodfsDeliveryAndHandlingColumnInfo, or the casts throw
         * ClassCastException. Every index field has to be listed here. A field left out would keep
         * whatever value the destination already had, which is 0 for a freshly built copy, and
         * would then point at the first column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BodfsDeliveryAndHandlingColumnInfo src = (BodfsDeliveryAndHandlingColumnInfo) rawSrc;
            final BodfsDeliveryAndHandlingColumnInfo dst = (BodfsDeliveryAndHandlingColumnInfo) rawDst;
            dst.bodfsDeliveriesIndex = src.bodfsDeliveriesIndex;
            dst.deliveryAddressIndex = src.deliveryAddressIndex;
            dst.deliveryDateIndex = src.deliveryDateIndex;
            dst.estEndDeliveryDateIndex = src.estEndDeliveryDateIndex;
            dst.estStartDeliveryDateIndex = src.estStartDeliveryDateIndex;
            dst.isCarrierIntegrationAvailableIndex = src.isCarrierIntegrationAvailableIndex;
            dst.shipingDescriptionIndex = src.shipingDescriptionIndex;
            dst.shipmentModeCodeIndex = src.shipmentModeCodeIndex;
            dst.shipmentsIndex = src.shipmentsIndex;
            dst.shippingProviderIndex = src.shippingProviderIndex;
            dst.shippingProviderCodeIndex = src.shippingProviderCodeIndex;
            dst.shippingStatusIndex = src.shippingStatusIndex;
            dst.trackingURLIndex = src.trackingURLIndex;
        }
    }

    /**
     * Persisted field names, in the same order as the column registrations above; exposed through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("bodfsDeliveries");
        fieldNames.add("deliveryAddress");
        fieldNames.add("deliveryDate");
        fieldNames.add("estEndDeliveryDate");
        fieldNames.add("estStartDeliveryDate");
        fieldNames.add("isCarrierIntegrationAvailable");
        fieldNames.add("shipingDescription");
        fieldNames.add("shipmentModeCode");
        fieldNames.add("shipments");
        fieldNames.add("shippingProvider");
        fieldNames.add("shippingProviderCode");
        fieldNames.add("shippingStatus");
        fieldNames.add("trackingURL");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list;
        // calling add on it throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for the Realm this proxy is bound to, taken from the object context in
     * realm$injectObjectContext.
     */
    private BodfsDeliveryAndHandlingColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the default-value flag and the excluded fields for this object. It
     * is null until realm$injectObjectContext runs, and once it is set that method returns without
     * doing anything.
     */
    private ProxyState<BodfsDeliveryAndHandling> proxyState;
    /**
     * List wrapper built on first use and reused by later realmGet$bodfsDeliveries calls. It wraps
     * the row's LinkView and not a snapshot, so reuse still shows current links.
     */
    private RealmList<BodfsDelivery> bodfsDeliveriesRealmList;

    /**
     * Marks construction as finished, which moves the realmSet$ methods from their
     * under-construction branch to the normal checked path. proxyState must already be set by
     * realm$injectObjectContext when this body runs, or this call throws NullPointerException.
     */
    BodfsDeliveryAndHandlingRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row and column info that the creating code stored in the
     * thread-local object context. It runs at most once per instance, because a second call finds
     * proxyState already set and returns at once.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is held per thread, so the values read here belong to the object currently
        // being created on this thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BodfsDeliveryAndHandlingColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BodfsDeliveryAndHandling>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether values assigned while the object is under construction are written to
        // the row. The setters return early when this is false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Field names whose construction-time values must be skipped. The link setters check this
        // list so that a JSON import can fill those links itself.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the to-many link as a RealmList over the row's LinkView. It is built on the first
     * call and reused afterwards, and changes made through the returned list go straight to the
     * database.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<BodfsDelivery> realmGet$bodfsDeliveries() {
        // The validity check runs before the cache test, so even a cached list is not returned
        // once the Realm fails the check.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (bodfsDeliveriesRealmList != null) {
            return bodfsDeliveriesRealmList;
        } else {
            // getLinkList returns the row's live link list for this column. The RealmList wraps it
            // together with the Realm, so items are read back as BodfsDelivery objects of that
            // Realm.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.bodfsDeliveriesIndex);
            bodfsDeliveriesRealmList = new RealmList<BodfsDelivery>(BodfsDelivery.class, linkView, proxyState.getRealm$realm());
            return bodfsDeliveriesRealmList;
        }
    }

    /**
     * Replaces the whole list. During construction it first honours the default-value flag and the
     * exclusions, then turns an unmanaged list into one that holds managed objects. In both phases
     * it then clears the stored links and re-adds each element's row index in order.
     */
    @Override
    public void realmSet$bodfsDeliveries(RealmList<BodfsDelivery> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("bodfsDeliveries")) {
                return;
            }
            // An unmanaged RealmList may hold unmanaged items that have no row yet, and each of
            // those is copied with copyToRealm into a new list. For example, a list [managedA,
            // unmanagedB] becomes [managedA, copyOfB], and the caller's list is left untouched.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<BodfsDelivery> original = value;
                value = new RealmList<BodfsDelivery>();
                for (BodfsDelivery item : original) {
                    // Null entries and items that are already managed are carried over as they are
                    // and not copied.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Unlike the other setters, the under-construction branch does not return before this
        // point, so the list is written by the same code as a normal assignment.
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.bodfsDeliveriesIndex);
        // Existing links are cleared first, so passing null or an empty list leaves the list
        // empty. If a later element fails a check, only the elements before it remain linked.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Each element must be a managed, valid object. Unmanaged elements are only accepted
            // during construction, where they were already copied above.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // An element from a different Realm instance is refused. The test compares Realm
            // instances by identity, not by file path.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target row's index is stored in the link list; the element object itself is
            // not kept.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns null for an empty link; otherwise it asks the Realm to build a DeliveryAddress
     * object for the linked row, with defaults off and no exclusions. Nothing is cached here,
     * unlike the bodfsDeliveries list, so each call builds a new object.
     */
    @Override
    @SuppressWarnings("cast")
    public DeliveryAddress realmGet$deliveryAddress() {
        proxyState.getRealm$realm().checkIfValid();
        // isNullLink tests the stored link itself, so no target row is read when the link is
        // empty.
        if (proxyState.getRow$realm().isNullLink(columnInfo.deliveryAddressIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(DeliveryAddress.class, proxyState.getRow$realm().getLink(columnInfo.deliveryAddressIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the single DeliveryAddress link. In both phases, null clears the link, and a
     * target that is invalid or belongs to another Realm instance is rejected with
     * IllegalArgumentException. Only the under-construction phase copies an unmanaged value into
     * the Realm first.
     */
    @Override
    public void realmSet$deliveryAddress(DeliveryAddress value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when this field is excluded. The construction-time link value is then not
            // created, and the JSON import sets the link afterwards.
            if (proxyState.getExcludeFields$realm().contains("deliveryAddress")) {
                return;
            }
            // copyToRealm gives the unmanaged address its own row. This is why an unmanaged value
            // is accepted here but rejected after construction.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            // The row is fetched after the optional copy. Null then clears the link, whether the
            // argument itself was null or a construction-time value of null.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.deliveryAddressIndex);
                return;
            }
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // Written through the Table by column and row index with a trailing true flag, as
            // every under-construction write in this class is. After construction, the Row setter
            // is used without that flag.
            row.getTable().setLink(columnInfo.deliveryAddressIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        // After construction the value must already be managed; nothing is copied into the Realm
        // here.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.deliveryAddressIndex);
            return;
        }
        // Both conditions are checked: an unmanaged object fails the first, and a deleted or
        // closed one fails the second.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.deliveryAddressIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * String columns are read straight from the row; a null column comes back as null.
     */
    @Override
    public String realmGet$deliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deliveryDateIndex);
    }

    /**
     * Stores a nullable string. During construction it writes only if default values are accepted,
     * and it addresses the Table by column and row index. Afterwards it checks the Realm and
     * writes through the Row. Null clears the column in both phases, which is why validateTable
     * requires the column to be nullable.
     */
    @Override
    public void realmSet$deliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // During construction a null goes through Table.setNull and a non-null value through
            // Table.setString, with the trailing true flag both times.
            if (value == null) {
                row.getTable().setNull(columnInfo.deliveryDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deliveryDateIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction the Realm is checked first, and then the Row setters write
        // directly.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deliveryDateIndex, value);
    }

    @Override
    public String realmGet$estEndDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.estEndDeliveryDateIndex);
    }

    /**
     * The same two-phase write as realmSet$deliveryDate, for estEndDeliveryDate. Null stores a
     * null and not an empty string.
     */
    @Override
    public void realmSet$estEndDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.estEndDeliveryDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.estEndDeliveryDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.estEndDeliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.estEndDeliveryDateIndex, value);
    }

    @Override
    public String realmGet$estStartDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.estStartDeliveryDateIndex);
    }

    /**
     * A two-phase nullable string write for estStartDeliveryDate, matching the other string
     * setters.
     */
    @Override
    public void realmSet$estStartDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.estStartDeliveryDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.estStartDeliveryDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.estStartDeliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.estStartDeliveryDateIndex, value);
    }

    /**
     * Returns a boxed Boolean so the nullable column can be represented. The null test must come
     * before getBoolean, which returns a primitive with no null case.
     */
    @Override
    public Boolean realmGet$isCarrierIntegrationAvailable() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isCarrierIntegrationAvailableIndex)) {
            return null;
        }
        // The primitive result is autoboxed back into Boolean.TRUE or Boolean.FALSE.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCarrierIntegrationAvailableIndex);
    }

    /**
     * Null is stored as a column null, and a non-null Boolean is unboxed for setBoolean. The null
     * branch relies on the column being nullable, which validateTable checks.
     */
    @Override
    public void realmSet$isCarrierIntegrationAvailable(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isCarrierIntegrationAvailableIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.isCarrierIntegrationAvailableIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isCarrierIntegrationAvailableIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isCarrierIntegrationAvailableIndex, value);
    }

    @Override
    public String realmGet$shipingDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shipingDescriptionIndex);
    }

    /**
     * Writes shipingDescription, spelled as in the column name. Renaming it would mean changing
     * the schema, the column info, FIELD_NAMES and validateTable together.
     */
    @Override
    public void realmSet$shipingDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipingDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shipingDescriptionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipingDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipingDescriptionIndex, value);
    }

    @Override
    public String realmGet$shipmentModeCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shipmentModeCodeIndex);
    }

    /**
     * A two-phase write for shipmentModeCode. During construction the write is dropped entirely
     * when default values are not accepted.
     */
    @Override
    public void realmSet$shipmentModeCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipmentModeCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shipmentModeCodeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipmentModeCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipmentModeCodeIndex, value);
    }

    /**
     * Works like realmGet$deliveryAddress: null for an empty link, otherwise a newly built object
     * for the linked Shipments row.
     */
    @Override
    @SuppressWarnings("cast")
    public Shipments realmGet$shipments() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.shipmentsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Shipments.class, proxyState.getRow$realm().getLink(columnInfo.shipmentsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Applies the same rules as realmSet$deliveryAddress to the shipments link. During
     * construction, excluded or rejected values are skipped and unmanaged values are copied in.
     * Later, only valid managed objects from the same Realm instance are linked.
     */
    @Override
    public void realmSet$shipments(Shipments value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("shipments")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.shipmentsIndex);
                return;
            }
            if (!RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            row.getTable().setLink(columnInfo.shipmentsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.shipmentsIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.shipmentsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @Override
    public String realmGet$shippingProvider() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shippingProviderIndex);
    }

    /**
     * A two-phase nullable string write for shippingProvider; null clears the column in either
     * phase.
     */
    @Override
    public void realmSet$shippingProvider(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shippingProviderIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shippingProviderIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shippingProviderIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shippingProviderIndex, value);
    }

    @Override
    public String realmGet$shippingProviderCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shippingProviderCodeIndex);
    }

    /**
     * A two-phase nullable string write for shippingProviderCode; null clears the column in either
     * phase.
     */
    @Override
    public void realmSet$shippingProviderCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shippingProviderCodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shippingProviderCodeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shippingProviderCodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shippingProviderCodeIndex, value);
    }

    @Override
    public String realmGet$shippingStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shippingStatusIndex);
    }

    /**
     * A two-phase nullable string write for shippingStatus; null clears the column in either
     * phase.
     */
    @Override
    public void realmSet$shippingStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shippingStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shippingStatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shippingStatusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shippingStatusIndex, value);
    }

    @Override
    public String realmGet$trackingURL() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.trackingURLIndex);
    }

    /**
     * A two-phase nullable string write for trackingURL. The stored value is not checked in any
     * way.
     */
    @Override
    public void realmSet$trackingURL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trackingURLIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.trackingURLIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trackingURLIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trackingURLIndex, value);
    }

    /**
     * Registers this class in the schema and returns its object schema, adding it only if it is
     * absent. Linked classes are created first when missing, since a link field needs the target's
     * schema object. Because create registers this name before any link is added, a class that
     * links back here finds it through the contains check and the recursion ends.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (realmSchema.contains("BodfsDeliveryAndHandling")) {
            return realmSchema.get("BodfsDeliveryAndHandling");
        }
        RealmObjectSchema realmObjectSchema = realmSchema.create("BodfsDeliveryAndHandling");
        // Target classes are created on demand, so schema creation can start from any class and
        // still reach its dependencies.
        if (!realmSchema.contains("BodfsDelivery")) {
            BodfsDeliveryRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("bodfsDeliveries", RealmFieldType.LIST, realmSchema.get("BodfsDelivery"));
        if (!realmSchema.contains("DeliveryAddress")) {
            DeliveryAddressRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("deliveryAddress", RealmFieldType.OBJECT, realmSchema.get("DeliveryAddress"));
        // Each scalar field is added with the three flags false. validateTable later insists that
        // these columns are nullable.
        realmObjectSchema.add("deliveryDate", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("estEndDeliveryDate", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("estStartDeliveryDate", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("isCarrierIntegrationAvailable", RealmFieldType.BOOLEAN, false, false, false);
        realmObjectSchema.add("shipingDescription", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("shipmentModeCode", RealmFieldType.STRING, false, false, false);
        if (!realmSchema.contains("Shipments")) {
            ShipmentsRealmProxy.createRealmObjectSchema(realmSchema);
        }
        realmObjectSchema.add("shipments", RealmFieldType.OBJECT, realmSchema.get("Shipments"));
        realmObjectSchema.add("shippingProvider", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("shippingProviderCode", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("shippingStatus", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("trackingURL", RealmFieldType.STRING, false, false, false);
        return realmObjectSchema;
    }

    /**
     * Checks an existing file's table against this model and returns the resolved column indexes.
     * It throws RealmMigrationNeededException, carrying the file path, at the first mismatch. The
     * checks run in this order: table present, column count, no primary key, then each field's
     * presence, type, link target and nullability.
     */
    @SuppressWarnings("cast")
    public static BodfsDeliveryAndHandlingColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_BodfsDeliveryAndHandling")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'BodfsDeliveryAndHandling' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_BodfsDeliveryAndHandling");
        final long columnCount = table.getColumnCount();
        // Exactly 13 columns are expected. Fewer always fails, while more is only logged when
        // allowExtraColumns is set. For example, 12 columns throws, and 14 columns passes this
        // step with a debug line if extra columns are allowed but throws otherwise.
        if (columnCount != 13) {
            if (columnCount < 13) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 13 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 13 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 13 but was " + columnCount);
            }
        }
        // A name-to-type map of the columns the file actually has, so each field's checks work by
        // name and not by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indexes are resolved before the per-field checks because the link-target and nullability
        // checks need them.
        final BodfsDeliveryAndHandlingColumnInfo columnInfo = new BodfsDeliveryAndHandlingColumnInfo(sharedRealm, table);

        // This model declares no primary key, so a table that has one does not match.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        if (!columnTypes.containsKey("bodfsDeliveries")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bodfsDeliveries'");
        }
        if (columnTypes.get("bodfsDeliveries") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'BodfsDelivery' for field 'bodfsDeliveries'");
        }
        // The link target must exist as its own table. The column's target table must then have
        // the same schema as class_BodfsDelivery.
        if (!sharedRealm.hasTable("class_BodfsDelivery")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_BodfsDelivery' for field 'bodfsDeliveries'");
        }
        Table table_1 = sharedRealm.getTable("class_BodfsDelivery");
        if (!table.getLinkTarget(columnInfo.bodfsDeliveriesIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'bodfsDeliveries': '" + table.getLinkTarget(columnInfo.bodfsDeliveriesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        // A missing column throws with a hint to remove the field or to add the column through a
        // migration.
        if (!columnTypes.containsKey("deliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryAddress") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'DeliveryAddress' for field 'deliveryAddress'");
        }
        if (!sharedRealm.hasTable("class_DeliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_DeliveryAddress' for field 'deliveryAddress'");
        }
        Table table_2 = sharedRealm.getTable("class_DeliveryAddress");
        if (!table.getLinkTarget(columnInfo.deliveryAddressIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'deliveryAddress': '" + table.getLinkTarget(columnInfo.deliveryAddressIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("deliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryDate' in existing Realm file.");
        }
        // The model's string fields accept null, so a non-nullable column in the file could not
        // hold values the setters may write.
        if (!table.isColumnNullable(columnInfo.deliveryDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deliveryDate' is required. Either set @Required to field 'deliveryDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("estEndDeliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'estEndDeliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("estEndDeliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'estEndDeliveryDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.estEndDeliveryDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'estEndDeliveryDate' is required. Either set @Required to field 'estEndDeliveryDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("estStartDeliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'estStartDeliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("estStartDeliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'estStartDeliveryDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.estStartDeliveryDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'estStartDeliveryDate' is required. Either set @Required to field 'estStartDeliveryDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isCarrierIntegrationAvailable")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isCarrierIntegrationAvailable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isCarrierIntegrationAvailable") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isCarrierIntegrationAvailable' in existing Realm file.");
        }
        // The model's Boolean is boxed, so this column must accept null as well.
        if (!table.isColumnNullable(columnInfo.isCarrierIntegrationAvailableIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isCarrierIntegrationAvailable' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isCarrierIntegrationAvailable' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shipingDescription")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipingDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipingDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shipingDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shipingDescriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shipingDescription' is required. Either set @Required to field 'shipingDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shipmentModeCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipmentModeCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipmentModeCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shipmentModeCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shipmentModeCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shipmentModeCode' is required. Either set @Required to field 'shipmentModeCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shipments")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipments") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Shipments' for field 'shipments'");
        }
        if (!sharedRealm.hasTable("class_Shipments")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Shipments' for field 'shipments'");
        }
        Table table_3 = sharedRealm.getTable("class_Shipments");
        // The same target-table comparison as for the other two links, here for class_Shipments.
        if (!table.getLinkTarget(columnInfo.shipmentsIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'shipments': '" + table.getLinkTarget(columnInfo.shipmentsIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("shippingProvider")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shippingProvider' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shippingProvider") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shippingProvider' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shippingProviderIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shippingProvider' is required. Either set @Required to field 'shippingProvider' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shippingProviderCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shippingProviderCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shippingProviderCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shippingProviderCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shippingProviderCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shippingProviderCode' is required. Either set @Required to field 'shippingProviderCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("shippingStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shippingStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shippingStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shippingStatus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shippingStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shippingStatus' is required. Either set @Required to field 'shippingStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("trackingURL")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'trackingURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trackingURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'trackingURL' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.trackingURLIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'trackingURL' is required. Either set @Required to field 'trackingURL' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all thirteen fields have passed every check.
        return columnInfo;
    }

    /**
     * Name of the backing table; the class_ prefix matches the names used in validateTable.
     */
    public static String getTableName() {
        return "class_BodfsDeliveryAndHandling";
    }

    /**
     * Returns the shared unmodifiable list built in the static block.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates one new managed object from a JSONObject and sets only the keys present in it. A
     * missing key leaves whatever construction wrote, while an explicit JSON null stores null.
     * Linked objects are built recursively by their own proxy classes, which receive update. This
     * method itself creates a new row on every call.
     */
    @SuppressWarnings("cast")
    public static BodfsDeliveryAndHandling createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A capacity of 3 fits the three link fields, which are the only ones ever excluded.
        final List<String> excludeFields = new ArrayList<String>(3);
        if (json.has("bodfsDeliveries")) {
            excludeFields.add("bodfsDeliveries");
        }
        if (json.has("deliveryAddress")) {
            excludeFields.add("deliveryAddress");
        }
        if (json.has("shipments")) {
            excludeFields.add("shipments");
        }
        // The true flag accepts default values during construction, except for the fields in
        // excludeFields. This method then sets those links from the JSON.
        BodfsDeliveryAndHandling obj = realm.createObjectInternal(BodfsDeliveryAndHandling.class, true, excludeFields);
        if (json.has("bodfsDeliveries")) {
            // For the list, a JSON null clears all links. An array first clears the list and then
            // appends one object per element, in array order, so an empty array [] leaves the list
            // empty.
            if (json.isNull("bodfsDeliveries")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$bodfsDeliveries(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmGet$bodfsDeliveries().clear();
                JSONArray array = json.getJSONArray("bodfsDeliveries");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object; getJSONObject throws JSONException for
                    // any other kind of value.
                    BodfsDelivery item = BodfsDeliveryRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmGet$bodfsDeliveries().add(item);
                }
            }
        }
        if (json.has("deliveryAddress")) {
            if (json.isNull("deliveryAddress")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(null);
            } else {
                // The nested object is created in the Realm first and then linked, so it arrives
                // as a managed object.
                DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("deliveryAddress"), update);
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
            }
        }
        // Strings are read with getString, which coerces a non-string value such as the number 5
        // to "5" and does not fail.
        if (json.has("deliveryDate")) {
            if (json.isNull("deliveryDate")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate((String) json.getString("deliveryDate"));
            }
        }
        if (json.has("estEndDeliveryDate")) {
            if (json.isNull("estEndDeliveryDate")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate((String) json.getString("estEndDeliveryDate"));
            }
        }
        if (json.has("estStartDeliveryDate")) {
            if (json.isNull("estStartDeliveryDate")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate((String) json.getString("estStartDeliveryDate"));
            }
        }
        // getBoolean accepts a JSON boolean, and also the strings "true" and "false" in any letter
        // case.
        if (json.has("isCarrierIntegrationAvailable")) {
            if (json.isNull("isCarrierIntegrationAvailable")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable((boolean) json.getBoolean("isCarrierIntegrationAvailable"));
            }
        }
        if (json.has("shipingDescription")) {
            if (json.isNull("shipingDescription")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription((String) json.getString("shipingDescription"));
            }
        }
        if (json.has("shipmentModeCode")) {
            if (json.isNull("shipmentModeCode")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode((String) json.getString("shipmentModeCode"));
            }
        }
        if (json.has("shipments")) {
            if (json.isNull("shipments")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipments(null);
            } else {
                Shipments shipmentsObj = ShipmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("shipments"), update);
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipments(shipmentsObj);
            }
        }
        if (json.has("shippingProvider")) {
            if (json.isNull("shippingProvider")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider((String) json.getString("shippingProvider"));
            }
        }
        if (json.has("shippingProviderCode")) {
            if (json.isNull("shippingProviderCode")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode((String) json.getString("shippingProviderCode"));
            }
        }
        if (json.has("shippingStatus")) {
            if (json.isNull("shippingStatus")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus((String) json.getString("shippingStatus"));
            }
        }
        if (json.has("trackingURL")) {
            if (json.isNull("trackingURL")) {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$trackingURL(null);
            } else {
                ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$trackingURL((String) json.getString("trackingURL"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain unmanaged object, then copies the
     * finished object into the Realm in one call. Keys not listed here are skipped, and keys may
     * arrive in any order.
     */
    @SuppressWarnings("cast")
    public static BodfsDeliveryAndHandling createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Built unmanaged; nothing reaches the database until the copyToRealm call at the end.
        final BodfsDeliveryAndHandling obj = new BodfsDeliveryAndHandling();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("bodfsDeliveries")) {
                // A JSON null must be consumed with skipValue before moving on, or the next
                // nextName call would fail on the unread value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$bodfsDeliveries(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$bodfsDeliveries(new RealmList<BodfsDelivery>());
                    // Array elements are read one at a time by
                    // BodfsDeliveryRealmProxy.createUsingJsonStream, which consumes each nested
                    // object from the same reader.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        BodfsDelivery item = BodfsDeliveryRealmProxy.createUsingJsonStream(realm, reader);
                        ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmGet$bodfsDeliveries().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("deliveryAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(null);
                } else {
                    DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createUsingJsonStream(realm, reader);
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
                }
            } else if (name.equals("deliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate((String) reader.nextString());
                }
            } else if (name.equals("estEndDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("estStartDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("isCarrierIntegrationAvailable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable((boolean) reader.nextBoolean());
                }
            } else if (name.equals("shipingDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription((String) reader.nextString());
                }
            } else if (name.equals("shipmentModeCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode((String) reader.nextString());
                }
            } else if (name.equals("shipments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipments(null);
                } else {
                    Shipments shipmentsObj = ShipmentsRealmProxy.createUsingJsonStream(realm, reader);
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shipments(shipmentsObj);
                }
            } else if (name.equals("shippingProvider")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider((String) reader.nextString());
                }
            } else if (name.equals("shippingProviderCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode((String) reader.nextString());
                }
            } else if (name.equals("shippingStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus((String) reader.nextString());
                }
            } else if (name.equals("trackingURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$trackingURL(null);
                } else {
                    ((BodfsDeliveryAndHandlingRealmProxyInterface) obj).realmSet$trackingURL((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, nested objects or arrays included.
                reader.skipValue();
            }
        }
        // endObject needs every member consumed, and each branch above reads or skips exactly one
        // value.
        reader.endObject();
        // copyToRealm turns the whole unmanaged graph into managed rows and returns the managed
        // copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed version of object. It rejects objects managed by a Realm on another
     * thread. It returns the object itself if it already lives in a Realm with the same path, or a
     * copy already recorded in cache. Only otherwise does it call copy.
     */
    public static BodfsDeliveryAndHandling copyOrUpdate(Realm realm, BodfsDeliveryAndHandling object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // Thread ids are compared, not paths, so even the same file opened on another thread
            // is refused.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // A matching path means the object already has a row in this file, so no copy is made
            // and update has no effect.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to their copies for one whole copy operation, so a source
        // reached twice gets a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BodfsDeliveryAndHandling) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and fills it from newObject, recursing into linked objects through their
     * proxies' copyOrUpdate. The update flag is not used for this row itself and is only passed on
     * to linked objects.
     */
    public static BodfsDeliveryAndHandling copy(Realm realm, BodfsDeliveryAndHandling newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BodfsDeliveryAndHandling) cachedRealmObject;
        }

        // Created with defaults rejected (false) and no exclusions, so no construction-time values
        // are written. Every field is then set explicitly below.
        BodfsDeliveryAndHandling realmObject = realm.createObjectInternal(BodfsDeliveryAndHandling.class, false, Collections.<String>emptyList());
        // Registered before any link is copied, so a cycle leading back to newObject finds this
        // row in cache and is not copied again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        BodfsDeliveryAndHandlingRealmProxyInterface realmObjectSource = (BodfsDeliveryAndHandlingRealmProxyInterface) newObject;
        BodfsDeliveryAndHandlingRealmProxyInterface realmObjectCopy = (BodfsDeliveryAndHandlingRealmProxyInterface) realmObject;
        // A null source list leaves the new row's list empty. Otherwise items are appended in
        // order, each as a copy already made in this operation or as a fresh copyOrUpdate result.
        RealmList<BodfsDelivery> bodfsDeliveriesList = realmObjectSource.realmGet$bodfsDeliveries();
        if (bodfsDeliveriesList != null) {
            RealmList<BodfsDelivery> bodfsDeliveriesRealmList = realmObjectCopy.realmGet$bodfsDeliveries();
            for (int i = 0; i < bodfsDeliveriesList.size(); i++) {
                BodfsDelivery bodfsDeliveriesItem = bodfsDeliveriesList.get(i);
                // A list item already copied in this operation is linked to that copy and not
                // copied twice.
                BodfsDelivery cacheitem = (BodfsDelivery) cache.get(bodfsDeliveriesItem);
                if (cacheitem != null) {
                    bodfsDeliveriesRealmList.add((BodfsDelivery) cacheitem);
                } else {
                    bodfsDeliveriesRealmList.add(BodfsDeliveryRealmProxy.copyOrUpdate(realm, bodfsDeliveriesItem, update, cache));
                }
            }
        }

        DeliveryAddress deliveryAddressObj = realmObjectSource.realmGet$deliveryAddress();
        // A null link is cleared explicitly. A cached target is reused, so two links to one source
        // object point at one row.
        if (deliveryAddressObj == null) {
            realmObjectCopy.realmSet$deliveryAddress(null);
        } else {
            DeliveryAddress cachedel = (DeliveryAddress) cache.get(deliveryAddressObj);
            if (cachedel != null) {
                realmObjectCopy.realmSet$deliveryAddress(cachedel);
            } else {
                realmObjectCopy.realmSet$deliveryAddress(DeliveryAddressRealmProxy.copyOrUpdate(realm, deliveryAddressObj, update, cache));
            }
        }
        // Scalar fields are copied value for value, and nulls are kept.
        realmObjectCopy.realmSet$deliveryDate(realmObjectSource.realmGet$deliveryDate());
        realmObjectCopy.realmSet$estEndDeliveryDate(realmObjectSource.realmGet$estEndDeliveryDate());
        realmObjectCopy.realmSet$estStartDeliveryDate(realmObjectSource.realmGet$estStartDeliveryDate());
        realmObjectCopy.realmSet$isCarrierIntegrationAvailable(realmObjectSource.realmGet$isCarrierIntegrationAvailable());
        realmObjectCopy.realmSet$shipingDescription(realmObjectSource.realmGet$shipingDescription());
        realmObjectCopy.realmSet$shipmentModeCode(realmObjectSource.realmGet$shipmentModeCode());

        // The shipments link follows the same null, cache and copyOrUpdate steps as
        // deliveryAddress.
        Shipments shipmentsObj = realmObjectSource.realmGet$shipments();
        if (shipmentsObj == null) {
            realmObjectCopy.realmSet$shipments(null);
        } else {
            Shipments cachedshipments = (Shipments) cache.get(shipmentsObj);
            if (cachedshipments != null) {
                realmObjectCopy.realmSet$shipments(cachedshipments);
            } else {
                realmObjectCopy.realmSet$shipments(ShipmentsRealmProxy.copyOrUpdate(realm, shipmentsObj, update, cache));
            }
        }
        realmObjectCopy.realmSet$shippingProvider(realmObjectSource.realmGet$shippingProvider());
        realmObjectCopy.realmSet$shippingProviderCode(realmObjectSource.realmGet$shippingProviderCode());
        realmObjectCopy.realmSet$shippingStatus(realmObjectSource.realmGet$shippingStatus());
        realmObjectCopy.realmSet$trackingURL(realmObjectSource.realmGet$trackingURL());
        return realmObject;
    }

    /**
     * Writes object as a new row with native table calls and returns its row index. An object
     * already in a Realm with the same path returns its existing index instead. Null fields are
     * left unwritten, so the new row keeps its initial values there, and linked objects not yet in
     * cache are inserted recursively.
     */
    public static long insert(Realm realm, BodfsDeliveryAndHandling object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BodfsDeliveryAndHandling.class);
        // The native pointer is fetched once and reused for every column write below.
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryAndHandlingColumnInfo columnInfo = (BodfsDeliveryAndHandlingColumnInfo) realm.schema.getColumnInfo(BodfsDeliveryAndHandling.class);
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        // Recorded before any link is followed, so a cycle back to this object resolves to
        // rowIndex.
        cache.put(object, rowIndex);

        RealmList<BodfsDelivery> bodfsDeliveriesList = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$bodfsDeliveries();
        if (bodfsDeliveriesList != null) {
            // The link list for the new row is fetched by native pointer and appended in the
            // source list's order. An item already in cache is linked to its existing row and not
            // inserted again.
            long bodfsDeliveriesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.bodfsDeliveriesIndex, rowIndex);
            for (BodfsDelivery bodfsDeliveriesItem : bodfsDeliveriesList) {
                Long cacheItemIndexbodfsDeliveries = cache.get(bodfsDeliveriesItem);
                if (cacheItemIndexbodfsDeliveries == null) {
                    cacheItemIndexbodfsDeliveries = BodfsDeliveryRealmProxy.insert(realm, bodfsDeliveriesItem, cache);
                }
                LinkView.nativeAdd(bodfsDeliveriesNativeLinkViewPtr, cacheItemIndexbodfsDeliveries);
            }
        }

        DeliveryAddress deliveryAddressObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cacheItemIndexdeliveryAddress = cache.get(deliveryAddressObj);
            if (cacheItemIndexdeliveryAddress == null) {
                cacheItemIndexdeliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
            }
            // Every native write in these insert helpers passes false as the final flag.
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheItemIndexdeliveryAddress, false);
        }
        String realmGet$deliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryDate();
        // Null values are skipped here and not written as null; insertOrUpdate writes them
        // explicitly.
        if (realmGet$deliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
        }
        String realmGet$estEndDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estEndDeliveryDate();
        if (realmGet$estEndDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
        }
        String realmGet$estStartDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estStartDeliveryDate();
        if (realmGet$estStartDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
        }
        Boolean realmGet$isCarrierIntegrationAvailable = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$isCarrierIntegrationAvailable();
        if (realmGet$isCarrierIntegrationAvailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
        }
        String realmGet$shipingDescription = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipingDescription();
        if (realmGet$shipingDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
        }
        String realmGet$shipmentModeCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipmentModeCode();
        if (realmGet$shipmentModeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
        }

        Shipments shipmentsObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipments();
        if (shipmentsObj != null) {
            Long cacheItemIndexshipments = cache.get(shipmentsObj);
            if (cacheItemIndexshipments == null) {
                cacheItemIndexshipments = ShipmentsRealmProxy.insert(realm, shipmentsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cacheItemIndexshipments, false);
        }
        String realmGet$shippingProvider = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProvider();
        if (realmGet$shippingProvider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
        }
        String realmGet$shippingProviderCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProviderCode();
        if (realmGet$shippingProviderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
        }
        String realmGet$shippingStatus = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingStatus();
        if (realmGet$shippingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
        }
        String realmGet$trackingURL = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$trackingURL();
        if (realmGet$trackingURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
        }
        return rowIndex;
    }

    /**
     * The bulk version of insert: the table, pointer and column info are looked up once for the
     * whole iterator. Objects already in cache are skipped, and objects already in this Realm only
     * have their existing row index recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BodfsDeliveryAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryAndHandlingColumnInfo columnInfo = (BodfsDeliveryAndHandlingColumnInfo) realm.schema.getColumnInfo(BodfsDeliveryAndHandling.class);
        BodfsDeliveryAndHandling object = null;
        while (objects.hasNext()) {
            object = (BodfsDeliveryAndHandling) objects.next();
            // Skipping cached objects means an object that appears twice in the iterator, or was
            // inserted earlier as another object's link, gets a single row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // OsObject.createRow adds a fresh row to this table; its index is what links from
                // other objects will store.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);

                RealmList<BodfsDelivery> bodfsDeliveriesList = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$bodfsDeliveries();
                if (bodfsDeliveriesList != null) {
                    long bodfsDeliveriesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.bodfsDeliveriesIndex, rowIndex);
                    for (BodfsDelivery bodfsDeliveriesItem : bodfsDeliveriesList) {
                        Long cacheItemIndexbodfsDeliveries = cache.get(bodfsDeliveriesItem);
                        if (cacheItemIndexbodfsDeliveries == null) {
                            cacheItemIndexbodfsDeliveries = BodfsDeliveryRealmProxy.insert(realm, bodfsDeliveriesItem, cache);
                        }
                        LinkView.nativeAdd(bodfsDeliveriesNativeLinkViewPtr, cacheItemIndexbodfsDeliveries);
                    }
                }

                DeliveryAddress deliveryAddressObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cacheItemIndexdeliveryAddress = cache.get(deliveryAddressObj);
                    if (cacheItemIndexdeliveryAddress == null) {
                        cacheItemIndexdeliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
                    }
                    // Links here go through table.setLink, while the single-object insert uses the
                    // static native call. Both take the same column, row, target and flag
                    // arguments.
                    table.setLink(columnInfo.deliveryAddressIndex, rowIndex, cacheItemIndexdeliveryAddress, false);
                }
                String realmGet$deliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryDate();
                if (realmGet$deliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
                }
                String realmGet$estEndDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estEndDeliveryDate();
                if (realmGet$estEndDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
                }
                String realmGet$estStartDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estStartDeliveryDate();
                if (realmGet$estStartDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
                }
                Boolean realmGet$isCarrierIntegrationAvailable = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$isCarrierIntegrationAvailable();
                if (realmGet$isCarrierIntegrationAvailable != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
                }
                String realmGet$shipingDescription = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipingDescription();
                if (realmGet$shipingDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
                }
                String realmGet$shipmentModeCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipmentModeCode();
                if (realmGet$shipmentModeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
                }

                Shipments shipmentsObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipments();
                if (shipmentsObj != null) {
                    Long cacheItemIndexshipments = cache.get(shipmentsObj);
                    if (cacheItemIndexshipments == null) {
                        cacheItemIndexshipments = ShipmentsRealmProxy.insert(realm, shipmentsObj, cache);
                    }
                    table.setLink(columnInfo.shipmentsIndex, rowIndex, cacheItemIndexshipments, false);
                }
                String realmGet$shippingProvider = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProvider();
                if (realmGet$shippingProvider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
                }
                String realmGet$shippingProviderCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProviderCode();
                if (realmGet$shippingProviderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
                }
                String realmGet$shippingStatus = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingStatus();
                if (realmGet$shippingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
                }
                String realmGet$trackingURL = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$trackingURL();
                if (realmGet$trackingURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
                }
            }
        }
    }

    /**
     * Works like insert, but every field is written, nulls included, and the link list is cleared
     * before it is filled. Linked objects go through their proxies' insertOrUpdate. A new row is
     * still created for each object not already in this Realm.
     */
    public static long insertOrUpdate(Realm realm, BodfsDeliveryAndHandling object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BodfsDeliveryAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryAndHandlingColumnInfo columnInfo = (BodfsDeliveryAndHandlingColumnInfo) realm.schema.getColumnInfo(BodfsDeliveryAndHandling.class);
        // A new row is added here too; the update part only concerns how fields and linked objects
        // are written.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);

        long bodfsDeliveriesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.bodfsDeliveriesIndex, rowIndex);
        // Clearing first makes the stored list equal the source list exactly, with no entries left
        // behind.
        LinkView.nativeClear(bodfsDeliveriesNativeLinkViewPtr);
        RealmList<BodfsDelivery> bodfsDeliveriesList = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$bodfsDeliveries();
        if (bodfsDeliveriesList != null) {
            for (BodfsDelivery bodfsDeliveriesItem : bodfsDeliveriesList) {
                Long cacheItemIndexbodfsDeliveries = cache.get(bodfsDeliveriesItem);
                if (cacheItemIndexbodfsDeliveries == null) {
                    cacheItemIndexbodfsDeliveries = BodfsDeliveryRealmProxy.insertOrUpdate(realm, bodfsDeliveriesItem, cache);
                }
                LinkView.nativeAdd(bodfsDeliveriesNativeLinkViewPtr, cacheItemIndexbodfsDeliveries);
            }
        }

        DeliveryAddress deliveryAddressObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cacheItemIndexdeliveryAddress = cache.get(deliveryAddressObj);
            if (cacheItemIndexdeliveryAddress == null) {
                cacheItemIndexdeliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheItemIndexdeliveryAddress, false);
        } else {
            // A null link is nullified and a null value is stored as null, so the row's fields
            // match the source object in full.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
        }
        String realmGet$deliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryDate();
        if (realmGet$deliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, false);
        }
        String realmGet$estEndDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estEndDeliveryDate();
        if (realmGet$estEndDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, false);
        }
        String realmGet$estStartDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estStartDeliveryDate();
        if (realmGet$estStartDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, false);
        }
        Boolean realmGet$isCarrierIntegrationAvailable = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$isCarrierIntegrationAvailable();
        if (realmGet$isCarrierIntegrationAvailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, false);
        }
        String realmGet$shipingDescription = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipingDescription();
        if (realmGet$shipingDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, false);
        }
        String realmGet$shipmentModeCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipmentModeCode();
        if (realmGet$shipmentModeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, false);
        }

        Shipments shipmentsObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipments();
        if (shipmentsObj != null) {
            Long cacheItemIndexshipments = cache.get(shipmentsObj);
            if (cacheItemIndexshipments == null) {
                cacheItemIndexshipments = ShipmentsRealmProxy.insertOrUpdate(realm, shipmentsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cacheItemIndexshipments, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex);
        }
        String realmGet$shippingProvider = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProvider();
        if (realmGet$shippingProvider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, false);
        }
        String realmGet$shippingProviderCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProviderCode();
        if (realmGet$shippingProviderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, false);
        }
        String realmGet$shippingStatus = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingStatus();
        if (realmGet$shippingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, false);
        }
        String realmGet$trackingURL = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$trackingURL();
        if (realmGet$trackingURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The bulk version of insertOrUpdate, with the same skip rules as the bulk insert. Cached
     * objects are ignored, and objects already in this Realm record their row index without being
     * written.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BodfsDeliveryAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryAndHandlingColumnInfo columnInfo = (BodfsDeliveryAndHandlingColumnInfo) realm.schema.getColumnInfo(BodfsDeliveryAndHandling.class);
        BodfsDeliveryAndHandling object = null;
        while (objects.hasNext()) {
            object = (BodfsDeliveryAndHandling) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);

                // The link list is handled as in the single-object insertOrUpdate: cleared, then
                // refilled from the source in order.
                long bodfsDeliveriesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.bodfsDeliveriesIndex, rowIndex);
                LinkView.nativeClear(bodfsDeliveriesNativeLinkViewPtr);
                RealmList<BodfsDelivery> bodfsDeliveriesList = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$bodfsDeliveries();
                if (bodfsDeliveriesList != null) {
                    for (BodfsDelivery bodfsDeliveriesItem : bodfsDeliveriesList) {
                        Long cacheItemIndexbodfsDeliveries = cache.get(bodfsDeliveriesItem);
                        if (cacheItemIndexbodfsDeliveries == null) {
                            cacheItemIndexbodfsDeliveries = BodfsDeliveryRealmProxy.insertOrUpdate(realm, bodfsDeliveriesItem, cache);
                        }
                        LinkView.nativeAdd(bodfsDeliveriesNativeLinkViewPtr, cacheItemIndexbodfsDeliveries);
                    }
                }

                DeliveryAddress deliveryAddressObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cacheItemIndexdeliveryAddress = cache.get(deliveryAddressObj);
                    if (cacheItemIndexdeliveryAddress == null) {
                        cacheItemIndexdeliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheItemIndexdeliveryAddress, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
                }
                String realmGet$deliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$deliveryDate();
                if (realmGet$deliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, false);
                }
                String realmGet$estEndDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estEndDeliveryDate();
                if (realmGet$estEndDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, false);
                }
                String realmGet$estStartDeliveryDate = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$estStartDeliveryDate();
                if (realmGet$estStartDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, false);
                }
                Boolean realmGet$isCarrierIntegrationAvailable = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$isCarrierIntegrationAvailable();
                if (realmGet$isCarrierIntegrationAvailable != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, false);
                }
                String realmGet$shipingDescription = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipingDescription();
                if (realmGet$shipingDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, false);
                }
                String realmGet$shipmentModeCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipmentModeCode();
                if (realmGet$shipmentModeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, false);
                }

                Shipments shipmentsObj = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shipments();
                if (shipmentsObj != null) {
                    Long cacheItemIndexshipments = cache.get(shipmentsObj);
                    if (cacheItemIndexshipments == null) {
                        cacheItemIndexshipments = ShipmentsRealmProxy.insertOrUpdate(realm, shipmentsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cacheItemIndexshipments, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex);
                }
                String realmGet$shippingProvider = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProvider();
                if (realmGet$shippingProvider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, false);
                }
                String realmGet$shippingProviderCode = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingProviderCode();
                if (realmGet$shippingProviderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, false);
                }
                String realmGet$shippingStatus = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$shippingStatus();
                if (realmGet$shippingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, false);
                }
                String realmGet$trackingURL = ((BodfsDeliveryAndHandlingRealmProxyInterface) object).realmGet$trackingURL();
                if (realmGet$trackingURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth. currentDepth
     * counts from the depth the caller starts at, and an object past maxDepth, or a null one,
     * becomes null.
     */
    public static BodfsDeliveryAndHandling createDetachedCopy(BodfsDeliveryAndHandling realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache maps each managed object to its unmanaged copy and the smallest depth at which
        // that copy was filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BodfsDeliveryAndHandling unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BodfsDeliveryAndHandling();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Suppose maxDepth is 3 and an object is first met at depth 2. Its links then
                // reach depth 3. If it is met again at depth 1, it is filled again, and its links
                // now reach one level further.
                return (BodfsDeliveryAndHandling) cachedObject.object;
            }
            // The existing instance is refilled in place and not replaced, so objects that already
            // hold a reference to it see the deeper data.
            unmanagedObject = (BodfsDeliveryAndHandling) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        BodfsDeliveryAndHandlingRealmProxyInterface unmanagedCopy = (BodfsDeliveryAndHandlingRealmProxyInterface) unmanagedObject;
        BodfsDeliveryAndHandlingRealmProxyInterface realmSource = (BodfsDeliveryAndHandlingRealmProxyInterface) realmObject;
        // At maxDepth the to-many list is set to null and not to an empty list. With maxDepth 0,
        // the top object keeps its scalar fields and its list is null, and each single link is
        // requested at depth 1, past maxDepth.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$bodfsDeliveries(null);
        } else {
            RealmList<BodfsDelivery> managedbodfsDeliveriesList = realmSource.realmGet$bodfsDeliveries();
            RealmList<BodfsDelivery> unmanagedbodfsDeliveriesList = new RealmList<BodfsDelivery>();
            // The new list is attached before it is filled, and its items are appended in the
            // managed list's order.
            unmanagedCopy.realmSet$bodfsDeliveries(unmanagedbodfsDeliveriesList);
            int nextDepth = currentDepth + 1;
            int size = managedbodfsDeliveriesList.size();
            for (int i = 0; i < size; i++) {
                // List items are detached one level deeper and share the same cache, so an item
                // reachable twice becomes one unmanaged instance.
                BodfsDelivery item = BodfsDeliveryRealmProxy.createDetachedCopy(managedbodfsDeliveriesList.get(i), nextDepth, maxDepth, cache);
                unmanagedbodfsDeliveriesList.add(item);
            }
        }

        // Single links are detached one level deeper than this object.
        int nextDepth = currentDepth + 1;
        unmanagedCopy.realmSet$deliveryAddress(DeliveryAddressRealmProxy.createDetachedCopy(realmSource.realmGet$deliveryAddress(), nextDepth, maxDepth, cache));
        // Scalar values are copied straight across.
        unmanagedCopy.realmSet$deliveryDate(realmSource.realmGet$deliveryDate());
        unmanagedCopy.realmSet$estEndDeliveryDate(realmSource.realmGet$estEndDeliveryDate());
        unmanagedCopy.realmSet$estStartDeliveryDate(realmSource.realmGet$estStartDeliveryDate());
        unmanagedCopy.realmSet$isCarrierIntegrationAvailable(realmSource.realmGet$isCarrierIntegrationAvailable());
        unmanagedCopy.realmSet$shipingDescription(realmSource.realmGet$shipingDescription());
        unmanagedCopy.realmSet$shipmentModeCode(realmSource.realmGet$shipmentModeCode());
        unmanagedCopy.realmSet$shipments(ShipmentsRealmProxy.createDetachedCopy(realmSource.realmGet$shipments(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$shippingProvider(realmSource.realmGet$shippingProvider());
        unmanagedCopy.realmSet$shippingProviderCode(realmSource.realmGet$shippingProviderCode());
        unmanagedCopy.realmSet$shippingStatus(realmSource.realmGet$shippingStatus());
        unmanagedCopy.realmSet$trackingURL(realmSource.realmGet$trackingURL());
        return unmanagedObject;
    }

    /**
     * Describes the object's stored values for debugging. Scalar fields print their value or the
     * word null, single links print only the target class name or null, and the list prints only
     * its size, for example {bodfsDeliveries:RealmList<BodfsDelivery>[2]}.
     */
    @Override
    public String toString() {
        // An object that fails RealmObject.isValid prints "Invalid object" and its fields are not
        // read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BodfsDeliveryAndHandling = proxy[");
        stringBuilder.append("{bodfsDeliveries:");
        // Calls realmGet$bodfsDeliveries, which builds and caches the list wrapper on first use.
        stringBuilder.append("RealmList<BodfsDelivery>[").append(realmGet$bodfsDeliveries().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryAddress:");
        // The getter builds the linked object only to test it for null; that object's own fields
        // are not printed.
        stringBuilder.append(realmGet$deliveryAddress() != null ? "DeliveryAddress" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryDate:");
        stringBuilder.append(realmGet$deliveryDate() != null ? realmGet$deliveryDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{estEndDeliveryDate:");
        stringBuilder.append(realmGet$estEndDeliveryDate() != null ? realmGet$estEndDeliveryDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{estStartDeliveryDate:");
        stringBuilder.append(realmGet$estStartDeliveryDate() != null ? realmGet$estStartDeliveryDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCarrierIntegrationAvailable:");
        stringBuilder.append(realmGet$isCarrierIntegrationAvailable() != null ? realmGet$isCarrierIntegrationAvailable() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipingDescription:");
        stringBuilder.append(realmGet$shipingDescription() != null ? realmGet$shipingDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipmentModeCode:");
        stringBuilder.append(realmGet$shipmentModeCode() != null ? realmGet$shipmentModeCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipments:");
        stringBuilder.append(realmGet$shipments() != null ? "Shipments" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shippingProvider:");
        stringBuilder.append(realmGet$shippingProvider() != null ? realmGet$shippingProvider() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shippingProviderCode:");
        stringBuilder.append(realmGet$shippingProviderCode() != null ? realmGet$shippingProviderCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shippingStatus:");
        stringBuilder.append(realmGet$shippingStatus() != null ? realmGet$shippingStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackingURL:");
        stringBuilder.append(realmGet$trackingURL() != null ? realmGet$trackingURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives access to this object's Realm and row. The link setters and the copy and insert
     * helpers call it on a target object to read that object's row index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is built from the Realm file path, the table name and the row index, the same three
     * values equals compares, so equal proxies hash alike. For row index 5 the last step adds 5.
     * For index 4294967297 (2^32+1) the xor gives 2^32, whose int cast is 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the usual 17 and 31 accumulation, and a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The xor with the unsigned-shifted value mixes the upper 32 bits into the lower ones
        // before the int cast drops them.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index in the
     * same table of the same Realm file; field values are not compared. Because getClass must
     * match exactly, an object of any other class never equals this proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BodfsDeliveryAndHandlingRealmProxy aBodfsDeliveryAndHandling = (BodfsDeliveryAndHandlingRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBodfsDeliveryAndHandling.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely, and two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBodfsDeliveryAndHandling.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last; the same index in the same file and table means the same
        // stored object.
        if (proxyState.getRow$realm().getIndex() != aBodfsDeliveryAndHandling.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
