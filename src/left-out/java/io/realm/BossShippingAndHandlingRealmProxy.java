/*
 * Stores BossShippingAndHandling objects as rows of a 13-column Realm table and moves them between
 * plain objects, JSON and that table. A column-index holder is filled by looking up each field's
 * name in the table. Per-field accessors read and write the bound row through proxyState and
 * columnInfo, which realm$injectObjectContext sets. Static helpers build the schema, check an
 * existing file, copy, insert, parse JSON and make detached copies. Three fields link to
 * DeliveryAddress, PickUpDetails and Shipments rows, and every one of these paths hands those to
 * the matching proxy class.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.BossShippingAndHandling;
import com.garbetor.user.network.response.order.DeliveryAddress;
import com.garbetor.user.network.response.order.PickUpDetails;
import com.garbetor.user.network.response.order.Shipments;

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
 * Managed form of BossShippingAndHandling: an instance stands for one table row, and every
 * realmGet$/realmSet$ override here reads or writes that row through proxyState instead of holding
 * the value itself. The static members work on plain or managed model objects and are called with
 * a Realm and, for the copy and insert paths, an identity cache shared across one operation.
 */
public class BossShippingAndHandlingRealmProxy extends BossShippingAndHandling
    implements RealmObjectProxy, BossShippingAndHandlingRealmProxyInterface {

    /**
     * Maps each of the 13 persisted fields to its column position in a concrete table. Accessors
     * then address columns by number, and nothing assumes that the file's column order matches the
     * order of the declarations below.
     */
    static final class BossShippingAndHandlingColumnInfo extends ColumnInfo {
        /**
         * Each index is whatever addColumnDetails found for that name. The three OBJECT columns
         * hold links to other tables, isCarrierIntegrationAvailable is a boolean column and the
         * rest are string columns.
         */
        long deliveryAddressIndex;
        long deliveryDateIndex;
        long estEndDeliveryDateIndex;
        long estStartDeliveryDateIndex;
        long isCarrierIntegrationAvailableIndex;
        long pickUpDetailsIndex;
        long shipingDescriptionIndex;
        long shipmentModeCodeIndex;
        long shipmentsIndex;
        long shippingProviderIndex;
        long shippingProviderCodeIndex;
        long shippingStatusIndex;
        long trackingURLIndex;

        /**
         * Resolves all 13 indices from the given table, and super(13) sizes the base for exactly
         * that many columns. A field added to the model therefore needs the count changed here, a
         * line below, and matching entries in FIELD_NAMES, createRealmObjectSchema and
         * validateTable. The realm argument is not read in this body.
         */
        BossShippingAndHandlingColumnInfo(SharedRealm realm, Table table) {
            super(13);
            // The lookup uses the literal column name and type, and the same names are spelled out
            // in createRealmObjectSchema, validateTable, the JSON parsers and toString, so a
            // rename has to be made in every one of those places.
            this.deliveryAddressIndex = addColumnDetails(table, "deliveryAddress", RealmFieldType.OBJECT);
            this.deliveryDateIndex = addColumnDetails(table, "deliveryDate", RealmFieldType.STRING);
            this.estEndDeliveryDateIndex = addColumnDetails(table, "estEndDeliveryDate", RealmFieldType.STRING);
            this.estStartDeliveryDateIndex = addColumnDetails(table, "estStartDeliveryDate", RealmFieldType.STRING);
            this.isCarrierIntegrationAvailableIndex = addColumnDetails(table, "isCarrierIntegrationAvailable", RealmFieldType.BOOLEAN);
            this.pickUpDetailsIndex = addColumnDetails(table, "pickUpDetails", RealmFieldType.OBJECT);
            this.shipingDescriptionIndex = addColumnDetails(table, "shipingDescription", RealmFieldType.STRING);
            this.shipmentModeCodeIndex = addColumnDetails(table, "shipmentModeCode", RealmFieldType.STRING);
            // shipments is a single OBJECT link, not a list column, which is why its accessors
            // return one Shipments object or null.
            this.shipmentsIndex = addColumnDetails(table, "shipments", RealmFieldType.OBJECT);
            this.shippingProviderIndex = addColumnDetails(table, "shippingProvider", RealmFieldType.STRING);
            this.shippingProviderCodeIndex = addColumnDetails(table, "shippingProviderCode", RealmFieldType.STRING);
            this.shippingStatusIndex = addColumnDetails(table, "shippingStatus", RealmFieldType.STRING);
            this.trackingURLIndex = addColumnDetails(table, "trackingURL", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by copy(boolean). The base receives the mutability flag, and
         * copy(src, this) then fills in the 13 index fields, which are declared only in this class
         * and so cannot be copied by the base.
         */
        BossShippingAndHandlingColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new holder carrying the same indices, with the requested mutability passed
         * straight to the base.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BossShippingAndHandlingColumnInfo(this, mutable);
        }

        /**
         * Casts both arguments to this class, so a holder of any other model fails with
         * ClassCastException. The 13 assignments must stay in step with the field list above, or a
         * copied holder would keep an index of zero for any field left out.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BossShippingAndHandlingColumnInfo src = (BossShippingAndHandlingColumnInfo) rawSrc;
            final BossShippingAndHandlingColumnInfo dst = (BossShippingAndHandlingColumnInfo) rawDst;
            dst.deliveryAddressIndex = src.deliveryAddressIndex;
            dst.deliveryDateIndex = src.deliveryDateIndex;
            dst.estEndDeliveryDateIndex = src.estEndDeliveryDateIndex;
            dst.estStartDeliveryDateIndex = src.estStartDeliveryDateIndex;
            dst.isCarrierIntegrationAvailableIndex = src.isCarrierIntegrationAvailableIndex;
            dst.pickUpDetailsIndex = src.pickUpDetailsIndex;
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
     * Column indices for this proxy's table. It is assigned once in realm$injectObjectContext and
     * read by every accessor, so an accessor called before that method runs has no indices to use.
     */
    private BossShippingAndHandlingColumnInfo columnInfo;
    /**
     * Binds this proxy to its realm and row and carries the construction-time flags
     * acceptDefaultValue and excludeFields. It starts null, and the non-null check in
     * realm$injectObjectContext relies on that to make the injection happen only once.
     */
    private ProxyState<BossShippingAndHandling> proxyState;
    /**
     * Names of the 13 persisted fields in the same order as the index fields. The list is built
     * once in the static block and getFieldNames returns it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("deliveryAddress");
        fieldNames.add("deliveryDate");
        fieldNames.add("estEndDeliveryDate");
        fieldNames.add("estStartDeliveryDate");
        fieldNames.add("isCarrierIntegrationAvailable");
        fieldNames.add("pickUpDetails");
        fieldNames.add("shipingDescription");
        fieldNames.add("shipmentModeCode");
        fieldNames.add("shipments");
        fieldNames.add("shippingProvider");
        fieldNames.add("shippingProviderCode");
        fieldNames.add("shippingStatus");
        fieldNames.add("trackingURL");
        // Wrapping the list as unmodifiable makes any attempt by a caller of getFieldNames to add
        // or remove a name throw UnsupportedOperationException, so the shared list cannot drift
        // from the schema.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body dereferences proxyState, so the field must already be set when it runs, and in this
     * class only realm$injectObjectContext assigns it. Marking construction finished switches
     * every realmSet$ method from its default-value path to its normal checked path.
     */
    BossShippingAndHandlingRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and construction flags held in
     * BaseRealm.objectContext. Because of the early return, only the first call has an effect and
     * later calls leave the existing binding unchanged. The acceptDefaultValue and excludeFields
     * values copied here decide what the realmSet$ methods do while the object is still under
     * construction.
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context's column info must be this model's holder, or the cast on the next line
        // throws ClassCastException. The row taken from the context becomes the row that every
        // accessor of this instance reads and writes.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BossShippingAndHandlingColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BossShippingAndHandling>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid runs first, so a realm that can no longer be used fails before the row is read.
     * An empty link column gives null. Otherwise the linked row index is read and the realm is
     * asked for a DeliveryAddress bound to that row, with false and an empty exclude list as the
     * remaining arguments.
     */
    @SuppressWarnings("cast")
    public DeliveryAddress realmGet$deliveryAddress() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.deliveryAddressIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(DeliveryAddress.class, proxyState.getRow$realm().getLink(columnInfo.deliveryAddressIndex), false, Collections.<String>emptyList());
    }

    /**
     * Has two paths. While the object is under construction, it writes through the table using the
     * row index with a final true argument, and it first copies an unmanaged value into the realm.
     * After construction, it writes through the row and accepts only an object that is already
     * managed, valid and owned by this very realm instance.
     */
    public void realmSet$deliveryAddress(DeliveryAddress value) {
        // Under construction, nothing is written unless the context allowed default values. A
        // false acceptDefaultValue makes the assignment a silent no-op and leaves the column as it
        // was when the row was created.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in excludeFields are skipped during construction.
            // createOrUpdateUsingJsonObject lists the link keys present in its JSON there, so a
            // default object assigned in the model's constructor is not stored before the JSON
            // value replaces it.
            if (proxyState.getExcludeFields$realm().contains("deliveryAddress")) {
                return;
            }
            // A link can only point at an existing row, so an unmanaged default is first copied
            // into this realm with copyToRealm. A DeliveryAddress assigned as a default therefore
            // gets a row of its own.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.deliveryAddressIndex);
            } else {
                // Even after copyToRealm the value must still be valid. An object that is managed
                // but whose row has been deleted is rejected here with IllegalArgumentException.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // The realms are compared by identity. A managed object that belongs to another
                // Realm instance is rejected, even if that instance has the same file open.
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Stores the target's row index in this row's deliveryAddress column. The target
                // row itself is not changed.
                row.getTable().setLink(columnInfo.deliveryAddressIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // After construction, the realm must be usable, and null simply clears the link. Unlike
        // the construction path, an unmanaged value is not copied in but rejected.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // nullifyLink empties only this row's link column, and the DeliveryAddress row it
            // pointed at stays in its table.
            proxyState.getRow$realm().nullifyLink(columnInfo.deliveryAddressIndex);
        } else {
            // Both checks share one message. An unmanaged object and a deleted managed object fail
            // the same way, before the ownership check below.
            if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // The row-level setLink takes only the column and the target row index, since the row
            // is already the one this proxy is bound to.
            proxyState.getRow$realm().setLink(columnInfo.deliveryAddressIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns the stored string, or null when the column holds null. validateTable requires this
     * column to be nullable, so null is a normal value here and not an error.
     */
    @SuppressWarnings("cast")
    public String realmGet$deliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deliveryDateIndex);
    }

    /**
     * Scalar setters follow the same two paths as the link setters, but they never consult
     * excludeFields. During construction only acceptDefaultValue decides whether the default is
     * written. null goes to setNull and any other value goes to setString, both on the table with
     * this row's index.
     */
    public void realmSet$deliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deliveryDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deliveryDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path: check validity, then write straight to the bound row. Passing null is
        // allowed and stores null, because the column is nullable.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deliveryDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.deliveryDateIndex, value);
        }
    }

    /**
     * Same pattern as deliveryDate: a validity check, then a direct read of the string column,
     * where null means no value.
     */
    @SuppressWarnings("cast")
    public String realmGet$estEndDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.estEndDeliveryDateIndex);
    }

    /**
     * During construction, a constructor default for this field is stored only when
     * acceptDefaultValue is set. Afterwards, null and non-null values are written as they are.
     */
    public void realmSet$estEndDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.estEndDeliveryDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.estEndDeliveryDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.estEndDeliveryDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.estEndDeliveryDateIndex, value);
        }
    }

    /**
     * Reads the estStartDeliveryDate string column of the bound row after the validity check, and
     * returns null when the column is null.
     */
    @SuppressWarnings("cast")
    public String realmGet$estStartDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.estStartDeliveryDateIndex);
    }

    /**
     * Behaves like the other string setters. No check here relates this value to
     * estEndDeliveryDate, so any pair of strings, including one null, can be stored.
     */
    public void realmSet$estStartDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.estStartDeliveryDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.estStartDeliveryDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.estStartDeliveryDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.estStartDeliveryDateIndex, value);
        }
    }

    /**
     * The null check must come before getBoolean. getBoolean yields a primitive, so a null column
     * would otherwise come back as a plain boolean value and not as null. Example: a stored null
     * returns null, while a stored true returns Boolean.TRUE after boxing.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isCarrierIntegrationAvailable() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isCarrierIntegrationAvailableIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCarrierIntegrationAvailableIndex);
    }

    /**
     * Nullable Boolean field: null goes through setNull in both paths, and only a non-null value
     * is unboxed for setBoolean. A null therefore never reaches the unboxing.
     */
    public void realmSet$isCarrierIntegrationAvailable(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isCarrierIntegrationAvailableIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isCarrierIntegrationAvailableIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isCarrierIntegrationAvailableIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isCarrierIntegrationAvailableIndex, value);
        }
    }

    /**
     * Same lookup as deliveryAddress, but against the pickUpDetails column and the PickUpDetails
     * class. An empty link gives null.
     */
    @SuppressWarnings("cast")
    public PickUpDetails realmGet$pickUpDetails() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.pickUpDetailsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PickUpDetails.class, proxyState.getRow$realm().getLink(columnInfo.pickUpDetailsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors realmSet$deliveryAddress. Construction-time defaults are copied into the realm
     * unless the field is excluded, and later writes require a valid managed object from this
     * realm instance.
     */
    public void realmSet$pickUpDetails(PickUpDetails value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("pickUpDetails")) {
                return;
            }
            // An unmanaged PickUpDetails default gets its own row here before the link is stored.
            // After construction, such a value would be rejected instead.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.pickUpDetailsIndex);
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.pickUpDetailsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.pickUpDetailsIndex);
        } else {
            if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.getRow$realm().setLink(columnInfo.pickUpDetailsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * The field name shipingDescription is used as spelled, and that exact spelling is the column
     * name checked by validateTable and read from JSON.
     */
    @SuppressWarnings("cast")
    public String realmGet$shipingDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shipingDescriptionIndex);
    }

    /**
     * Stores or clears the shipingDescription string. Like every scalar setter, it ignores
     * excludeFields during construction.
     */
    public void realmSet$shipingDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipingDescriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shipingDescriptionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipingDescriptionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shipingDescriptionIndex, value);
        }
    }

    /**
     * Reads the shipmentModeCode string column, returning null when the column is null.
     */
    @SuppressWarnings("cast")
    public String realmGet$shipmentModeCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shipmentModeCodeIndex);
    }

    /**
     * Writes the shipmentModeCode string. null is accepted in both paths because the column is
     * nullable.
     */
    public void realmSet$shipmentModeCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shipmentModeCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shipmentModeCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipmentModeCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shipmentModeCodeIndex, value);
        }
    }

    /**
     * Follows the single link in the shipments column. It returns null when the link is empty, and
     * otherwise a Shipments object bound to the target row.
     */
    @SuppressWarnings("cast")
    public Shipments realmGet$shipments() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.shipmentsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Shipments.class, proxyState.getRow$realm().getLink(columnInfo.shipmentsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as the other link setters: construction-time defaults are copied in unless
     * excluded, and normal writes need a valid managed Shipments object from this very realm
     * instance.
     */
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
            } else {
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.shipmentsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.shipmentsIndex);
        } else {
            if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.getRow$realm().setLink(columnInfo.shipmentsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Reads the shippingProvider string column after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$shippingProvider() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shippingProviderIndex);
    }

    /**
     * Writes or clears shippingProvider, with no validation of its content.
     */
    public void realmSet$shippingProvider(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shippingProviderIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shippingProviderIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shippingProviderIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shippingProviderIndex, value);
        }
    }

    /**
     * Reads the shippingProviderCode string column. It is stored separately from shippingProvider,
     * and nothing here keeps the two consistent.
     */
    @SuppressWarnings("cast")
    public String realmGet$shippingProviderCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shippingProviderCodeIndex);
    }

    /**
     * Writes or clears shippingProviderCode, following the same construction and normal paths as
     * the other strings.
     */
    public void realmSet$shippingProviderCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shippingProviderCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shippingProviderCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shippingProviderCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shippingProviderCodeIndex, value);
        }
    }

    /**
     * Reads shippingStatus as a free-form string. Nothing in this class limits it to particular
     * values.
     */
    @SuppressWarnings("cast")
    public String realmGet$shippingStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shippingStatusIndex);
    }

    /**
     * Writes or clears shippingStatus. Any string is accepted.
     */
    public void realmSet$shippingStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shippingStatusIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shippingStatusIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shippingStatusIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shippingStatusIndex, value);
        }
    }

    /**
     * Reads the trackingURL string column. The value is returned as stored, with no parsing.
     */
    @SuppressWarnings("cast")
    public String realmGet$trackingURL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trackingURLIndex);
    }

    /**
     * Writes or clears trackingURL. The string is not checked to be a well-formed address.
     */
    public void realmSet$trackingURL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trackingURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.trackingURLIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trackingURLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.trackingURLIndex, value);
        }
    }

    /**
     * Adds the BossShippingAndHandling class to the schema if it is not already there, and returns
     * the existing entry otherwise, so calling it twice is harmless. Every linked class is created
     * before its link field is added, because realmSchema.get must return a target for the OBJECT
     * column.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("BossShippingAndHandling")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("BossShippingAndHandling");
            // Linked classes are created on demand. Calling this for BossShippingAndHandling alone
            // is therefore enough to also register DeliveryAddress, PickUpDetails and Shipments if
            // they are missing.
            if (!realmSchema.contains("DeliveryAddress")) {
                DeliveryAddressRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("deliveryAddress", RealmFieldType.OBJECT, realmSchema.get("DeliveryAddress"));
            // Scalar fields are added with all three boolean flags false and no primary key. This
            // matches validateTable, which requires these columns to be nullable and rejects a
            // table that has a primary key.
            realmObjectSchema.add("deliveryDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("estEndDeliveryDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("estStartDeliveryDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("isCarrierIntegrationAvailable", RealmFieldType.BOOLEAN, false, false, false);
            if (!realmSchema.contains("PickUpDetails")) {
                PickUpDetailsRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("pickUpDetails", RealmFieldType.OBJECT, realmSchema.get("PickUpDetails"));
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
        // Already present: the existing schema entry is returned unchanged, even if its fields
        // differ from the ones listed above.
        return realmSchema.get("BossShippingAndHandling");
    }

    /**
     * Checks that an existing file's table matches this model before any object is read. On the
     * first mismatch it throws RealmMigrationNeededException with the file path and a message. On
     * success it returns a column-index holder resolved against the actual table, which the
     * accessors then use.
     */
    public static BossShippingAndHandlingColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_BossShippingAndHandling")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'BossShippingAndHandling' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_BossShippingAndHandling");
        // The column count must be exactly 13, unless allowExtraColumns permits more. Example: 12
        // columns always throws. 14 columns only logs a debug line when allowExtraColumns is true,
        // and throws otherwise.
        final long columnCount = table.getColumnCount();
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
        // Builds a name-to-type map of the actual columns. Every later presence and type check
        // looks names up here, so the column order in the file does not matter.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks because the nullability and link-target
        // checks below address columns by index.
        final BossShippingAndHandlingColumnInfo columnInfo = new BossShippingAndHandlingColumnInfo(sharedRealm, table);

        // This model defines no primary key, so a table that has one is rejected. The message
        // names the primary-key column found in the file.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field is checked for presence, then type, then for link fields the target table,
        // and for scalar fields nullability. The first failure throws, so later fields are not
        // reported.
        if (!columnTypes.containsKey("deliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryAddress") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'DeliveryAddress' for field 'deliveryAddress'");
        }
        // The linked class's table must exist under its class_ name before the link target can be
        // compared with it.
        if (!sharedRealm.hasTable("class_DeliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_DeliveryAddress' for field 'deliveryAddress'");
        }
        Table table_4 = sharedRealm.getTable("class_DeliveryAddress");
        // The link column must point at a table with the same schema as class_DeliveryAddress. If
        // it points at some other table, the message names both the target found and the table
        // expected.
        if (!table.getLinkTarget(columnInfo.deliveryAddressIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'deliveryAddress': '" + table.getLinkTarget(columnInfo.deliveryAddressIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        if (!columnTypes.containsKey("deliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryDate' in existing Realm file.");
        }
        // String columns must be nullable, since the accessors store and return null. A column
        // marked required in the file is reported as a mismatch.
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
        // isCarrierIntegrationAvailable must be a BOOLEAN column, and it is checked for
        // nullability below like the string fields.
        if (columnTypes.get("isCarrierIntegrationAvailable") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isCarrierIntegrationAvailable' in existing Realm file.");
        }
        // The Boolean wrapper field can hold null, so a boolean column that does not accept null
        // is rejected.
        if (!table.isColumnNullable(columnInfo.isCarrierIntegrationAvailableIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isCarrierIntegrationAvailable' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isCarrierIntegrationAvailable' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pickUpDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pickUpDetails' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickUpDetails") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PickUpDetails' for field 'pickUpDetails'");
        }
        if (!sharedRealm.hasTable("class_PickUpDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PickUpDetails' for field 'pickUpDetails'");
        }
        Table table_8 = sharedRealm.getTable("class_PickUpDetails");
        // Same target-schema comparison for pickUpDetails against class_PickUpDetails.
        if (!table.getLinkTarget(columnInfo.pickUpDetailsIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'pickUpDetails': '" + table.getLinkTarget(columnInfo.pickUpDetailsIndex).getName() + "' expected - was '" + table_8.getName() + "'");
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
        Table table_12 = sharedRealm.getTable("class_Shipments");
        // Same target-schema comparison for shipments against class_Shipments.
        if (!table.getLinkTarget(columnInfo.shipmentsIndex).hasSameSchema(table_12)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'shipments': '" + table.getLinkTarget(columnInfo.shipmentsIndex).getName() + "' expected - was '" + table_12.getName() + "'");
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
        // Only reached when all 13 fields passed, so every index in the returned holder refers to
        // a column of the expected type.
        return columnInfo;
    }

    /**
     * Returns the shared read-only list of the 13 field names in declaration order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object and fills it from the keys present in json. Absent keys keep
     * whatever the construction path stored, and keys present with JSON null store null or clear
     * the link. Nested objects are built by the matching proxy's own
     * createOrUpdateUsingJsonObject, and update is only forwarded to those calls. If a value
     * cannot be read as the expected type, JSONException is thrown and the keys after it are not
     * written.
     */
    @SuppressWarnings("cast")
    public static BossShippingAndHandling createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the link keys present in the JSON, at most three. Passing them as excludeFields
        // makes the link setters skip constructor defaults for those fields, so no default object
        // is copied in only to be replaced by the JSON value.
        final List<String> excludeFields = new ArrayList<String>(3);
        if (json.has("deliveryAddress")) {
            excludeFields.add("deliveryAddress");
        }
        if (json.has("pickUpDetails")) {
            excludeFields.add("pickUpDetails");
        }
        if (json.has("shipments")) {
            excludeFields.add("shipments");
        }
        // Unlike copy, which passes false and an empty list, this call passes true together with
        // the excluded link fields. The object returned is already managed, so each setter call
        // below writes to its row directly.
        BossShippingAndHandling obj = realm.createObjectInternal(BossShippingAndHandling.class, true, excludeFields);
        // Three cases for a link key: absent leaves the link as constructed, JSON null clears it,
        // and an object is turned into a managed DeliveryAddress by that proxy and then linked.
        if (json.has("deliveryAddress")) {
            if (json.isNull("deliveryAddress")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(null);
            } else {
                // getJSONObject throws JSONException when the value is present but is not an
                // object, for example a string.
                DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("deliveryAddress"), update);
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
            }
        }
        // Scalar keys follow the same absent, null or value pattern. Example:
        // {"deliveryDate":null} stores null, while a JSON with no deliveryDate key leaves the
        // column unchanged.
        if (json.has("deliveryDate")) {
            if (json.isNull("deliveryDate")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate((String) json.getString("deliveryDate"));
            }
        }
        if (json.has("estEndDeliveryDate")) {
            if (json.isNull("estEndDeliveryDate")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate((String) json.getString("estEndDeliveryDate"));
            }
        }
        if (json.has("estStartDeliveryDate")) {
            if (json.isNull("estStartDeliveryDate")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate((String) json.getString("estStartDeliveryDate"));
            }
        }
        // getBoolean is called only after isNull has ruled out JSON null, so the value is unboxed
        // and then boxed again only when it is present.
        if (json.has("isCarrierIntegrationAvailable")) {
            if (json.isNull("isCarrierIntegrationAvailable")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable((boolean) json.getBoolean("isCarrierIntegrationAvailable"));
            }
        }
        if (json.has("pickUpDetails")) {
            if (json.isNull("pickUpDetails")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$pickUpDetails(null);
            } else {
                PickUpDetails pickUpDetailsObj = PickUpDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("pickUpDetails"), update);
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$pickUpDetails(pickUpDetailsObj);
            }
        }
        if (json.has("shipingDescription")) {
            if (json.isNull("shipingDescription")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription((String) json.getString("shipingDescription"));
            }
        }
        if (json.has("shipmentModeCode")) {
            if (json.isNull("shipmentModeCode")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode((String) json.getString("shipmentModeCode"));
            }
        }
        if (json.has("shipments")) {
            if (json.isNull("shipments")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(null);
            } else {
                Shipments shipmentsObj = ShipmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("shipments"), update);
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(shipmentsObj);
            }
        }
        if (json.has("shippingProvider")) {
            if (json.isNull("shippingProvider")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider((String) json.getString("shippingProvider"));
            }
        }
        if (json.has("shippingProviderCode")) {
            if (json.isNull("shippingProviderCode")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode((String) json.getString("shippingProviderCode"));
            }
        }
        if (json.has("shippingStatus")) {
            if (json.isNull("shippingStatus")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus((String) json.getString("shippingStatus"));
            }
        }
        if (json.has("trackingURL")) {
            if (json.isNull("trackingURL")) {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL(null);
            } else {
                ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL((String) json.getString("trackingURL"));
            }
        }
        // Returns the managed object. Nested objects created above have their own rows even if a
        // later key threw.
        return obj;
    }

    /**
     * Streams one JSON object into a plain, unmanaged BossShippingAndHandling and then copies the
     * whole object into the realm at the end. The setters called are the model's own, not this
     * proxy's, because obj is not an instance of this class. Keys may come in any order, and
     * unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    public static BossShippingAndHandling createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        BossShippingAndHandling obj = new BossShippingAndHandling();
        // Expects the reader to be positioned at the start of an object. Any other token makes
        // beginObject throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deliveryAddress")) {
                // A JSON null must be consumed with skipValue. Otherwise the reader would still be
                // sitting on the null value when the next nextName call runs.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(null);
                } else {
                    // The nested proxy reads the whole sub-object from the same reader, which
                    // leaves the reader positioned after it for the next key.
                    DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createUsingJsonStream(realm, reader);
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
                }
            } else if (name.equals("deliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate((String) reader.nextString());
                }
            } else if (name.equals("estEndDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("estStartDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("isCarrierIntegrationAvailable")) {
                // nextBoolean throws if the token is neither true nor false, which stops parsing
                // for the whole object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pickUpDetails")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$pickUpDetails(null);
                } else {
                    PickUpDetails pickUpDetailsObj = PickUpDetailsRealmProxy.createUsingJsonStream(realm, reader);
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$pickUpDetails(pickUpDetailsObj);
                }
            } else if (name.equals("shipingDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription((String) reader.nextString());
                }
            } else if (name.equals("shipmentModeCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode((String) reader.nextString());
                }
            } else if (name.equals("shipments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(null);
                } else {
                    Shipments shipmentsObj = ShipmentsRealmProxy.createUsingJsonStream(realm, reader);
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(shipmentsObj);
                }
            } else if (name.equals("shippingProvider")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider((String) reader.nextString());
                }
            } else if (name.equals("shippingProviderCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode((String) reader.nextString());
                }
            } else if (name.equals("shippingStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus((String) reader.nextString());
                }
            } else if (name.equals("trackingURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL(null);
                } else {
                    ((BossShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped together with their whole value, including nested
                // objects and arrays, so extra fields in the input are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader continues after this object.
        reader.endObject();
        // Only here does the parsed object reach the table. copyToRealm returns the managed copy,
        // and the local unmanaged object is left behind.
        return realm.copyToRealm(obj);
    }

    /**
     * Entry point for copying one object into realm. It rejects objects owned by a realm on
     * another thread, returns objects that already belong to a realm with the same path unchanged,
     * reuses a copy already made in this operation, and otherwise delegates to copy.
     */
    public static BossShippingAndHandling copyOrUpdate(Realm realm, BossShippingAndHandling object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Thread check: an object managed by a realm opened on a different thread cannot be read
        // here, so it fails with IllegalArgumentException before any data is touched.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        // Same file path means the object already lives in this database, so no new row is made
        // and the same instance is returned.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies within one copy operation. A
        // source reached twice, for example through two links, yields a single row.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BossShippingAndHandling) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Makes a new managed row and copies every field from newObject into it. Link fields are
     * resolved through the cache or the linked proxy's copyOrUpdate, and update is passed on
     * unchanged.
     */
    public static BossShippingAndHandling copy(Realm realm, BossShippingAndHandling newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (BossShippingAndHandling) realmObjectProxy;
        } else {
            // false and an empty exclude list are passed here, and the construction-path setters
            // only store defaults when acceptDefaultValue is true. The values copied below are
            // therefore the ones that end up in the row.
            BossShippingAndHandling realmObject = realm.createObjectInternal(BossShippingAndHandling.class, false, Collections.<String>emptyList());
            // Registered before any link is followed. A cycle that leads back to newObject then
            // finds this copy in the cache and reuses it, where it would otherwise recurse without
            // end.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            BossShippingAndHandlingRealmProxyInterface realmObjectSource = (BossShippingAndHandlingRealmProxyInterface) newObject;
            BossShippingAndHandlingRealmProxyInterface realmObjectCopy = (BossShippingAndHandlingRealmProxyInterface) realmObject;

            // Each link is copied in three cases: null clears it, a source already copied in this
            // operation reuses its copy, and anything else is copied by
            // DeliveryAddressRealmProxy.copyOrUpdate.
            DeliveryAddress deliveryAddressObj = realmObjectSource.realmGet$deliveryAddress();
            if (deliveryAddressObj == null) {
                realmObjectCopy.realmSet$deliveryAddress(null);
            } else {
                DeliveryAddress cachedDeliveryAddress = (DeliveryAddress) cache.get(deliveryAddressObj);
                if (cachedDeliveryAddress != null) {
                    realmObjectCopy.realmSet$deliveryAddress(cachedDeliveryAddress);
                } else {
                    realmObjectCopy.realmSet$deliveryAddress(DeliveryAddressRealmProxy.copyOrUpdate(realm, deliveryAddressObj, update, cache));
                }
            }
            // Scalars are copied with getter and setter pairs. realmObjectCopy is finished
            // constructing, so each call goes through the normal checked path and writes to the
            // new row.
            realmObjectCopy.realmSet$deliveryDate(realmObjectSource.realmGet$deliveryDate());
            realmObjectCopy.realmSet$estEndDeliveryDate(realmObjectSource.realmGet$estEndDeliveryDate());
            realmObjectCopy.realmSet$estStartDeliveryDate(realmObjectSource.realmGet$estStartDeliveryDate());
            realmObjectCopy.realmSet$isCarrierIntegrationAvailable(realmObjectSource.realmGet$isCarrierIntegrationAvailable());

            PickUpDetails pickUpDetailsObj = realmObjectSource.realmGet$pickUpDetails();
            if (pickUpDetailsObj == null) {
                realmObjectCopy.realmSet$pickUpDetails(null);
            } else {
                PickUpDetails cachedPickUpDetails = (PickUpDetails) cache.get(pickUpDetailsObj);
                if (cachedPickUpDetails != null) {
                    realmObjectCopy.realmSet$pickUpDetails(cachedPickUpDetails);
                } else {
                    realmObjectCopy.realmSet$pickUpDetails(PickUpDetailsRealmProxy.copyOrUpdate(realm, pickUpDetailsObj, update, cache));
                }
            }
            realmObjectCopy.realmSet$shipingDescription(realmObjectSource.realmGet$shipingDescription());
            realmObjectCopy.realmSet$shipmentModeCode(realmObjectSource.realmGet$shipmentModeCode());

            Shipments shipmentsObj = realmObjectSource.realmGet$shipments();
            if (shipmentsObj == null) {
                realmObjectCopy.realmSet$shipments(null);
            } else {
                Shipments cachedShipments = (Shipments) cache.get(shipmentsObj);
                if (cachedShipments != null) {
                    realmObjectCopy.realmSet$shipments(cachedShipments);
                } else {
                    realmObjectCopy.realmSet$shipments(ShipmentsRealmProxy.copyOrUpdate(realm, shipmentsObj, update, cache));
                }
            }
            realmObjectCopy.realmSet$shippingProvider(realmObjectSource.realmGet$shippingProvider());
            realmObjectCopy.realmSet$shippingProviderCode(realmObjectSource.realmGet$shippingProviderCode());
            realmObjectCopy.realmSet$shippingStatus(realmObjectSource.realmGet$shippingStatus());
            realmObjectCopy.realmSet$trackingURL(realmObjectSource.realmGet$trackingURL());
            // Returns the managed copy, which is the same instance now stored in the cache for
            // newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table with native calls and returns its row index. An
     * object already managed by a realm with the same path is not written again, and its existing
     * row index is returned. Linked objects are inserted recursively through the same cache, so a
     * shared child gets one row.
     */
    public static long insert(Realm realm, BossShippingAndHandling object, Map<RealmModel,Long> cache) {
        // Already stored in this file: the existing row index is returned, and the cache is not
        // updated for it on this path.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table, native pointer and column info are read once per call and then used for every
        // field write below.
        Table table = realm.getTable(BossShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BossShippingAndHandlingColumnInfo columnInfo = (BossShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(BossShippingAndHandling.class);
        // A new row is created unconditionally because the table has no primary key to look up.
        // Caching it before the links are followed lets a cycle back to this object reuse
        // rowIndex.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);

        BossShippingAndHandlingRealmProxyInterface objProxy = (BossShippingAndHandlingRealmProxyInterface) object;

        // Link fields: a child already in the cache reuses its row index, and otherwise
        // DeliveryAddressRealmProxy.insert adds it and returns one. A null link is skipped, so the
        // new row's link column keeps the value createRow gave it.
        DeliveryAddress deliveryAddressObj = objProxy.realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
            if (cacheDeliveryAddress == null) {
                cacheDeliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
        }

        // Null scalars are skipped, not written as null. That is the difference from
        // insertOrUpdate, which writes every column explicitly.
        String realmGet$deliveryDate = objProxy.realmGet$deliveryDate();
        if (realmGet$deliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
        }

        String realmGet$estEndDeliveryDate = objProxy.realmGet$estEndDeliveryDate();
        if (realmGet$estEndDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
        }

        String realmGet$estStartDeliveryDate = objProxy.realmGet$estStartDeliveryDate();
        if (realmGet$estStartDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
        }

        // A null Boolean skips the write. A non-null one is unboxed for nativeSetBoolean.
        Boolean realmGet$isCarrierIntegrationAvailable = objProxy.realmGet$isCarrierIntegrationAvailable();
        if (realmGet$isCarrierIntegrationAvailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
        }

        PickUpDetails pickUpDetailsObj = objProxy.realmGet$pickUpDetails();
        if (pickUpDetailsObj != null) {
            Long cachePickUpDetails = cache.get(pickUpDetailsObj);
            if (cachePickUpDetails == null) {
                cachePickUpDetails = PickUpDetailsRealmProxy.insert(realm, pickUpDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pickUpDetailsIndex, rowIndex, cachePickUpDetails, false);
        }

        String realmGet$shipingDescription = objProxy.realmGet$shipingDescription();
        if (realmGet$shipingDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
        }

        String realmGet$shipmentModeCode = objProxy.realmGet$shipmentModeCode();
        if (realmGet$shipmentModeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
        }

        Shipments shipmentsObj = objProxy.realmGet$shipments();
        if (shipmentsObj != null) {
            Long cacheShipments = cache.get(shipmentsObj);
            if (cacheShipments == null) {
                cacheShipments = ShipmentsRealmProxy.insert(realm, shipmentsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cacheShipments, false);
        }

        String realmGet$shippingProvider = objProxy.realmGet$shippingProvider();
        if (realmGet$shippingProvider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
        }

        String realmGet$shippingProviderCode = objProxy.realmGet$shippingProviderCode();
        if (realmGet$shippingProviderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
        }

        String realmGet$shippingStatus = objProxy.realmGet$shippingStatus();
        if (realmGet$shippingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
        }

        String realmGet$trackingURL = objProxy.realmGet$trackingURL();
        if (realmGet$trackingURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
        }
        // Returns the new row's index, which the caller can use to link to this object.
        return rowIndex;
    }

    /**
     * Bulk version of insert for an iterator of model objects. Objects already in the cache are
     * skipped entirely, and objects already stored in this file are cached with their existing row
     * index so later links can point at them. Each object must be a BossShippingAndHandling, or
     * the cast in the loop throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BossShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BossShippingAndHandlingColumnInfo columnInfo = (BossShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(BossShippingAndHandling.class);
        BossShippingAndHandling object = null;
        // Example: an iterator over a, b, a inserts two rows. The second a is already in the cache
        // and is skipped.
        while (objects.hasNext()) {
            object = (BossShippingAndHandling) objects.next();
            // The cache check comes first, so an object inserted earlier as a linked child of
            // another object is not inserted a second time here.
            if(!cache.containsKey(object)) {
                // Unlike the single-object insert, this path records the existing row index in the
                // cache before moving on.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                BossShippingAndHandlingRealmProxyInterface objProxy = (BossShippingAndHandlingRealmProxyInterface) object;

                DeliveryAddress deliveryAddressObj = objProxy.realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
                    if (cacheDeliveryAddress == null) {
                        cacheDeliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
                    }
                    // Uses the Table instance method setLink here, while the scalar writes below
                    // use the static native calls with the pointer read once above.
                    table.setLink(columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
                }

                String realmGet$deliveryDate = objProxy.realmGet$deliveryDate();
                if (realmGet$deliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
                }

                String realmGet$estEndDeliveryDate = objProxy.realmGet$estEndDeliveryDate();
                if (realmGet$estEndDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
                }

                String realmGet$estStartDeliveryDate = objProxy.realmGet$estStartDeliveryDate();
                if (realmGet$estStartDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
                }

                Boolean realmGet$isCarrierIntegrationAvailable = objProxy.realmGet$isCarrierIntegrationAvailable();
                if (realmGet$isCarrierIntegrationAvailable != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
                }

                PickUpDetails pickUpDetailsObj = objProxy.realmGet$pickUpDetails();
                if (pickUpDetailsObj != null) {
                    Long cachePickUpDetails = cache.get(pickUpDetailsObj);
                    if (cachePickUpDetails == null) {
                        cachePickUpDetails = PickUpDetailsRealmProxy.insert(realm, pickUpDetailsObj, cache);
                    }
                    table.setLink(columnInfo.pickUpDetailsIndex, rowIndex, cachePickUpDetails, false);
                }

                String realmGet$shipingDescription = objProxy.realmGet$shipingDescription();
                if (realmGet$shipingDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
                }

                String realmGet$shipmentModeCode = objProxy.realmGet$shipmentModeCode();
                if (realmGet$shipmentModeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
                }

                Shipments shipmentsObj = objProxy.realmGet$shipments();
                if (shipmentsObj != null) {
                    Long cacheShipments = cache.get(shipmentsObj);
                    if (cacheShipments == null) {
                        cacheShipments = ShipmentsRealmProxy.insert(realm, shipmentsObj, cache);
                    }
                    table.setLink(columnInfo.shipmentsIndex, rowIndex, cacheShipments, false);
                }

                String realmGet$shippingProvider = objProxy.realmGet$shippingProvider();
                if (realmGet$shippingProvider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
                }

                String realmGet$shippingProviderCode = objProxy.realmGet$shippingProviderCode();
                if (realmGet$shippingProviderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
                }

                String realmGet$shippingStatus = objProxy.realmGet$shippingStatus();
                if (realmGet$shippingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
                }

                String realmGet$trackingURL = objProxy.realmGet$trackingURL();
                if (realmGet$trackingURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
                }
            }
        }
    }

    /**
     * Same flow as the single-object insert, but every column is written explicitly, null
     * included, and linked children go through their proxies' insertOrUpdate. A new row is always
     * created, because nothing here looks up an existing row to update.
     */
    public static long insertOrUpdate(Realm realm, BossShippingAndHandling object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BossShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BossShippingAndHandlingColumnInfo columnInfo = (BossShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(BossShippingAndHandling.class);
        // The row is cached before the links are followed, so a cycle back to this object links to
        // rowIndex and does not create another row.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);

        BossShippingAndHandlingRealmProxyInterface objProxy = (BossShippingAndHandlingRealmProxyInterface) object;

        DeliveryAddress deliveryAddressObj = objProxy.realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
            if (cacheDeliveryAddress == null) {
                cacheDeliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
            }
            // A non-null link uses the cached or newly inserted child row index, and a null link
            // is cleared with nativeNullifyLink.
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
        }

        String realmGet$deliveryDate = objProxy.realmGet$deliveryDate();
        if (realmGet$deliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
        } else {
            // Null strings are written as explicit nulls. The resulting row holds exactly the
            // object's values whatever the column held when it was created.
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, false);
        }

        String realmGet$estEndDeliveryDate = objProxy.realmGet$estEndDeliveryDate();
        if (realmGet$estEndDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, false);
        }

        String realmGet$estStartDeliveryDate = objProxy.realmGet$estStartDeliveryDate();
        if (realmGet$estStartDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, false);
        }

        Boolean realmGet$isCarrierIntegrationAvailable = objProxy.realmGet$isCarrierIntegrationAvailable();
        if (realmGet$isCarrierIntegrationAvailable != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
        } else {
            // A null Boolean is stored as null, which the nullable column checked by validateTable
            // allows.
            Table.nativeSetNull(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, false);
        }

        PickUpDetails pickUpDetailsObj = objProxy.realmGet$pickUpDetails();
        if (pickUpDetailsObj != null) {
            Long cachePickUpDetails = cache.get(pickUpDetailsObj);
            if (cachePickUpDetails == null) {
                cachePickUpDetails = PickUpDetailsRealmProxy.insertOrUpdate(realm, pickUpDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pickUpDetailsIndex, rowIndex, cachePickUpDetails, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.pickUpDetailsIndex, rowIndex);
        }

        String realmGet$shipingDescription = objProxy.realmGet$shipingDescription();
        if (realmGet$shipingDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, false);
        }

        String realmGet$shipmentModeCode = objProxy.realmGet$shipmentModeCode();
        if (realmGet$shipmentModeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, false);
        }

        Shipments shipmentsObj = objProxy.realmGet$shipments();
        if (shipmentsObj != null) {
            Long cacheShipments = cache.get(shipmentsObj);
            if (cacheShipments == null) {
                cacheShipments = ShipmentsRealmProxy.insertOrUpdate(realm, shipmentsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cacheShipments, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex);
        }

        String realmGet$shippingProvider = objProxy.realmGet$shippingProvider();
        if (realmGet$shippingProvider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, false);
        }

        String realmGet$shippingProviderCode = objProxy.realmGet$shippingProviderCode();
        if (realmGet$shippingProviderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, false);
        }

        String realmGet$shippingStatus = objProxy.realmGet$shippingStatus();
        if (realmGet$shippingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, false);
        }

        String realmGet$trackingURL = objProxy.realmGet$trackingURL();
        if (realmGet$trackingURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk version of insertOrUpdate. It applies the same duplicate and same-file skipping as the
     * bulk insert, and writes every column explicitly, null included, for each new row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BossShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        BossShippingAndHandlingColumnInfo columnInfo = (BossShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(BossShippingAndHandling.class);
        BossShippingAndHandling object = null;
        while (objects.hasNext()) {
            object = (BossShippingAndHandling) objects.next();
            // Duplicates within one call are detected through the cache, so each distinct object
            // gets at most one new row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);
                BossShippingAndHandlingRealmProxyInterface objProxy = (BossShippingAndHandlingRealmProxyInterface) object;

                DeliveryAddress deliveryAddressObj = objProxy.realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
                    if (cacheDeliveryAddress == null) {
                        cacheDeliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
                }

                String realmGet$deliveryDate = objProxy.realmGet$deliveryDate();
                if (realmGet$deliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, false);
                }

                String realmGet$estEndDeliveryDate = objProxy.realmGet$estEndDeliveryDate();
                if (realmGet$estEndDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, false);
                }

                String realmGet$estStartDeliveryDate = objProxy.realmGet$estStartDeliveryDate();
                if (realmGet$estStartDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, false);
                }

                Boolean realmGet$isCarrierIntegrationAvailable = objProxy.realmGet$isCarrierIntegrationAvailable();
                if (realmGet$isCarrierIntegrationAvailable != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, realmGet$isCarrierIntegrationAvailable, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, false);
                }

                PickUpDetails pickUpDetailsObj = objProxy.realmGet$pickUpDetails();
                if (pickUpDetailsObj != null) {
                    Long cachePickUpDetails = cache.get(pickUpDetailsObj);
                    if (cachePickUpDetails == null) {
                        cachePickUpDetails = PickUpDetailsRealmProxy.insertOrUpdate(realm, pickUpDetailsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.pickUpDetailsIndex, rowIndex, cachePickUpDetails, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.pickUpDetailsIndex, rowIndex);
                }

                String realmGet$shipingDescription = objProxy.realmGet$shipingDescription();
                if (realmGet$shipingDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, false);
                }

                String realmGet$shipmentModeCode = objProxy.realmGet$shipmentModeCode();
                if (realmGet$shipmentModeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, false);
                }

                Shipments shipmentsObj = objProxy.realmGet$shipments();
                if (shipmentsObj != null) {
                    Long cacheShipments = cache.get(shipmentsObj);
                    if (cacheShipments == null) {
                        cacheShipments = ShipmentsRealmProxy.insertOrUpdate(realm, shipmentsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cacheShipments, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex);
                }

                String realmGet$shippingProvider = objProxy.realmGet$shippingProvider();
                if (realmGet$shippingProvider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, false);
                }

                String realmGet$shippingProviderCode = objProxy.realmGet$shippingProviderCode();
                if (realmGet$shippingProviderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, false);
                }

                String realmGet$shippingStatus = objProxy.realmGet$shippingStatus();
                if (realmGet$shippingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, false);
                }

                String realmGet$trackingURL = objProxy.realmGet$trackingURL();
                if (realmGet$trackingURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth. Fields whose
     * links are beyond that depth come back null. The cache records each source object with the
     * shallowest depth at which it was copied, so shared or cyclic references yield one unmanaged
     * instance per source.
     */
    public static BossShippingAndHandling createDetachedCopy(BossShippingAndHandling realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null source, or a depth past the limit, gives null. Example: with maxDepth 0 the root
        // is copied at depth 0, but its children would be at depth 1, so its three links come out
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A source not seen before gets a new unmanaged object, cached with the current depth
        // before its fields are filled, so a cycle back to it returns this instance.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BossShippingAndHandling unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BossShippingAndHandling();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth: that copy already reaches at least
                // as deep, so it is returned without copying again.
                return (BossShippingAndHandling)cachedObject.object;
            }
            // Seen before, but deeper than now: the same instance is refilled from this shallower
            // depth so its links reach further. Example: first reached at depth 2 with maxDepth 2,
            // its links were null, and reached again at depth 1 its links are copied at depth 2.
            unmanagedObject = (BossShippingAndHandling)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        BossShippingAndHandlingRealmProxyInterface unmanagedCopy = (BossShippingAndHandlingRealmProxyInterface) unmanagedObject;
        BossShippingAndHandlingRealmProxyInterface realmSource = (BossShippingAndHandlingRealmProxyInterface) realmObject;
        // Linked objects are copied one level deeper. Scalar fields are copied at any depth that
        // was not cut off above.
        int nextDepth = currentDepth + 1;

        // Deep copy of deliveryAddress
        unmanagedCopy.realmSet$deliveryAddress(DeliveryAddressRealmProxy.createDetachedCopy(realmSource.realmGet$deliveryAddress(), nextDepth, maxDepth, cache));
        // Scalars are copied as they are read from the managed row, including nulls.
        unmanagedCopy.realmSet$deliveryDate(realmSource.realmGet$deliveryDate());
        unmanagedCopy.realmSet$estEndDeliveryDate(realmSource.realmGet$estEndDeliveryDate());
        unmanagedCopy.realmSet$estStartDeliveryDate(realmSource.realmGet$estStartDeliveryDate());
        unmanagedCopy.realmSet$isCarrierIntegrationAvailable(realmSource.realmGet$isCarrierIntegrationAvailable());

        // Deep copy of pickUpDetails
        unmanagedCopy.realmSet$pickUpDetails(PickUpDetailsRealmProxy.createDetachedCopy(realmSource.realmGet$pickUpDetails(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$shipingDescription(realmSource.realmGet$shipingDescription());
        unmanagedCopy.realmSet$shipmentModeCode(realmSource.realmGet$shipmentModeCode());

        // Deep copy of shipments
        unmanagedCopy.realmSet$shipments(ShipmentsRealmProxy.createDetachedCopy(realmSource.realmGet$shipments(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$shippingProvider(realmSource.realmGet$shippingProvider());
        unmanagedCopy.realmSet$shippingProviderCode(realmSource.realmGet$shippingProviderCode());
        unmanagedCopy.realmSet$shippingStatus(realmSource.realmGet$shippingStatus());
        unmanagedCopy.realmSet$trackingURL(realmSource.realmGet$trackingURL());

        // Returns the unmanaged object, which is also the instance stored in the cache for
        // realmObject.
        return unmanagedObject;
    }

    /**
     * Gives "Invalid object" for a deleted or unusable row, and otherwise one {name:value} group
     * per field in declaration order. Link fields show only the linked class name, or null, and
     * not the linked object's contents. Example for a row with only trackingURL set: every group
     * shows null except trackingURL.
     */
    @SuppressWarnings("cast")
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BossShippingAndHandling = proxy[");
        stringBuilder.append("{deliveryAddress:");
        // A present link prints as the literal class name. This keeps the output short and avoids
        // walking into the linked objects.
        stringBuilder.append(realmGet$deliveryAddress() != null ? "DeliveryAddress" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deliveryDate:");
        // Each non-null string getter is called twice, once for the test and once for the value,
        // and each call repeats the validity check.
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
        // A Boolean prints as true or false when set, and null when the column is null.
        stringBuilder.append(realmGet$isCarrierIntegrationAvailable() != null ? realmGet$isCarrierIntegrationAvailable() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickUpDetails:");
        stringBuilder.append(realmGet$pickUpDetails() != null ? "PickUpDetails" : "null");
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
     * Exposes the binding set by realm$injectObjectContext. The static helpers in this class read
     * realm and row identity through it for any managed object.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity, not its field values: the realm file path, the table name and the
     * row index, combined as 17, then 31 times the running result plus each part. Two proxies for
     * the same row in the same file therefore hash alike, which matches equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. Example: rowIndex 5 gives 5 ^ 0 = 5, and
        // rowIndex 4294967297 gives 4294967296 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point at the same row of the same
     * table in the same file. Field values are never compared, so two rows holding identical data
     * are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass and not instanceof, so an unmanaged BossShippingAndHandling is never equal
        // to a proxy, even when it holds the same values.
        if (o == null || getClass() != o.getClass()) return false;

        BossShippingAndHandlingRealmProxy aBossShippingAndHandling = (BossShippingAndHandlingRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBossShippingAndHandling.proxyState.getRealm$realm().getPath();
        // Null-tolerant path comparison: two null paths match, and a null path never matches a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBossShippingAndHandling.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aBossShippingAndHandling.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Returns the model's table name, with the class_ prefix also used for the linked tables in
     * validateTable.
     */
    public static String getTableName() {
        return "class_BossShippingAndHandling";
    }

}
