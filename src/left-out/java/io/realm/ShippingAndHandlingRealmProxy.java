/*
 * Maps a shipping-and-handling record onto one row of the Realm table class_ShippingAndHandling,
 * which has twelve columns: nine nullable strings, one required boolean and two single links to
 * DeliveryAddress and Shipments rows. Static helpers declare and check that table's schema, build
 * managed objects from a parsed JSONObject or a streaming JsonReader, copy plain objects into a
 * Realm, write plain objects straight to rows through insert and insertOrUpdate, and turn managed
 * objects back into detached plain copies. Whenever a helper meets a linked object it hands it to
 * the matching DeliveryAddress or Shipments proxy. Identity maps passed down that recursion turn
 * an object reached twice in one call into a single row or copy. A proxy instance reads and writes
 * its row through a ProxyState and a ShippingAndHandlingColumnInfo, both taken from the per-thread
 * object context by realm$injectObjectContext, so that method has to run before any accessor is
 * used.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.DeliveryAddress;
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
 * Managed form of the model class: every realmGet$/realmSet$ override goes to the bound row
 * instead of Java fields, and the static members serve the Realm runtime. Two objects count as
 * equal when they point at the same row of the same table in the same Realm file, whatever their
 * field values.
 */
@SuppressWarnings("all")
public class ShippingAndHandlingRealmProxy extends com.garbetor.user.network.response.order.ShippingAndHandling
    implements RealmObjectProxy, ShippingAndHandlingRealmProxyInterface {

    /**
     * Caches the native column index of each field so accessors can reach a column by number
     * rather than look up its name on every read or write. A single instance is shared by every
     * proxy of this class in one Realm schema, and the copy methods below let the base class clone
     * it.
     */
    static final class ShippingAndHandlingColumnInfo extends ColumnInfo {
        /**
         * Each index field holds the position that addColumnDetails returned for the column of the
         * same name. Every accessor, and the insert helpers, read their column through one of
         * these.
         */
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

        /**
         * Builds the index table from a live Table. Each call to addColumnDetails passes the
         * column name and the expected field type and keeps the index it returns, so a name here
         * that the table lacks surfaces when this runs, not later in an accessor.
         */
        ShippingAndHandlingColumnInfo(SharedRealm realm, Table table) {
            // Twelve is the number of columns registered below and has to change together with
            // FIELD_NAMES, validateTable's expected count and the addColumnDetails calls.
            super(12);
            // Link column: it holds a row reference into the DeliveryAddress table, not a value.
            this.deliveryAddressIndex = addColumnDetails(table, "deliveryAddress", RealmFieldType.OBJECT);
            this.deliveryDateIndex = addColumnDetails(table, "deliveryDate", RealmFieldType.STRING);
            this.estEndDeliveryDateIndex = addColumnDetails(table, "estEndDeliveryDate", RealmFieldType.STRING);
            this.estStartDeliveryDateIndex = addColumnDetails(table, "estStartDeliveryDate", RealmFieldType.STRING);
            // The one primitive column; validateTable insists that it is not nullable, which
            // matches the Java boolean it backs.
            this.isCarrierIntegrationAvailableIndex = addColumnDetails(table, "isCarrierIntegrationAvailable", RealmFieldType.BOOLEAN);
            this.shipingDescriptionIndex = addColumnDetails(table, "shipingDescription", RealmFieldType.STRING);
            this.shipmentModeCodeIndex = addColumnDetails(table, "shipmentModeCode", RealmFieldType.STRING);
            // Second link column, pointing into the Shipments table.
            this.shipmentsIndex = addColumnDetails(table, "shipments", RealmFieldType.OBJECT);
            this.shippingProviderIndex = addColumnDetails(table, "shippingProvider", RealmFieldType.STRING);
            this.shippingProviderCodeIndex = addColumnDetails(table, "shippingProviderCode", RealmFieldType.STRING);
            this.shippingStatusIndex = addColumnDetails(table, "shippingStatus", RealmFieldType.STRING);
            this.trackingURLIndex = addColumnDetails(table, "trackingURL", RealmFieldType.STRING);
        }

        /**
         * Copy constructor the base class uses through copy(boolean); it passes the mutable flag
         * up and then copies all twelve indices over from src.
         */
        ShippingAndHandlingColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the new instance would keep every index at zero and every accessor
            // would touch the first column.
            copy(src, this);
        }

        /**
         * Factory hook that returns a field-for-field clone with the requested mutability, so the
         * base class can clone without knowing this subclass.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ShippingAndHandlingColumnInfo(this, mutable);
        }

        /**
         * Copies every index from one instance to another. Both arguments have to be
         * ShippingAndHandlingColumnInfo, or the casts below throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // The downcasts are what let the twelve typed index fields be reached; the base
            // signature only knows ColumnInfo.
            final ShippingAndHandlingColumnInfo src = (ShippingAndHandlingColumnInfo) rawSrc;
            final ShippingAndHandlingColumnInfo dst = (ShippingAndHandlingColumnInfo) rawDst;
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
     * Filled by realm$injectObjectContext from the object context; stays null on a proxy that has
     * not been injected.
     */
    private ShippingAndHandlingColumnInfo columnInfo;
    /**
     * Holds this proxy's Realm, row, construction flag, default-value policy and excluded field
     * names, and every accessor goes through it. It is null until realm$injectObjectContext runs.
     */
    private ProxyState<com.garbetor.user.network.response.order.ShippingAndHandling> proxyState;
    /**
     * Field names in the same order as the column indices above; getFieldNames hands out this
     * shared read-only list, so callers cannot add to it or remove from it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Built once when the class loads and then wrapped as unmodifiable, so a caller cannot
        // change the schema order it reports.
        List<String> fieldNames = new ArrayList<String>();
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
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction as over, which switches every setter from the construction branch to the
     * validated branch. proxyState is dereferenced here, so it must already have been filled by
     * realm$injectObjectContext when this constructor body runs, or this line throws
     * NullPointerException.
     */
    ShippingAndHandlingRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row and options that the creating code put in the per-thread
     * BaseRealm.objectContext. Any field initialisers or constructor code that call setters run
     * after this, while construction is still flagged.
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Makes the call idempotent: a second call, for example from another constructor in the
        // same chain, keeps the state bound by the first.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it describes the object currently being created on this
        // thread; calling this with nothing set on the thread would read someone else's or empty
        // state.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context having been filled with this class's column info; any
        // other ColumnInfo subclass fails here with ClassCastException.
        this.columnInfo = (ShippingAndHandlingColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.garbetor.user.network.response.order.ShippingAndHandling>(this);
        // The four setters below copy the context into ProxyState. acceptDefaultValue and
        // excludeFields decide later whether construction-time setter calls are written to the row
        // at all.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the linked DeliveryAddress as a managed object on the same Realm, or null when the
     * link is empty.
     */
    @SuppressWarnings("cast")
    public DeliveryAddress realmGet$deliveryAddress() {
        // Throws if the Realm is closed or used from the wrong thread, before any row access
        // happens.
        proxyState.getRealm$realm().checkIfValid();
        // An empty link reads as null rather than as an object bound to no row.
        if (proxyState.getRow$realm().isNullLink(columnInfo.deliveryAddressIndex)) {
            return null;
        }
        // Wraps the linked row index in a DeliveryAddress proxy. The false and the empty list
        // stand for no default values and no excluded fields, so reading a link never writes to
        // the linked row.
        return proxyState.getRealm$realm().get(DeliveryAddress.class, proxyState.getRow$realm().getLink(columnInfo.deliveryAddressIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the deliveryAddress link. During construction it can copy an unmanaged value
     * into the Realm first; afterwards it only takes objects already managed by this same Realm
     * instance.
     */
    public void realmSet$deliveryAddress(DeliveryAddress value) {
        // Construction branch: runs for assignments made by the model's constructor or field
        // initialisers while the proxy is being created.
        if (proxyState.isUnderConstruction()) {
            // When the creator refuses default values, as copy does, construction-time assignments
            // are dropped so that the caller's own values win.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject lists deliveryAddress here when the JSON carries it,
            // so a default object built by the constructor is not copied into the Realm only to be
            // replaced at once.
            if (proxyState.getExcludeFields$realm().contains("deliveryAddress")) {
                return;
            }
            // A plain DeliveryAddress built by a default initialiser is turned into a managed
            // copy, so a new DeliveryAddress row is made as a side effect of creating this object.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.deliveryAddressIndex);
            } else {
                // After the copy, value is a managed proxy; one that has since been deleted or
                // belongs to a closed Realm is rejected.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // Links can only point inside one Realm instance; the check compares instances by
                // reference, so the same file opened through another instance fails too.
                if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Writes the link through the table using this row's index and the target row's
                // index, the form used while construction is still flagged.
                row.getTable().setLink(columnInfo.deliveryAddressIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        // Normal branch: validate the Realm before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        // A null value empties the link column; the linked DeliveryAddress row itself is left in
        // place.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.deliveryAddressIndex);
            return;
        }
        // Unlike the construction branch, a plain unmanaged value is not copied here; the caller
        // must copy it into the Realm first or get IllegalArgumentException.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Same check as the construction branch: the target must live in the very same Realm
        // instance as this row.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the target's row index in this row's link column.
        proxyState.getRow$realm().setLink(columnInfo.deliveryAddressIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the nullable deliveryDate string straight from the row; null means the column holds
     * null.
     */
    public String realmGet$deliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.deliveryDateIndex);
    }

    /**
     * Writes deliveryDate. During construction the write is dropped unless default values are
     * accepted; afterwards null is stored as a real null, which validateTable requires the column
     * to allow.
     */
    public void realmSet$deliveryDate(String value) {
        // Construction branch: no Realm validity check, because the row was just created by the
        // same thread.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The table-level setNull and setString take the row index explicitly, the form
                // used during construction.
                row.getTable().setNull(columnInfo.deliveryDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deliveryDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction every write first checks the Realm is open and on its own thread.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Null clears the column rather than storing an empty string.
            proxyState.getRow$realm().setNull(columnInfo.deliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deliveryDateIndex, value);
    }

    /**
     * Reads estEndDeliveryDate from its nullable string column after checking the Realm.
     */
    public String realmGet$estEndDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.estEndDeliveryDateIndex);
    }

    /**
     * Writes estEndDeliveryDate with the same two branches as realmSet$deliveryDate: ignored
     * during construction unless defaults are accepted, null stored as null.
     */
    public void realmSet$estEndDeliveryDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // During construction a null value is written as a column null through the table, not
            // skipped.
            if (value == null) {
                row.getTable().setNull(columnInfo.estEndDeliveryDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.estEndDeliveryDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Post-construction path: validate the Realm, then null or string.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.estEndDeliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.estEndDeliveryDateIndex, value);
    }

    /**
     * Reads estStartDeliveryDate; null when the column holds null.
     */
    public String realmGet$estStartDeliveryDate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.estStartDeliveryDateIndex);
    }

    /**
     * Writes estStartDeliveryDate; this string setter has no exclude-field check, because only the
     * two link fields are ever placed in excludeFields.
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
        // Once construction is over, a write from the wrong thread or after close fails here
        // before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.estStartDeliveryDateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.estStartDeliveryDateIndex, value);
    }

    /**
     * Reads the required boolean; the column can never be null, so there is no null case to
     * handle.
     */
    public boolean realmGet$isCarrierIntegrationAvailable() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCarrierIntegrationAvailableIndex);
    }

    /**
     * Writes isCarrierIntegrationAvailable. A primitive cannot be null, so both branches write the
     * value directly.
     */
    public void realmSet$isCarrierIntegrationAvailable(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Construction-time write through the table with this row's index.
            row.getTable().setBoolean(columnInfo.isCarrierIntegrationAvailableIndex, row.getIndex(), value, true);
            return;
        }
        // The Realm check still runs even though no null test is needed.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isCarrierIntegrationAvailableIndex, value);
    }

    /**
     * Reads shipingDescription from its nullable string column.
     */
    public String realmGet$shipingDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shipingDescriptionIndex);
    }

    /**
     * Writes shipingDescription; the column name keeps the model's spelling, and FIELD_NAMES and
     * validateTable use the same spelling.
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
        // Null clears the column so later reads return null.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shipingDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipingDescriptionIndex, value);
    }

    /**
     * Reads shipmentModeCode; null when the column holds null.
     */
    public String realmGet$shipmentModeCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shipmentModeCodeIndex);
    }

    /**
     * Writes shipmentModeCode following the deliveryDate pattern: construction writes go through
     * the table, later writes through the row.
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shipmentModeCodeIndex, value);
    }

    /**
     * Returns the linked Shipments as a managed object on this Realm, or null when the link is
     * empty.
     */
    @SuppressWarnings("cast")
    public Shipments realmGet$shipments() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link gives null instead of an unbound proxy.
        if (proxyState.getRow$realm().isNullLink(columnInfo.shipmentsIndex)) {
            return null;
        }
        // Wraps the linked row; no default values and no excluded fields, so the read never
        // writes.
        return proxyState.getRealm$realm().get(Shipments.class, proxyState.getRow$realm().getLink(columnInfo.shipmentsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the shipments link with the same rules as realmSet$deliveryAddress: unmanaged
     * values are copied only during construction, and the target must belong to this Realm
     * instance.
     */
    public void realmSet$shipments(Shipments value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the JSON import is about to set shipments itself, so the constructor's
            // default value does not create an extra row.
            if (proxyState.getExcludeFields$realm().contains("shipments")) {
                return;
            }
            // Copying an unmanaged default here creates a Shipments row as a side effect of
            // creating this object.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.shipmentsIndex);
            } else {
                // The managed value must still be valid, that is not deleted and its Realm not
                // closed.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Stores the target's row index in this row's shipments link.
                row.getTable().setLink(columnInfo.shipmentsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Null empties the link; the Shipments row stays.
            proxyState.getRow$realm().nullifyLink(columnInfo.shipmentsIndex);
            return;
        }
        // An unmanaged Shipments given after construction is refused rather than copied in.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.shipmentsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads shippingProvider from its nullable string column.
     */
    public String realmGet$shippingProvider() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shippingProviderIndex);
    }

    /**
     * Writes shippingProvider with the common construction and post-construction branches.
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shippingProviderIndex, value);
    }

    /**
     * Reads shippingProviderCode; null means a null column.
     */
    public String realmGet$shippingProviderCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shippingProviderCodeIndex);
    }

    /**
     * Writes shippingProviderCode; null stores a column null in both branches.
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shippingProviderCodeIndex, value);
    }

    /**
     * Reads shippingStatus from its nullable string column.
     */
    public String realmGet$shippingStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shippingStatusIndex);
    }

    /**
     * Writes shippingStatus; construction writes are dropped when default values are refused.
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shippingStatusIndex, value);
    }

    /**
     * Reads trackingURL; null when the column holds null.
     */
    public String realmGet$trackingURL() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.trackingURLIndex);
    }

    /**
     * Writes trackingURL, null allowed, following the same pattern as the other string setters.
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
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trackingURLIndex, value);
    }

    /**
     * Adds the ShippingAndHandling class to realmSchema, creating the DeliveryAddress and
     * Shipments classes first when missing, since a link field needs its target class to exist. It
     * is idempotent: a schema that already has the class is returned unchanged.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // Early return keeps a second call, for example through another class that links here,
        // from defining the class twice.
        if (realmSchema.contains("ShippingAndHandling")) {
            return realmSchema.get("ShippingAndHandling");
        }
        // The class is created before the linked classes are checked, so a cycle back to
        // ShippingAndHandling finds it through the contains check above and stops recursing.
        RealmObjectSchema realmObjectSchema = realmSchema.create("ShippingAndHandling");
        // Link targets must exist in the schema before a link field can name them.
        if (!realmSchema.contains("DeliveryAddress")) {
            DeliveryAddressRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // Object fields take the target class's schema rather than nullability flags.
        realmObjectSchema.add("deliveryAddress", RealmFieldType.OBJECT, realmSchema.get("DeliveryAddress"));
        // The three trailing flags stay false for each string field; the last one is the required
        // flag, so these strings accept null.
        realmObjectSchema.add("deliveryDate", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("estEndDeliveryDate", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("estStartDeliveryDate", RealmFieldType.STRING, false, false, false);
        // The only field added with the last flag true, making the boolean required; validateTable
        // expects a non-nullable column to match.
        realmObjectSchema.add("isCarrierIntegrationAvailable", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("shipingDescription", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("shipmentModeCode", RealmFieldType.STRING, false, false, false);
        // Same on-demand creation as for DeliveryAddress, done just before the shipments link is
        // added.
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
     * Checks that the existing Realm file's table matches what this class expects and returns the
     * resolved column indices. Any mismatch throws RealmMigrationNeededException with the file
     * path, so the caller learns a migration is needed before any object is read.
     */
    public static ShippingAndHandlingColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name has the class_ prefix, as getTableName returns.
        if (!sharedRealm.hasTable("class_ShippingAndHandling")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ShippingAndHandling' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_ShippingAndHandling");
        // Column count check comes first, so a table that is missing columns fails before any
        // per-field lookup.
        final long columnCount = table.getColumnCount();
        // Example: 11 columns throws at once; 13 columns with allowExtraColumns true only logs and
        // carries on, and with false throws.
        if (columnCount != 12) {
            if (columnCount < 12) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 12 but was " + columnCount);
            }
            // Extra columns are allowed only when the caller opts in; the twelve expected fields
            // must still be found by name below.
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 12 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 12 but was " + columnCount);
            }
        }
        // Maps every existing column name to its type so the checks below work by name, whatever
        // position a column sits at.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks need
        // the column indices.
        final ShippingAndHandlingColumnInfo columnInfo = new ShippingAndHandlingColumnInfo(sharedRealm, table);

        // This class has no primary key, so a table that defines one is treated as out of date.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // For each field the order is presence, then type, then nullability or link target, so the
        // first failing check decides the message.
        if (!columnTypes.containsKey("deliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A column of the right name but another type, a string for example, fails here.
        if (columnTypes.get("deliveryAddress") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'DeliveryAddress' for field 'deliveryAddress'");
        }
        // The link's target table has to exist in the file as well.
        if (!sharedRealm.hasTable("class_DeliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_DeliveryAddress' for field 'deliveryAddress'");
        }
        Table table_1 = sharedRealm.getTable("class_DeliveryAddress");
        // The column's actual link target must have the same schema as the file's
        // class_DeliveryAddress table; a link into some other table fails.
        if (!table.getLinkTarget(columnInfo.deliveryAddressIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'deliveryAddress': '" + table.getLinkTarget(columnInfo.deliveryAddressIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("deliveryDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryDate' in existing Realm file.");
        }
        // String columns have to allow null, since the setters store null for a null value.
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
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isCarrierIntegrationAvailable' in existing Realm file.");
        }
        // The reverse of the string rule: the boolean column must not be nullable, because a
        // primitive boolean cannot hold null.
        if (table.isColumnNullable(columnInfo.isCarrierIntegrationAvailableIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isCarrierIntegrationAvailable' does support null values in the existing Realm file. Use corresponding boxed type for field 'isCarrierIntegrationAvailable' or migrate using RealmObjectSchema.setNullable().");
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
        // Same three-step check as deliveryAddress, for the shipments link into class_Shipments.
        if (!columnTypes.containsKey("shipments")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shipments' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shipments") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Shipments' for field 'shipments'");
        }
        if (!sharedRealm.hasTable("class_Shipments")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Shipments' for field 'shipments'");
        }
        Table table_2 = sharedRealm.getTable("class_Shipments");
        // Checks that the shipments column links to a table with the same schema as
        // class_Shipments.
        if (!table.getLinkTarget(columnInfo.shipmentsIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'shipments': '" + table.getLinkTarget(columnInfo.shipmentsIndex).getName() + "' expected - was '" + table_2.getName() + "'");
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
        // Last field checked; reaching the return means all twelve columns have the expected
        // names, types, nullability and link targets.
        if (!table.isColumnNullable(columnInfo.trackingURLIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'trackingURL' is required. Either set @Required to field 'trackingURL' or migrate using RealmObjectSchema.setNullable().");
        }
        // The caller keeps these indices for all later accessor use.
        return columnInfo;
    }

    /**
     * Native table name: the class name prefixed with class_, the same name validateTable looks
     * up.
     */
    public static String getTableName() {
        return "class_ShippingAndHandling";
    }

    /**
     * Returns the shared unmodifiable list in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed object in the current write transaction and fills it from json. The
     * update flag is only passed on to the nested DeliveryAddress and Shipments imports; this
     * table has no primary key, so the top-level object is always new. Keys missing from json keep
     * whatever value the object got at construction.
     */
    @SuppressWarnings("cast")
    public static com.garbetor.user.network.response.order.ShippingAndHandling createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // At most the two link fields can be excluded, hence the initial capacity of 2.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("deliveryAddress")) {
            excludeFields.add("deliveryAddress");
        }
        if (json.has("shipments")) {
            excludeFields.add("shipments");
        }
        // Creates the row with default values accepted, except for the link fields the JSON is
        // about to set, so the constructor's defaults for those links never create rows.
        com.garbetor.user.network.response.order.ShippingAndHandling obj = realm.createObjectInternal(com.garbetor.user.network.response.order.ShippingAndHandling.class, true, excludeFields);
        // Four cases per key: absent keeps the default, JSON null clears, an object is imported,
        // and any other value type makes getJSONObject throw JSONException.
        if (json.has("deliveryAddress")) {
            if (json.isNull("deliveryAddress")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(null);
            } else {
                // The nested object is created or updated first by its own proxy and then linked;
                // since it is already managed, the setter only checks its Realm instance.
                DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("deliveryAddress"), update);
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
            }
        }
        if (json.has("deliveryDate")) {
            if (json.isNull("deliveryDate")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate((String) json.getString("deliveryDate"));
            }
        }
        if (json.has("estEndDeliveryDate")) {
            if (json.isNull("estEndDeliveryDate")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate((String) json.getString("estEndDeliveryDate"));
            }
        }
        if (json.has("estStartDeliveryDate")) {
            if (json.isNull("estStartDeliveryDate")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate((String) json.getString("estStartDeliveryDate"));
            }
        }
        // Present and non-null means getBoolean, which also accepts the strings true and false in
        // any case.
        if (json.has("isCarrierIntegrationAvailable")) {
            if (json.isNull("isCarrierIntegrationAvailable")) {
                // Throws after the row was created and earlier keys were written, so those writes
                // stay in the open transaction unless the caller cancels it.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCarrierIntegrationAvailable' to null.");
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable((boolean) json.getBoolean("isCarrierIntegrationAvailable"));
            }
        }
        if (json.has("shipingDescription")) {
            if (json.isNull("shipingDescription")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription((String) json.getString("shipingDescription"));
            }
        }
        if (json.has("shipmentModeCode")) {
            if (json.isNull("shipmentModeCode")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode((String) json.getString("shipmentModeCode"));
            }
        }
        if (json.has("shipments")) {
            if (json.isNull("shipments")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(null);
            } else {
                // Shipments is imported recursively in the same way, and its result linked.
                Shipments shipmentsObj = ShipmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("shipments"), update);
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(shipmentsObj);
            }
        }
        if (json.has("shippingProvider")) {
            if (json.isNull("shippingProvider")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider((String) json.getString("shippingProvider"));
            }
        }
        if (json.has("shippingProviderCode")) {
            if (json.isNull("shippingProviderCode")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode((String) json.getString("shippingProviderCode"));
            }
        }
        if (json.has("shippingStatus")) {
            if (json.isNull("shippingStatus")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus((String) json.getString("shippingStatus"));
            }
        }
        if (json.has("trackingURL")) {
            if (json.isNull("trackingURL")) {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL(null);
            } else {
                ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL((String) json.getString("trackingURL"));
            }
        }
        // Returns the managed proxy, not a plain object.
        return obj;
    }

    /**
     * Parses one JSON object from the stream into a plain model object, then copies it into the
     * Realm in one step. Nested objects are copied in by their own proxies while parsing, so by
     * the end the links already point at managed rows.
     */
    @SuppressWarnings("cast")
    public static com.garbetor.user.network.response.order.ShippingAndHandling createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Starts as an unmanaged plain object, so the setter calls below change only Java fields
        // until copyToRealm.
        com.garbetor.user.network.response.order.ShippingAndHandling obj = new com.garbetor.user.network.response.order.ShippingAndHandling();
        // The reader must be at the start of an object; anything else makes beginObject throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deliveryAddress")) {
                // A JSON null must be consumed with skipValue before moving on, otherwise the next
                // nextName would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(null);
                } else {
                    // The nested proxy reads the whole nested object from the same reader and
                    // returns a managed copy.
                    DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createUsingJsonStream(realm, reader);
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
                }
            } else if (name.equals("deliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$deliveryDate((String) reader.nextString());
                }
            } else if (name.equals("estEndDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estEndDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("estStartDeliveryDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$estStartDeliveryDate((String) reader.nextString());
                }
            } else if (name.equals("isCarrierIntegrationAvailable")) {
                // A null for the required boolean is consumed and then rejected; nothing has been
                // written to the Realm yet at this point.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCarrierIntegrationAvailable' to null.");
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$isCarrierIntegrationAvailable((boolean) reader.nextBoolean());
                }
            } else if (name.equals("shipingDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipingDescription((String) reader.nextString());
                }
            } else if (name.equals("shipmentModeCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipmentModeCode((String) reader.nextString());
                }
            } else if (name.equals("shipments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(null);
                } else {
                    // Consumes the nested shipments object from the reader and returns a managed
                    // copy.
                    Shipments shipmentsObj = ShipmentsRealmProxy.createUsingJsonStream(realm, reader);
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shipments(shipmentsObj);
                }
            } else if (name.equals("shippingProvider")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProvider((String) reader.nextString());
                }
            } else if (name.equals("shippingProviderCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingProviderCode((String) reader.nextString());
                }
            } else if (name.equals("shippingStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$shippingStatus((String) reader.nextString());
                }
            } else if (name.equals("trackingURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL(null);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) obj).realmSet$trackingURL((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped, including whole nested objects or arrays, so extra
                // JSON fields are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is left after this object.
        reader.endObject();
        // The copy turns the plain object, with its already-managed links, into a new row.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed counterpart of object in realm: the object itself if it is already managed
     * by the same file, an entry already in cache, or a fresh copy. The update flag is passed
     * through only to the linked classes.
     */
    public static com.garbetor.user.network.response.order.ShippingAndHandling copyOrUpdate(Realm realm, com.garbetor.user.network.response.order.ShippingAndHandling object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Managed objects from a Realm on another thread are refused, because their rows cannot be
        // read from this thread.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file path means the object is already in this Realm, so nothing is copied and the
        // original is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the copies made so far in this operation; a hit means
        // the object was reached earlier, perhaps through a link cycle.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.garbetor.user.network.response.order.ShippingAndHandling) cachedRealmObject;
        } else {
            // Not seen yet, so copy it field by field.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and fills it from newObject, recursing into links through copyOrUpdate
     * with the shared cache.
     */
    @SuppressWarnings("cast")
    public static com.garbetor.user.network.response.order.ShippingAndHandling copy(Realm realm, com.garbetor.user.network.response.order.ShippingAndHandling newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checked again because copy can also be called directly, without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.garbetor.user.network.response.order.ShippingAndHandling) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            com.garbetor.user.network.response.order.ShippingAndHandling realmObject = realm.createObjectInternal(com.garbetor.user.network.response.order.ShippingAndHandling.class, false, Collections.<String>emptyList());
            // Registered before the links are followed, so a link chain that loops back to
            // newObject finds this row instead of copying without end.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            // deep copy of deliveryAddress
            DeliveryAddress deliveryAddressObj = ((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$deliveryAddress();
            // A null source link is written as an empty link.
            if (deliveryAddressObj == null) {
                ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$deliveryAddress(null);
            } else {
                // A linked address already copied in this operation is reused, so two objects
                // sharing one DeliveryAddress end up sharing one row.
                DeliveryAddress cacheDeliveryAddress = (DeliveryAddress) cache.get(deliveryAddressObj);
                if (cacheDeliveryAddress != null) {
                    ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$deliveryAddress(cacheDeliveryAddress);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$deliveryAddress(DeliveryAddressRealmProxy.copyOrUpdate(realm, deliveryAddressObj, update, cache));
                }
            }
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$deliveryDate(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$deliveryDate());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$estEndDeliveryDate(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$estEndDeliveryDate());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$estStartDeliveryDate(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$estStartDeliveryDate());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$isCarrierIntegrationAvailable(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$isCarrierIntegrationAvailable());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shipingDescription(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$shipingDescription());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shipmentModeCode(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$shipmentModeCode());

            // deep copy of shipments
            Shipments shipmentsObj = ((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$shipments();
            // Null shipments gives an empty link on the copy.
            if (shipmentsObj == null) {
                ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shipments(null);
            } else {
                // Reuse of an already-copied Shipments keeps shared references shared in the
                // Realm.
                Shipments cacheShipments = (Shipments) cache.get(shipmentsObj);
                if (cacheShipments != null) {
                    ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shipments(cacheShipments);
                } else {
                    ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shipments(ShipmentsRealmProxy.copyOrUpdate(realm, shipmentsObj, update, cache));
                }
            }
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shippingProvider(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$shippingProvider());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shippingProviderCode(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$shippingProviderCode());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$shippingStatus(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$shippingStatus());
            ((ShippingAndHandlingRealmProxyInterface) realmObject).realmSet$trackingURL(((ShippingAndHandlingRealmProxyInterface) newObject).realmGet$trackingURL());
            // Returns the managed proxy; the caller's newObject is unchanged.
            return realmObject;
        }
    }

    /**
     * Writes object into a new row with low-level table calls, without building a proxy, and
     * returns the row index. cache records object to row index, so linked objects reached more
     * than once in one call are written once.
     */
    public static long insert(Realm realm, com.garbetor.user.network.response.order.ShippingAndHandling object, Map<RealmModel,Long> cache) {
        // An object already managed by this file is not written again; its own row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Table, native pointer and column info are fetched once and used for every column write
        // below.
        Table table = realm.getTable(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        ShippingAndHandlingColumnInfo columnInfo = (ShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        // A new row is created for every call; with no primary key there is no existing row to
        // look up.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        // Recorded before links are followed so that a cycle back to object reuses this row.
        cache.put(object, rowIndex);

        // deep copy of deliveryAddress
        DeliveryAddress deliveryAddressObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryAddress();
        // A null link is left unset, so the new row keeps an empty link.
        if (deliveryAddressObj != null) {
            Long cache_deliveryAddress = cache.get(deliveryAddressObj);
            if (cache_deliveryAddress == null) {
                // Inserts the address first to get its row index, which is then stored as the
                // link.
                cache_deliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
            }
            // The final false is passed on every native write in this method.
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cache_deliveryAddress, false);
        }
        String realmGet$deliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryDate();
        // Null strings are skipped and keep the new row's initial value; insertOrUpdate writes an
        // explicit null instead.
        if (realmGet$deliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
        }
        String realmGet$estEndDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estEndDeliveryDate();
        if (realmGet$estEndDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
        }
        String realmGet$estStartDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estStartDeliveryDate();
        if (realmGet$estStartDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
        }
        // The boolean is always written, since it has no null case.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, ((ShippingAndHandlingRealmProxyInterface)object).realmGet$isCarrierIntegrationAvailable(), false);
        String realmGet$shipingDescription = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipingDescription();
        if (realmGet$shipingDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
        }
        String realmGet$shipmentModeCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipmentModeCode();
        if (realmGet$shipmentModeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
        }

        // deep copy of shipments
        Shipments shipmentsObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipments();
        // Same handling as deliveryAddress: reuse a cached row or insert the Shipments first.
        if (shipmentsObj != null) {
            Long cache_shipments = cache.get(shipmentsObj);
            if (cache_shipments == null) {
                cache_shipments = ShipmentsRealmProxy.insert(realm, shipmentsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cache_shipments, false);
        }
        String realmGet$shippingProvider = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProvider();
        if (realmGet$shippingProvider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
        }
        String realmGet$shippingProviderCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProviderCode();
        if (realmGet$shippingProviderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
        }
        String realmGet$shippingStatus = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingStatus();
        if (realmGet$shippingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
        }
        String realmGet$trackingURL = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$trackingURL();
        if (realmGet$trackingURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
        }
        // Returns the new row's index to the caller, which can use it as a link target.
        return rowIndex;
    }

    /**
     * Batch form of insert: one table lookup for the whole iterator, and each element is written
     * only if cache has no entry for it yet.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        ShippingAndHandlingColumnInfo columnInfo = (ShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        com.garbetor.user.network.response.order.ShippingAndHandling object = null;
        while (objects.hasNext()) {
            object = (com.garbetor.user.network.response.order.ShippingAndHandling) objects.next();
            // Skipping already-cached objects means duplicates in the iterator, or objects
            // inserted earlier through links, are written once.
            if(!cache.containsKey(object)) {
                // Objects already managed by this file are recorded with their existing row index
                // and not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each element that is not cached and not already managed gets its own new row.
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);

                // deep copy of deliveryAddress
                DeliveryAddress deliveryAddressObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cache_deliveryAddress = cache.get(deliveryAddressObj);
                    if (cache_deliveryAddress == null) {
                        cache_deliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
                    }
                    // This batch path sets links through the Table wrapper, while the
                    // single-object insert uses Table.nativeSetLink directly.
                    table.setLink(columnInfo.deliveryAddressIndex, rowIndex, cache_deliveryAddress, false);
                }
                String realmGet$deliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryDate();
                if (realmGet$deliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
                }
                String realmGet$estEndDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estEndDeliveryDate();
                if (realmGet$estEndDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
                }
                String realmGet$estStartDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estStartDeliveryDate();
                if (realmGet$estStartDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, ((ShippingAndHandlingRealmProxyInterface)object).realmGet$isCarrierIntegrationAvailable(), false);
                String realmGet$shipingDescription = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipingDescription();
                if (realmGet$shipingDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
                }
                String realmGet$shipmentModeCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipmentModeCode();
                if (realmGet$shipmentModeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
                }

                // deep copy of shipments
                Shipments shipmentsObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipments();
                if (shipmentsObj != null) {
                    Long cache_shipments = cache.get(shipmentsObj);
                    if (cache_shipments == null) {
                        cache_shipments = ShipmentsRealmProxy.insert(realm, shipmentsObj, cache);
                    }
                    table.setLink(columnInfo.shipmentsIndex, rowIndex, cache_shipments, false);
                }
                String realmGet$shippingProvider = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProvider();
                if (realmGet$shippingProvider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
                }
                String realmGet$shippingProviderCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProviderCode();
                if (realmGet$shippingProviderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
                }
                String realmGet$shippingStatus = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingStatus();
                if (realmGet$shippingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
                }
                String realmGet$trackingURL = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$trackingURL();
                if (realmGet$trackingURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
                }
            }
        }
    }

    /**
     * Like insert, but each column is written even when null: null strings become column nulls and
     * null links are emptied. The table has no primary key, so a new row is still created on each
     * call; the update part reaches only the linked DeliveryAddress and Shipments through their
     * own insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, com.garbetor.user.network.response.order.ShippingAndHandling object, Map<RealmModel,Long> cache) {
        // An object already managed by this file keeps its row, and its index is returned
        // unchanged.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        ShippingAndHandlingColumnInfo columnInfo = (ShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        // A new row is created on every call, just as in insert.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);

        // deep copy of deliveryAddress
        DeliveryAddress deliveryAddressObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cache_deliveryAddress = cache.get(deliveryAddressObj);
            if (cache_deliveryAddress == null) {
                cache_deliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cache_deliveryAddress, false);
        } else {
            // Explicitly empties the link instead of leaving it untouched.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
        }
        String realmGet$deliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryDate();
        if (realmGet$deliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
        } else {
            // Writes a real null so the column matches the object's null field.
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, false);
        }
        String realmGet$estEndDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estEndDeliveryDate();
        if (realmGet$estEndDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, false);
        }
        String realmGet$estStartDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estStartDeliveryDate();
        if (realmGet$estStartDeliveryDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, false);
        }
        // The boolean is written unconditionally, as in insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, ((ShippingAndHandlingRealmProxyInterface)object).realmGet$isCarrierIntegrationAvailable(), false);
        String realmGet$shipingDescription = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipingDescription();
        if (realmGet$shipingDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, false);
        }
        String realmGet$shipmentModeCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipmentModeCode();
        if (realmGet$shipmentModeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, false);
        }

        // deep copy of shipments
        Shipments shipmentsObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipments();
        if (shipmentsObj != null) {
            Long cache_shipments = cache.get(shipmentsObj);
            if (cache_shipments == null) {
                cache_shipments = ShipmentsRealmProxy.insertOrUpdate(realm, shipmentsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cache_shipments, false);
        } else {
            // Null shipments empties the link column of the new row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex);
        }
        String realmGet$shippingProvider = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProvider();
        if (realmGet$shippingProvider != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, false);
        }
        String realmGet$shippingProviderCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProviderCode();
        if (realmGet$shippingProviderCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, false);
        }
        String realmGet$shippingStatus = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingStatus();
        if (realmGet$shippingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, false);
        }
        String realmGet$trackingURL = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$trackingURL();
        if (realmGet$trackingURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate; elements already in cache are skipped and the rest are written
     * with explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        long tableNativePtr = table.getNativePtr();
        ShippingAndHandlingColumnInfo columnInfo = (ShippingAndHandlingColumnInfo) realm.schema.getColumnInfo(com.garbetor.user.network.response.order.ShippingAndHandling.class);
        com.garbetor.user.network.response.order.ShippingAndHandling object = null;
        while (objects.hasNext()) {
            object = (com.garbetor.user.network.response.order.ShippingAndHandling) objects.next();
            // An element reached earlier, directly or through a link, is not written a second
            // time.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);

                // deep copy of deliveryAddress
                DeliveryAddress deliveryAddressObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cache_deliveryAddress = cache.get(deliveryAddressObj);
                    if (cache_deliveryAddress == null) {
                        cache_deliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cache_deliveryAddress, false);
                } else {
                    // A null link is emptied explicitly, unlike the batch insert, which leaves it
                    // unset.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
                }
                String realmGet$deliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$deliveryDate();
                if (realmGet$deliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, realmGet$deliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryDateIndex, rowIndex, false);
                }
                String realmGet$estEndDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estEndDeliveryDate();
                if (realmGet$estEndDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, realmGet$estEndDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.estEndDeliveryDateIndex, rowIndex, false);
                }
                String realmGet$estStartDeliveryDate = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$estStartDeliveryDate();
                if (realmGet$estStartDeliveryDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, realmGet$estStartDeliveryDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.estStartDeliveryDateIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCarrierIntegrationAvailableIndex, rowIndex, ((ShippingAndHandlingRealmProxyInterface)object).realmGet$isCarrierIntegrationAvailable(), false);
                String realmGet$shipingDescription = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipingDescription();
                if (realmGet$shipingDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, realmGet$shipingDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipingDescriptionIndex, rowIndex, false);
                }
                String realmGet$shipmentModeCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipmentModeCode();
                if (realmGet$shipmentModeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, realmGet$shipmentModeCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shipmentModeCodeIndex, rowIndex, false);
                }

                // deep copy of shipments
                Shipments shipmentsObj = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shipments();
                if (shipmentsObj != null) {
                    Long cache_shipments = cache.get(shipmentsObj);
                    if (cache_shipments == null) {
                        cache_shipments = ShipmentsRealmProxy.insertOrUpdate(realm, shipmentsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex, cache_shipments, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.shipmentsIndex, rowIndex);
                }
                String realmGet$shippingProvider = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProvider();
                if (realmGet$shippingProvider != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, realmGet$shippingProvider, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderIndex, rowIndex, false);
                }
                String realmGet$shippingProviderCode = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingProviderCode();
                if (realmGet$shippingProviderCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, realmGet$shippingProviderCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingProviderCodeIndex, rowIndex, false);
                }
                String realmGet$shippingStatus = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$shippingStatus();
                if (realmGet$shippingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, realmGet$shippingStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shippingStatusIndex, rowIndex, false);
                }
                String realmGet$trackingURL = ((ShippingAndHandlingRealmProxyInterface)object).realmGet$trackingURL();
                if (realmGet$trackingURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, realmGet$trackingURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trackingURLIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject that is cut off at maxDepth levels of links.
     * currentDepth starts at the caller's level and grows by one for each link followed. Example
     * with maxDepth 1: the root at depth 0 is copied, its DeliveryAddress and Shipments at depth 1
     * are copied, and any links they hold at depth 2 become null.
     */
    public static com.garbetor.user.network.response.order.ShippingAndHandling createDetachedCopy(com.garbetor.user.network.response.order.ShippingAndHandling realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or with nothing to copy, the link in the parent copy becomes null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache maps each managed object to its copy and the smallest depth it was copied at, so a
        // shared object gets one copy.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.garbetor.user.network.response.order.ShippingAndHandling unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.garbetor.user.network.response.order.ShippingAndHandling();
            // The entry is added before the fields are filled, so a link cycle back to this object
            // returns this same copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen already at this depth or a shallower one, so the existing copy already
                // reaches at least as far down.
                return (com.garbetor.user.network.response.order.ShippingAndHandling) cachedObject.object;
            }
            // Seen before only at a greater depth: example, first reached at depth 2 with maxDepth
            // 2, its links were cut; reached now at depth 1, the same copy is filled again so one
            // more level gets copied.
            unmanagedObject = (com.garbetor.user.network.response.order.ShippingAndHandling) cachedObject.object;
            // Records the shallower depth so later visits at depth 1 or deeper reuse the copy.
            cachedObject.minDepth = currentDepth;
        }
        // Create unmanaged copy of the object.

        // Deep copy of deliveryAddress
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$deliveryAddress(DeliveryAddressRealmProxy.createDetachedCopy(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$deliveryAddress(), currentDepth + 1, maxDepth, cache));
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$deliveryDate(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$deliveryDate());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$estEndDeliveryDate(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$estEndDeliveryDate());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$estStartDeliveryDate(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$estStartDeliveryDate());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$isCarrierIntegrationAvailable(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$isCarrierIntegrationAvailable());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$shipingDescription(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$shipingDescription());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$shipmentModeCode(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$shipmentModeCode());

        // Deep copy of shipments
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$shipments(ShipmentsRealmProxy.createDetachedCopy(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$shipments(), currentDepth + 1, maxDepth, cache));
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$shippingProvider(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$shippingProvider());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$shippingProviderCode(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$shippingProviderCode());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$shippingStatus(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$shippingStatus());
        ((ShippingAndHandlingRealmProxyInterface) unmanagedObject).realmSet$trackingURL(((ShippingAndHandlingRealmProxyInterface) realmObject).realmGet$trackingURL());

        // The copy's setters are plain field writes, so it stays usable after the Realm closes.
        return unmanagedObject;
    }

    /**
     * Lists every field in column order inside proxy[...], each as {name:value}; a deleted or
     * closed-Realm object prints Invalid object and no field is read.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Guards every accessor below, each of which would throw on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ShippingAndHandling = proxy[");
        stringBuilder.append("{deliveryAddress:");
        // Linked objects are shown only by their type name, or null, so printing never walks into
        // linked rows or cycles.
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
        // A boolean is appended directly, as true or false.
        stringBuilder.append(realmGet$isCarrierIntegrationAvailable());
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
        // Same as deliveryAddress: only the type name or null is printed.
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
     * Exposes the row binding that the helpers above use to find another object's Realm and row
     * index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from Realm file path, table name and row index, the same three values equals
     * compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the 17/31 scheme: for path hash a, table-name hash b and row index 5 the result is
        // 506447 + 961a + 31b + 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high half onto its low half; an
        // index below 2^32, such as 5, gives 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, regardless of field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an unmanaged ShippingAndHandling is never equal to a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ShippingAndHandlingRealmProxy aShippingAndHandling = (ShippingAndHandlingRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aShippingAndHandling.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal and one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aShippingAndHandling.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last test: the row index within that table.
        if (proxyState.getRow$realm().getIndex() != aShippingAndHandling.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
