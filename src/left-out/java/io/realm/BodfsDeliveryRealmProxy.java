/*
 * Maps one delivery record onto a row of the "class_BodfsDelivery" table: eleven nullable string
 * columns, two nullable boolean columns and one link to a DeliveryAddress row. Instance accessors
 * read and write that row through a ProxyState that holds the Realm and row, and a
 * BodfsDeliveryColumnInfo that holds each column's index. realm$injectObjectContext must fill both
 * before any accessor runs. Static helpers build or check the table schema, turn JSON into managed
 * objects, copy unmanaged objects in, insert rows in bulk and make detached copies. Each copy,
 * insert and detach path carries a cache from source object to result, so an object reached twice
 * maps to one row or copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.garbetor.user.network.response.order.BodfsDelivery;
import com.garbetor.user.network.response.order.DeliveryAddress;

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
 * Each instance stands for one row; every getter and setter goes to the database rather than to
 * fields of the superclass, and the static methods are the entry points the rest of the Realm
 * machinery uses for this model.
 */
public class BodfsDeliveryRealmProxy extends BodfsDelivery
        implements RealmObjectProxy, BodfsDeliveryRealmProxyInterface {

    /**
     * Holds the position of each of the fourteen columns in the table as the open Realm sees it,
     * so accessors can use a number instead of looking up a column name on every read or write.
     */
    static final class BodfsDeliveryColumnInfo extends ColumnInfo {
        /**
         * Every index field below is filled by name lookup in the first constructor or copied from
         * another instance in copy; none is ever computed from field order.
         */
        long deliveryAddressIndex;
        long deliveryInstructionsIndex;
        long deliveryReservationWindowTextIndex;
        long isUnattendedIndex;
        long reservationWindowDisplayTextIndex;
        long reservationWindowEndTimeIndex;
        long reservationWindowStartTimeIndex;
        long routeIdIndex;
        long serviceIdIndex;
        long serviceLevelDescriptionIndex;
        long storeIdIndex;
        long trackingStatusIndex;
        long unattendedIndex;
        long workOrderNoIndex;

        /**
         * Looks each column up by its name in the given table and records its index together with
         * its expected type, so a column that moved in the file still resolves correctly.
         */
        BodfsDeliveryColumnInfo(SharedRealm sharedRealm, Table table) {
            // The 14 passed up is the number of columns registered below; adding or removing a
            // field means changing this count, the addColumnDetails list, FIELD_NAMES and
            // validateTable together.
            super(14);

            // deliveryAddress is registered as OBJECT, a link to a row in another table, so it is
            // read with getLink and isNullLink rather than as a value.
            this.deliveryAddressIndex = addColumnDetails(table, "deliveryAddress", RealmFieldType.OBJECT);
            this.deliveryInstructionsIndex = addColumnDetails(table, "deliveryInstructions", RealmFieldType.STRING);
            this.deliveryReservationWindowTextIndex = addColumnDetails(table, "deliveryReservationWindowText", RealmFieldType.STRING);
            // isUnattended and unattended (registered further down) are two separate boolean
            // columns; writing one never changes the other.
            this.isUnattendedIndex = addColumnDetails(table, "isUnattended", RealmFieldType.BOOLEAN);
            this.reservationWindowDisplayTextIndex = addColumnDetails(table, "reservationWindowDisplayText", RealmFieldType.STRING);
            this.reservationWindowEndTimeIndex = addColumnDetails(table, "reservationWindowEndTime", RealmFieldType.STRING);
            this.reservationWindowStartTimeIndex = addColumnDetails(table, "reservationWindowStartTime", RealmFieldType.STRING);
            this.routeIdIndex = addColumnDetails(table, "routeId", RealmFieldType.STRING);
            this.serviceIdIndex = addColumnDetails(table, "serviceId", RealmFieldType.STRING);
            this.serviceLevelDescriptionIndex = addColumnDetails(table, "serviceLevelDescription", RealmFieldType.STRING);
            this.storeIdIndex = addColumnDetails(table, "storeId", RealmFieldType.STRING);
            this.trackingStatusIndex = addColumnDetails(table, "trackingStatus", RealmFieldType.STRING);
            this.unattendedIndex = addColumnDetails(table, "unattended", RealmFieldType.BOOLEAN);
            this.workOrderNoIndex = addColumnDetails(table, "workOrderNo", RealmFieldType.STRING);
        }

        /**
         * Builds a copy of another column-info object with the given mutability; the copy(src,
         * this) call is what actually moves the fourteen indexes across.
         */
        BodfsDeliveryColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this line the new instance would keep every index at zero, and every
            // accessor would read and write the first column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BodfsDeliveryColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BodfsDeliveryColumnInfo src = (BodfsDeliveryColumnInfo) rawSrc;
            final BodfsDeliveryColumnInfo dst = (BodfsDeliveryColumnInfo) rawDst;
            dst.deliveryAddressIndex = src.deliveryAddressIndex;
            dst.deliveryInstructionsIndex = src.deliveryInstructionsIndex;
            dst.deliveryReservationWindowTextIndex = src.deliveryReservationWindowTextIndex;
            dst.isUnattendedIndex = src.isUnattendedIndex;
            dst.reservationWindowDisplayTextIndex = src.reservationWindowDisplayTextIndex;
            dst.reservationWindowEndTimeIndex = src.reservationWindowEndTimeIndex;
            dst.reservationWindowStartTimeIndex = src.reservationWindowStartTimeIndex;
            dst.routeIdIndex = src.routeIdIndex;
            dst.serviceIdIndex = src.serviceIdIndex;
            dst.serviceLevelDescriptionIndex = src.serviceLevelDescriptionIndex;
            dst.storeIdIndex = src.storeIdIndex;
            dst.trackingStatusIndex = src.trackingStatusIndex;
            dst.unattendedIndex = src.unattendedIndex;
            dst.workOrderNoIndex = src.workOrderNoIndex;
        }
    }

    /**
     * Field names in the same order as the columns registered in BodfsDeliveryColumnInfo, returned
     * as is by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("deliveryAddress");
        fieldNames.add("deliveryInstructions");
        fieldNames.add("deliveryReservationWindowText");
        fieldNames.add("isUnattended");
        fieldNames.add("reservationWindowDisplayText");
        fieldNames.add("reservationWindowEndTime");
        fieldNames.add("reservationWindowStartTime");
        fieldNames.add("routeId");
        fieldNames.add("serviceId");
        fieldNames.add("serviceLevelDescription");
        fieldNames.add("storeId");
        fieldNames.add("trackingStatus");
        fieldNames.add("unattended");
        fieldNames.add("workOrderNo");
        // Wrapped as unmodifiable so callers of getFieldNames cannot add to or remove from the
        // shared list; an attempt throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Set once in realm$injectObjectContext from the context's column info; every accessor takes
     * its column index from here.
     */
    private BodfsDeliveryColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; it then holds the Realm, the row, whether
     * default values are accepted and which fields to skip while the object is being built.
     */
    private ProxyState<BodfsDelivery> proxyState;

    /**
     * By the time this body runs proxyState must already be set, or this call throws. Setters
     * called before this point, such as field initializers of the superclass, take the
     * under-construction branch; setters called after it take the normal branch.
     */
    BodfsDeliveryRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here and keeps the first binding, so the row an instance points at
        // cannot be swapped by calling this again.
        if (proxyState != null) {
            return;
        }
        // Everything below comes from this one context object, so the column info, Realm and row
        // all refer to the same open Realm.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (BodfsDeliveryColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<BodfsDelivery>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The accept-default flag and exclude list are read only while the object is under
        // construction; after setConstructionFinished they have no effect on setters.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public DeliveryAddress realmGet$deliveryAddress() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link is checked first because getLink has no row index to give back for an empty
        // link.
        if (proxyState.getRow$realm().isNullLink(columnInfo.deliveryAddressIndex)) {
            return null;
        }
        // Builds a managed DeliveryAddress for the linked row index; false and the empty list mean
        // no default values are applied and no field is skipped.
        return proxyState.getRealm$realm().get(DeliveryAddress.class, proxyState.getRow$realm().getLink(columnInfo.deliveryAddressIndex), false, Collections.<String>emptyList());
    }

    /**
     * Has two paths: while under construction it may copy an unmanaged address into the Realm
     * first; afterwards it accepts only an address that is already managed by this same Realm.
     */
    public void realmSet$deliveryAddress(DeliveryAddress value) {
        // This branch handles writes made while the object is still being built, for example by
        // field initializers of the model class.
        if (proxyState.isUnderConstruction()) {
            // When the creator asked to reject default values, construction-time writes are
            // dropped and the column keeps whatever the new row holds; copy() creates objects this
            // way so only values it sets itself land in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject lists deliveryAddress here when the JSON has that key,
            // so a construction-time address is not copied into the Realm only to be replaced by
            // the one from the JSON.
            if (proxyState.getExcludeFields$realm().contains("deliveryAddress")) {
                return;
            }
            // Only during construction is an unmanaged address copied into the Realm
            // automatically; after construction the same call throws instead.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Clears the link without deleting the DeliveryAddress row it pointed to.
                row.nullifyLink(columnInfo.deliveryAddressIndex);
            } else {
                // The address may have been deleted or its Realm closed since it was managed;
                // linking to it then is refused with IllegalArgumentException.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // Compares Realm instances by identity, so an address managed by another open
                // instance, even of the same file, is refused.
                if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Writes the link through the table with the other row's index; the trailing true
                // is passed on every construction-time write in this class.
                row.getTable().setLink(columnInfo.deliveryAddressIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            // Returning here keeps a construction-time write from falling through to the normal
            // path and writing the link twice.
            return;
        }

        // Normal path: the Realm's validity check runs before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // Null clears the link; unlike the construction path there is no accept-default or exclude
        // check here.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.deliveryAddressIndex);
            return;
        }
        // An unmanaged address is refused here rather than copied, so callers must copyToRealm it
        // first once the object is built.
        if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Same identity check as in the construction branch: both objects must belong to this
        // exact Realm instance.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores only the target row index; later changes to that DeliveryAddress row show through
        // this link.
        proxyState.getRow$realm().setLink(columnInfo.deliveryAddressIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public String realmGet$deliveryInstructions() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deliveryInstructionsIndex);
    }

    /**
     * Same two-path pattern as every scalar setter in this class: construction-time writes obey
     * the accept-default flag, normal writes check the Realm first; neither path checks the
     * exclude list.
     */
    public void realmSet$deliveryInstructions(String value) {
        if (proxyState.isUnderConstruction()) {
            // Dropped writes leave the column as the new row holds it, so a value given in a field
            // initializer does not reach the database when defaults are rejected.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null is stored as an explicit null because the column was validated as nullable in
            // validateTable.
            if (value == null) {
                row.getTable().setNull(columnInfo.deliveryInstructionsIndex, row.getIndex(), true);
                return;
            }
            // Construction-time writes go through the table with the row index instead of through
            // the row object.
            row.getTable().setString(columnInfo.deliveryInstructionsIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: the Realm's validity check runs before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Null clears the stored string; it does not delete the row or any other column.
            proxyState.getRow$realm().setNull(columnInfo.deliveryInstructionsIndex);
            return;
        }
        // The string is written straight into the row; there is no trimming or empty-string
        // handling, so "" is stored as an empty string, distinct from null.
        proxyState.getRow$realm().setString(columnInfo.deliveryInstructionsIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$deliveryReservationWindowText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deliveryReservationWindowTextIndex);
    }

    /**
     * Follows the same construction and normal paths as realmSet$deliveryInstructions, with the
     * deliveryReservationWindowText column index.
     */
    public void realmSet$deliveryReservationWindowText(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null becomes an explicit null in the nullable column.
                row.getTable().setNull(columnInfo.deliveryReservationWindowTextIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deliveryReservationWindowTextIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check first, then null or the string is written to the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deliveryReservationWindowTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deliveryReservationWindowTextIndex, value);
    }

    @SuppressWarnings("cast")
    public Boolean realmGet$isUnattended() {
        proxyState.getRealm$realm().checkIfValid();
        // The null check comes first because getBoolean yields a primitive and cannot express an
        // empty column.
        if (proxyState.getRow$realm().isNull(columnInfo.isUnattendedIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isUnattendedIndex);
    }

    /**
     * Boxed parameter so null can be stored; a non-null value is unboxed when passed to
     * setBoolean.
     */
    public void realmSet$isUnattended(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null is written as an explicit null, matching the nullable check for
                // isUnattended in validateTable.
                row.getTable().setNull(columnInfo.isUnattendedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.isUnattendedIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then explicit null or the boolean value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isUnattendedIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isUnattendedIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$reservationWindowDisplayText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.reservationWindowDisplayTextIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the
     * reservationWindowDisplayText column.
     */
    public void realmSet$reservationWindowDisplayText(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.reservationWindowDisplayTextIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.reservationWindowDisplayTextIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reservationWindowDisplayTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.reservationWindowDisplayTextIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$reservationWindowEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.reservationWindowEndTimeIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the reservationWindowEndTime
     * column; the value is stored as text, not checked as a time.
     */
    public void realmSet$reservationWindowEndTime(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.reservationWindowEndTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.reservationWindowEndTimeIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reservationWindowEndTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.reservationWindowEndTimeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$reservationWindowStartTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.reservationWindowStartTimeIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the reservationWindowStartTime
     * column; start and end are written independently, so no ordering between them is enforced.
     */
    public void realmSet$reservationWindowStartTime(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.reservationWindowStartTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.reservationWindowStartTimeIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reservationWindowStartTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.reservationWindowStartTimeIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$routeId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.routeIdIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the routeId column.
     */
    public void realmSet$routeId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.routeIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.routeIdIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.routeIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.routeIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$serviceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceIdIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the serviceId column.
     */
    public void realmSet$serviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceIdIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$serviceLevelDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceLevelDescriptionIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the serviceLevelDescription
     * column.
     */
    public void realmSet$serviceLevelDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceLevelDescriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.serviceLevelDescriptionIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceLevelDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.serviceLevelDescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$storeId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.storeIdIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the storeId column.
     */
    public void realmSet$storeId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.storeIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.storeIdIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.storeIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.storeIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$trackingStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trackingStatusIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the trackingStatus column; any
     * string is accepted.
     */
    public void realmSet$trackingStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trackingStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.trackingStatusIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trackingStatusIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.trackingStatusIndex, value);
    }

    @SuppressWarnings("cast")
    public Boolean realmGet$unattended() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.unattendedIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.unattendedIndex);
    }

    /**
     * Same two-path boolean setter as realmSet$isUnattended, writing the unattended column only.
     */
    public void realmSet$unattended(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unattendedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.unattendedIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then explicit null or the boolean value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.unattendedIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.unattendedIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$workOrderNo() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.workOrderNoIndex);
    }

    /**
     * Same two-path pattern as the other string setters, applied to the workOrderNo column.
     */
    public void realmSet$workOrderNo(String value) {
        if (proxyState.isUnderConstruction()) {
            // Construction-time write ignored when the creator rejects default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.workOrderNoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.workOrderNoIndex, row.getIndex(), value, true);
            return;
        }

        // Normal path: validity check, then null or the string is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.workOrderNoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.workOrderNoIndex, value);
    }

    /**
     * Adds the BodfsDelivery class to a schema being built, or returns the existing one, so
     * calling it more than once is harmless.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // Returning early also stops recursion when linked classes register each other.
        if (realmSchema.contains("BodfsDelivery")) {
            return realmSchema.get("BodfsDelivery");
        }
        RealmObjectSchema realmObjectSchema = realmSchema.create("BodfsDelivery");
        // The linked class must exist before the link field is added, so DeliveryAddress is
        // registered first when missing.
        if (!realmSchema.contains("DeliveryAddress")) {
            DeliveryAddressRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // The link field takes the DeliveryAddress schema object itself, which is why the step
        // above must come first.
        realmObjectSchema.add("deliveryAddress", RealmFieldType.OBJECT, realmSchema.get("DeliveryAddress"));
        // Every scalar field is added with all three flags false, which matches validateTable's
        // demand that every column here be nullable and that the table have no primary key.
        realmObjectSchema.add("deliveryInstructions", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("deliveryReservationWindowText", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("isUnattended", RealmFieldType.BOOLEAN, false, false, false);
        realmObjectSchema.add("reservationWindowDisplayText", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("reservationWindowEndTime", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("reservationWindowStartTime", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("routeId", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("serviceId", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("serviceLevelDescription", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("storeId", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("trackingStatus", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("unattended", RealmFieldType.BOOLEAN, false, false, false);
        realmObjectSchema.add("workOrderNo", RealmFieldType.STRING, false, false, false);
        return realmObjectSchema;
    }

    @SuppressWarnings("cast")
    public static BodfsDeliveryColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A file without the table at all fails before anything else is checked.
        if (!sharedRealm.hasTable("class_BodfsDelivery")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'BodfsDelivery' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_BodfsDelivery");
        final long columnCount = table.getColumnCount();
        // Fewer than 14 columns always throws. More than 14 throws unless allowExtraColumns is
        // true; for example 15 columns with the flag set only logs "expected 14 but was 15" and
        // checking goes on by name, so the extra column is ignored.
        if (columnCount != 14) {
            if (columnCount < 14) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 14 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 14 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 14 but was " + columnCount);
            }
        }
        // Builds a name-to-type map of every column in the file, so each expected field can be
        // checked by name whatever its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indexes are looked up by name here, before the per-field checks, because the link
        // and nullability checks below need those indexes.
        final BodfsDeliveryColumnInfo columnInfo = new BodfsDeliveryColumnInfo(sharedRealm, table);

        // The class declares no primary key, so a file whose table still has one is treated as
        // needing migration.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Each field below is checked in the same order: present, right type, then the extra rule
        // for its kind.
        if (!columnTypes.containsKey("deliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryAddress' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryAddress") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'DeliveryAddress' for field 'deliveryAddress'");
        }
        // The link also needs its target table to exist in the file; its type alone is not enough.
        if (!sharedRealm.hasTable("class_DeliveryAddress")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_DeliveryAddress' for field 'deliveryAddress'");
        }
        Table table_1 = sharedRealm.getTable("class_DeliveryAddress");
        // The link column must point at a table whose schema matches class_DeliveryAddress; a link
        // to some other table fails here.
        if (!table.getLinkTarget(columnInfo.deliveryAddressIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'deliveryAddress': '" + table.getLinkTarget(columnInfo.deliveryAddressIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("deliveryInstructions")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryInstructions' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryInstructions") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryInstructions' in existing Realm file.");
        }
        // Every string column must allow null, because the setters write null for a missing value.
        if (!table.isColumnNullable(columnInfo.deliveryInstructionsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deliveryInstructions' is required. Either set @Required to field 'deliveryInstructions' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("deliveryReservationWindowText")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deliveryReservationWindowText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deliveryReservationWindowText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'deliveryReservationWindowText' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.deliveryReservationWindowTextIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deliveryReservationWindowText' is required. Either set @Required to field 'deliveryReservationWindowText' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isUnattended")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isUnattended' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isUnattended") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'isUnattended' in existing Realm file.");
        }
        // Boolean columns must allow null too, since the accessors use boxed Boolean and store
        // null.
        if (!table.isColumnNullable(columnInfo.isUnattendedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isUnattended' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isUnattended' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reservationWindowDisplayText")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'reservationWindowDisplayText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reservationWindowDisplayText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'reservationWindowDisplayText' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.reservationWindowDisplayTextIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'reservationWindowDisplayText' is required. Either set @Required to field 'reservationWindowDisplayText' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reservationWindowEndTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'reservationWindowEndTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reservationWindowEndTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'reservationWindowEndTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.reservationWindowEndTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'reservationWindowEndTime' is required. Either set @Required to field 'reservationWindowEndTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reservationWindowStartTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'reservationWindowStartTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reservationWindowStartTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'reservationWindowStartTime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.reservationWindowStartTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'reservationWindowStartTime' is required. Either set @Required to field 'reservationWindowStartTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("routeId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'routeId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("routeId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'routeId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.routeIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'routeId' is required. Either set @Required to field 'routeId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serviceId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'serviceId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'serviceId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serviceIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'serviceId' is required. Either set @Required to field 'serviceId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serviceLevelDescription")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'serviceLevelDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceLevelDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'serviceLevelDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serviceLevelDescriptionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'serviceLevelDescription' is required. Either set @Required to field 'serviceLevelDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("storeId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storeId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storeId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'storeId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.storeIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'storeId' is required. Either set @Required to field 'storeId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("trackingStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'trackingStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trackingStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'trackingStatus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.trackingStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'trackingStatus' is required. Either set @Required to field 'trackingStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("unattended")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'unattended' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("unattended") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'unattended' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.unattendedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'unattended' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'unattended' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("workOrderNo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'workOrderNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("workOrderNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'workOrderNo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.workOrderNoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'workOrderNo' is required. Either set @Required to field 'workOrderNo' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reaching here means all fourteen fields matched; the returned indexes become the
        // columnInfo that accessors use.
        return columnInfo;
    }

    /**
     * The stored table name carries a "class_" prefix in front of the model name; validateTable
     * uses the same literal.
     */
    public static String getTableName() {
        return "class_BodfsDelivery";
    }

    /**
     * Returns the shared unmodifiable list; callers get the same instance each time.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static BodfsDelivery createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The exclude list only ever holds deliveryAddress, so its capacity of one is enough.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("deliveryAddress")) {
            excludeFields.add("deliveryAddress");
        }
        // Creates the object with default values accepted, so field initializers of the model
        // write into the new row, except the excluded link field.
        BodfsDelivery obj = realm.createObjectInternal(BodfsDelivery.class, true, excludeFields);

        // "has" separates a missing key, which leaves the link alone, from an explicit JSON null,
        // which clears it.
        if (json.has("deliveryAddress")) {
            if (json.isNull("deliveryAddress")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryAddress(null);
            } else {
                // The nested object is turned into its own managed DeliveryAddress first, then
                // linked; the same Realm and update flag are passed down.
                DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("deliveryAddress"), update);
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
            }
        }
        // Same missing-versus-null rule for every scalar key; for example {"routeId":null} clears
        // routeId, while leaving routeId out keeps whatever construction put there.
        if (json.has("deliveryInstructions")) {
            if (json.isNull("deliveryInstructions")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryInstructions(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryInstructions((String) json.getString("deliveryInstructions"));
            }
        }
        if (json.has("deliveryReservationWindowText")) {
            if (json.isNull("deliveryReservationWindowText")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryReservationWindowText(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryReservationWindowText((String) json.getString("deliveryReservationWindowText"));
            }
        }
        // Boolean keys are read with getBoolean, so a value that org.json cannot read as a boolean
        // throws JSONException and stops the whole object.
        if (json.has("isUnattended")) {
            if (json.isNull("isUnattended")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$isUnattended(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$isUnattended((boolean) json.getBoolean("isUnattended"));
            }
        }
        if (json.has("reservationWindowDisplayText")) {
            if (json.isNull("reservationWindowDisplayText")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowDisplayText(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowDisplayText((String) json.getString("reservationWindowDisplayText"));
            }
        }
        if (json.has("reservationWindowEndTime")) {
            if (json.isNull("reservationWindowEndTime")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowEndTime(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowEndTime((String) json.getString("reservationWindowEndTime"));
            }
        }
        if (json.has("reservationWindowStartTime")) {
            if (json.isNull("reservationWindowStartTime")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowStartTime(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowStartTime((String) json.getString("reservationWindowStartTime"));
            }
        }
        if (json.has("routeId")) {
            if (json.isNull("routeId")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$routeId(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$routeId((String) json.getString("routeId"));
            }
        }
        if (json.has("serviceId")) {
            if (json.isNull("serviceId")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceId(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceId((String) json.getString("serviceId"));
            }
        }
        if (json.has("serviceLevelDescription")) {
            if (json.isNull("serviceLevelDescription")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceLevelDescription(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceLevelDescription((String) json.getString("serviceLevelDescription"));
            }
        }
        if (json.has("storeId")) {
            if (json.isNull("storeId")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$storeId(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$storeId((String) json.getString("storeId"));
            }
        }
        if (json.has("trackingStatus")) {
            if (json.isNull("trackingStatus")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$trackingStatus(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$trackingStatus((String) json.getString("trackingStatus"));
            }
        }
        if (json.has("unattended")) {
            if (json.isNull("unattended")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$unattended(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$unattended((boolean) json.getBoolean("unattended"));
            }
        }
        if (json.has("workOrderNo")) {
            if (json.isNull("workOrderNo")) {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$workOrderNo(null);
            } else {
                ((BodfsDeliveryRealmProxyInterface) obj).realmSet$workOrderNo((String) json.getString("workOrderNo"));
            }
        }
        // The object returned is already managed; nothing more is needed to save it inside the
        // caller's transaction.
        return obj;
    }

    @SuppressWarnings("cast")
    public static BodfsDelivery createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Built unmanaged, so the setters here just store values on the model object and the Realm
        // checks happen only in copyToRealm at the end.
        BodfsDelivery obj = new BodfsDelivery();
        reader.beginObject();
        // Keys may come in any order and each one is handled as it arrives; a key that repeats is
        // set again, so its last value wins.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deliveryAddress")) {
                // A JSON null must still be consumed with skipValue, or the reader would stay on
                // the null and the next nextName would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryAddress(null);
                } else {
                    // The nested address is read from the same reader, which leaves it positioned
                    // after that object so the loop can go on.
                    DeliveryAddress deliveryAddressObj = DeliveryAddressRealmProxy.createUsingJsonStream(realm, reader);
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryAddress(deliveryAddressObj);
                }
            } else if (name.equals("deliveryInstructions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryInstructions(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryInstructions((String) reader.nextString());
                }
            } else if (name.equals("deliveryReservationWindowText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryReservationWindowText(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$deliveryReservationWindowText((String) reader.nextString());
                }
            } else if (name.equals("isUnattended")) {
                // nextBoolean needs a real JSON boolean; a string such as "true" makes the reader
                // throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$isUnattended(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$isUnattended((boolean) reader.nextBoolean());
                }
            } else if (name.equals("reservationWindowDisplayText")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowDisplayText(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowDisplayText((String) reader.nextString());
                }
            } else if (name.equals("reservationWindowEndTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowEndTime(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowEndTime((String) reader.nextString());
                }
            } else if (name.equals("reservationWindowStartTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowStartTime(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$reservationWindowStartTime((String) reader.nextString());
                }
            } else if (name.equals("routeId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$routeId(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$routeId((String) reader.nextString());
                }
            } else if (name.equals("serviceId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceId(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceId((String) reader.nextString());
                }
            } else if (name.equals("serviceLevelDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceLevelDescription(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$serviceLevelDescription((String) reader.nextString());
                }
            } else if (name.equals("storeId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$storeId(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$storeId((String) reader.nextString());
                }
            } else if (name.equals("trackingStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$trackingStatus(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$trackingStatus((String) reader.nextString());
                }
            } else if (name.equals("unattended")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$unattended(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$unattended((boolean) reader.nextBoolean());
                }
            } else if (name.equals("workOrderNo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$workOrderNo(null);
                } else {
                    ((BodfsDeliveryRealmProxyInterface) obj).realmSet$workOrderNo((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped with their whole value, nested objects included, so
                // extra fields in the input are ignored.
                reader.skipValue();
            }
        }
        // Closes the object; the reader must be at its end here, which the hasNext loop ensures.
        reader.endObject();
        // The unmanaged object becomes a managed one here; the caller must already be in a write
        // transaction.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one: itself if it already belongs to this Realm's
     * file, a cached copy if the same object was copied earlier in this operation, otherwise a new
     * copy.
     */
    public static BodfsDelivery copyOrUpdate(Realm realm, BodfsDelivery object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object from a Realm on another thread cannot be read here, so it is refused
        // with IllegalArgumentException before any copying starts.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }

        // Matching is by file path, so an object from another Realm instance of the same file on
        // this thread is returned without copying.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // The cache is shared across one copy operation; an object reached twice, for example
        // through two parents, resolves to the single copy already made.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (BodfsDelivery) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Makes a new row and copies every field of the source into it, following the address link
     * through the cache or copyOrUpdate.
     */
    public static BodfsDelivery copy(Realm realm, BodfsDelivery newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmModel realmObject = (RealmModel) cache.get(newObject);
        if (realmObject != null) {
            return (BodfsDelivery) realmObject;
        } else {
            // rejecting default values
            BodfsDelivery realmObject3 = realm.createObjectInternal(BodfsDelivery.class, false, Collections.<String>emptyList());
            // The new object goes into the cache before its fields are copied, so a cycle that
            // leads back to this source during the link copy finds the copy in progress instead of
            // recursing forever.
            cache.put(newObject, (RealmObjectProxy) realmObject3);

            BodfsDeliveryRealmProxyInterface realmObjectSource = (BodfsDeliveryRealmProxyInterface) newObject;
            BodfsDeliveryRealmProxyInterface realmObjectCopy = (BodfsDeliveryRealmProxyInterface) realmObject3;

            // The address is copied only after the parent is cached, for the same reason.
            DeliveryAddress deliveryAddressObj = realmObjectSource.realmGet$deliveryAddress();
            if (deliveryAddressObj == null) {
                realmObjectCopy.realmSet$deliveryAddress(null);
            } else {
                // An address already copied in this operation is reused, so two deliveries sharing
                // one unmanaged address end up linked to one row.
                DeliveryAddress cachedobject0 = (DeliveryAddress) cache.get(deliveryAddressObj);
                if (cachedobject0 != null) {
                    realmObjectCopy.realmSet$deliveryAddress(cachedobject0);
                } else {
                    // Otherwise the address goes through its own copyOrUpdate, which may return it
                    // as is when it already belongs to this file.
                    realmObjectCopy.realmSet$deliveryAddress(DeliveryAddressRealmProxy.copyOrUpdate(realm, deliveryAddressObj, update, cache));
                }
            }
            // Scalar fields are copied one to one, nulls included; the object was created with
            // defaults rejected only for construction, so these writes take the normal setter
            // path.
            realmObjectCopy.realmSet$deliveryInstructions(realmObjectSource.realmGet$deliveryInstructions());
            realmObjectCopy.realmSet$deliveryReservationWindowText(realmObjectSource.realmGet$deliveryReservationWindowText());
            realmObjectCopy.realmSet$isUnattended(realmObjectSource.realmGet$isUnattended());
            realmObjectCopy.realmSet$reservationWindowDisplayText(realmObjectSource.realmGet$reservationWindowDisplayText());
            realmObjectCopy.realmSet$reservationWindowEndTime(realmObjectSource.realmGet$reservationWindowEndTime());
            realmObjectCopy.realmSet$reservationWindowStartTime(realmObjectSource.realmGet$reservationWindowStartTime());
            realmObjectCopy.realmSet$routeId(realmObjectSource.realmGet$routeId());
            realmObjectCopy.realmSet$serviceId(realmObjectSource.realmGet$serviceId());
            realmObjectCopy.realmSet$serviceLevelDescription(realmObjectSource.realmGet$serviceLevelDescription());
            realmObjectCopy.realmSet$storeId(realmObjectSource.realmGet$storeId());
            realmObjectCopy.realmSet$trackingStatus(realmObjectSource.realmGet$trackingStatus());
            realmObjectCopy.realmSet$unattended(realmObjectSource.realmGet$unattended());
            realmObjectCopy.realmSet$workOrderNo(realmObjectSource.realmGet$workOrderNo());
            return realmObject3;
        }
    }

    /**
     * Writes one object as a new row through native calls without creating a managed proxy, and
     * returns the row index; the cache maps each object it has written to its row.
     */
    public static long insert(Realm realm, BodfsDelivery object, Map<RealmModel, Long> cache) {
        // An object already managed by this file is not written again; its existing row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BodfsDelivery.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryColumnInfo columnInfo = (BodfsDeliveryColumnInfo) realm.schema.getColumnInfo(BodfsDelivery.class);
        // A fresh row is always created; with no primary key there is nothing to match an existing
        // row against.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        // Cached before the link is followed, so an address whose insert leads back to this object
        // finds its row instead of inserting it twice.
        cache.put(object, rowIndex);

        // The address is inserted at most once per operation: a cached row index is reused,
        // otherwise DeliveryAddressRealmProxy.insert writes it and returns the new index.
        DeliveryAddress deliveryAddressObj = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
            if (cacheDeliveryAddress == null) {
                cacheDeliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
            }
            // The link stores the address row index worked out above.
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
        }
        String realmGet$deliveryInstructions = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryInstructions();
        // Null fields are skipped rather than written, so each such column keeps whatever the new
        // row holds.
        if (realmGet$deliveryInstructions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryInstructionsIndex, rowIndex, realmGet$deliveryInstructions, false);
        }
        String realmGet$deliveryReservationWindowText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryReservationWindowText();
        if (realmGet$deliveryReservationWindowText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryReservationWindowTextIndex, rowIndex, realmGet$deliveryReservationWindowText, false);
        }
        Boolean realmGet$isUnattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$isUnattended();
        if (realmGet$isUnattended != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isUnattendedIndex, rowIndex, realmGet$isUnattended, false);
        }
        String realmGet$reservationWindowDisplayText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowDisplayText();
        if (realmGet$reservationWindowDisplayText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowDisplayTextIndex, rowIndex, realmGet$reservationWindowDisplayText, false);
        }
        String realmGet$reservationWindowEndTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowEndTime();
        if (realmGet$reservationWindowEndTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowEndTimeIndex, rowIndex, realmGet$reservationWindowEndTime, false);
        }
        String realmGet$reservationWindowStartTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowStartTime();
        if (realmGet$reservationWindowStartTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowStartTimeIndex, rowIndex, realmGet$reservationWindowStartTime, false);
        }
        String realmGet$routeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$routeId();
        if (realmGet$routeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId, false);
        }
        String realmGet$serviceId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId, false);
        }
        String realmGet$serviceLevelDescription = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceLevelDescription();
        if (realmGet$serviceLevelDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceLevelDescriptionIndex, rowIndex, realmGet$serviceLevelDescription, false);
        }
        String realmGet$storeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$storeId();
        if (realmGet$storeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storeIdIndex, rowIndex, realmGet$storeId, false);
        }
        String realmGet$trackingStatus = ((BodfsDeliveryRealmProxyInterface) object).realmGet$trackingStatus();
        if (realmGet$trackingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingStatusIndex, rowIndex, realmGet$trackingStatus, false);
        }
        Boolean realmGet$unattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$unattended();
        if (realmGet$unattended != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.unattendedIndex, rowIndex, realmGet$unattended, false);
        }
        String realmGet$workOrderNo = ((BodfsDeliveryRealmProxyInterface) object).realmGet$workOrderNo();
        if (realmGet$workOrderNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.workOrderNoIndex, rowIndex, realmGet$workOrderNo, false);
        }
        // The index is valid only within the current transaction's view of the table.
        return rowIndex;
    }

    /**
     * Writes many objects to the table in one pass, sharing one table handle and column info
     * lookup for all of them.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BodfsDelivery.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryColumnInfo columnInfo = (BodfsDeliveryColumnInfo) realm.schema.getColumnInfo(BodfsDelivery.class);
        BodfsDelivery object = null;
        // Any object already in the cache is passed over, so a list holding the same object twice
        // yields one row.
        while (objects.hasNext()) {
            object = (BodfsDelivery) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already managed by this file record their own row index in the cache and
                // are not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);

                DeliveryAddress deliveryAddressObj = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
                    if (cacheDeliveryAddress == null) {
                        cacheDeliveryAddress = DeliveryAddressRealmProxy.insert(realm, deliveryAddressObj, cache);
                    }
                    // Same link write as the single-object insert, made through the table object
                    // instead of the native call.
                    table.setLink(columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
                }
                // As in the single insert, null fields are skipped and nothing else is written for
                // them.
                String realmGet$deliveryInstructions = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryInstructions();
                if (realmGet$deliveryInstructions != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryInstructionsIndex, rowIndex, realmGet$deliveryInstructions, false);
                }
                String realmGet$deliveryReservationWindowText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryReservationWindowText();
                if (realmGet$deliveryReservationWindowText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryReservationWindowTextIndex, rowIndex, realmGet$deliveryReservationWindowText, false);
                }
                Boolean realmGet$isUnattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$isUnattended();
                if (realmGet$isUnattended != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isUnattendedIndex, rowIndex, realmGet$isUnattended, false);
                }
                String realmGet$reservationWindowDisplayText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowDisplayText();
                if (realmGet$reservationWindowDisplayText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowDisplayTextIndex, rowIndex, realmGet$reservationWindowDisplayText, false);
                }
                String realmGet$reservationWindowEndTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowEndTime();
                if (realmGet$reservationWindowEndTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowEndTimeIndex, rowIndex, realmGet$reservationWindowEndTime, false);
                }
                String realmGet$reservationWindowStartTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowStartTime();
                if (realmGet$reservationWindowStartTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowStartTimeIndex, rowIndex, realmGet$reservationWindowStartTime, false);
                }
                String realmGet$routeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$routeId();
                if (realmGet$routeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId, false);
                }
                String realmGet$serviceId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceId();
                if (realmGet$serviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId, false);
                }
                String realmGet$serviceLevelDescription = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceLevelDescription();
                if (realmGet$serviceLevelDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceLevelDescriptionIndex, rowIndex, realmGet$serviceLevelDescription, false);
                }
                String realmGet$storeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$storeId();
                if (realmGet$storeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.storeIdIndex, rowIndex, realmGet$storeId, false);
                }
                String realmGet$trackingStatus = ((BodfsDeliveryRealmProxyInterface) object).realmGet$trackingStatus();
                if (realmGet$trackingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingStatusIndex, rowIndex, realmGet$trackingStatus, false);
                }
                Boolean realmGet$unattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$unattended();
                if (realmGet$unattended != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.unattendedIndex, rowIndex, realmGet$unattended, false);
                }
                String realmGet$workOrderNo = ((BodfsDeliveryRealmProxyInterface) object).realmGet$workOrderNo();
                if (realmGet$workOrderNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.workOrderNoIndex, rowIndex, realmGet$workOrderNo, false);
                }
            }
        }
    }

    /**
     * Like insert, but writes every column, storing explicit nulls for null fields and clearing an
     * empty link. With no primary key it still always creates a new row.
     */
    public static long insertOrUpdate(Realm realm, BodfsDelivery object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BodfsDelivery.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryColumnInfo columnInfo = (BodfsDeliveryColumnInfo) realm.schema.getColumnInfo(BodfsDelivery.class);
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);

        DeliveryAddress deliveryAddressObj = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryAddress();
        if (deliveryAddressObj != null) {
            Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
            if (cacheDeliveryAddress == null) {
                // The nested address goes through insertOrUpdate too, so the whole object graph is
                // written in the same way.
                cacheDeliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
        } else {
            // An empty address clears the link column explicitly instead of leaving it as the new
            // row holds it.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
        }
        String realmGet$deliveryInstructions = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryInstructions();
        if (realmGet$deliveryInstructions != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryInstructionsIndex, rowIndex, realmGet$deliveryInstructions, false);
        } else {
            // Each null field gets an explicit null write; this is where insertOrUpdate differs
            // from insert.
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryInstructionsIndex, rowIndex, false);
        }
        String realmGet$deliveryReservationWindowText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryReservationWindowText();
        if (realmGet$deliveryReservationWindowText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deliveryReservationWindowTextIndex, rowIndex, realmGet$deliveryReservationWindowText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deliveryReservationWindowTextIndex, rowIndex, false);
        }
        Boolean realmGet$isUnattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$isUnattended();
        if (realmGet$isUnattended != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isUnattendedIndex, rowIndex, realmGet$isUnattended, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isUnattendedIndex, rowIndex, false);
        }
        String realmGet$reservationWindowDisplayText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowDisplayText();
        if (realmGet$reservationWindowDisplayText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowDisplayTextIndex, rowIndex, realmGet$reservationWindowDisplayText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reservationWindowDisplayTextIndex, rowIndex, false);
        }
        String realmGet$reservationWindowEndTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowEndTime();
        if (realmGet$reservationWindowEndTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowEndTimeIndex, rowIndex, realmGet$reservationWindowEndTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reservationWindowEndTimeIndex, rowIndex, false);
        }
        String realmGet$reservationWindowStartTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowStartTime();
        if (realmGet$reservationWindowStartTime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowStartTimeIndex, rowIndex, realmGet$reservationWindowStartTime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reservationWindowStartTimeIndex, rowIndex, false);
        }
        String realmGet$routeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$routeId();
        if (realmGet$routeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.routeIdIndex, rowIndex, false);
        }
        String realmGet$serviceId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
        }
        String realmGet$serviceLevelDescription = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceLevelDescription();
        if (realmGet$serviceLevelDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceLevelDescriptionIndex, rowIndex, realmGet$serviceLevelDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceLevelDescriptionIndex, rowIndex, false);
        }
        String realmGet$storeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$storeId();
        if (realmGet$storeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.storeIdIndex, rowIndex, realmGet$storeId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.storeIdIndex, rowIndex, false);
        }
        String realmGet$trackingStatus = ((BodfsDeliveryRealmProxyInterface) object).realmGet$trackingStatus();
        if (realmGet$trackingStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackingStatusIndex, rowIndex, realmGet$trackingStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trackingStatusIndex, rowIndex, false);
        }
        Boolean realmGet$unattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$unattended();
        if (realmGet$unattended != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.unattendedIndex, rowIndex, realmGet$unattended, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unattendedIndex, rowIndex, false);
        }
        String realmGet$workOrderNo = ((BodfsDeliveryRealmProxyInterface) object).realmGet$workOrderNo();
        if (realmGet$workOrderNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.workOrderNoIndex, rowIndex, realmGet$workOrderNo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.workOrderNoIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: same cache and managed-object skips as the bulk insert, with
     * explicit null writes for every empty field.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BodfsDelivery.class);
        long tableNativePtr = table.getNativePtr();
        BodfsDeliveryColumnInfo columnInfo = (BodfsDeliveryColumnInfo) realm.schema.getColumnInfo(BodfsDelivery.class);
        BodfsDelivery object = null;
        while (objects.hasNext()) {
            object = (BodfsDelivery) objects.next();
            // Objects already in the cache, whether written earlier in this call or in a nested
            // one, are not written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(realm.sharedRealm, table);
                cache.put(object, rowIndex);

                DeliveryAddress deliveryAddressObj = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryAddress();
                if (deliveryAddressObj != null) {
                    Long cacheDeliveryAddress = cache.get(deliveryAddressObj);
                    if (cacheDeliveryAddress == null) {
                        cacheDeliveryAddress = DeliveryAddressRealmProxy.insertOrUpdate(realm, deliveryAddressObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex, cacheDeliveryAddress, false);
                } else {
                    // Empty link cleared explicitly, as in the single-object form.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.deliveryAddressIndex, rowIndex);
                }
                String realmGet$deliveryInstructions = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryInstructions();
                if (realmGet$deliveryInstructions != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryInstructionsIndex, rowIndex, realmGet$deliveryInstructions, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryInstructionsIndex, rowIndex, false);
                }
                String realmGet$deliveryReservationWindowText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$deliveryReservationWindowText();
                if (realmGet$deliveryReservationWindowText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deliveryReservationWindowTextIndex, rowIndex, realmGet$deliveryReservationWindowText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deliveryReservationWindowTextIndex, rowIndex, false);
                }
                Boolean realmGet$isUnattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$isUnattended();
                if (realmGet$isUnattended != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isUnattendedIndex, rowIndex, realmGet$isUnattended, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isUnattendedIndex, rowIndex, false);
                }
                String realmGet$reservationWindowDisplayText = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowDisplayText();
                if (realmGet$reservationWindowDisplayText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowDisplayTextIndex, rowIndex, realmGet$reservationWindowDisplayText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reservationWindowDisplayTextIndex, rowIndex, false);
                }
                String realmGet$reservationWindowEndTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowEndTime();
                if (realmGet$reservationWindowEndTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowEndTimeIndex, rowIndex, realmGet$reservationWindowEndTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reservationWindowEndTimeIndex, rowIndex, false);
                }
                String realmGet$reservationWindowStartTime = ((BodfsDeliveryRealmProxyInterface) object).realmGet$reservationWindowStartTime();
                if (realmGet$reservationWindowStartTime != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reservationWindowStartTimeIndex, rowIndex, realmGet$reservationWindowStartTime, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reservationWindowStartTimeIndex, rowIndex, false);
                }
                String realmGet$routeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$routeId();
                if (realmGet$routeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.routeIdIndex, rowIndex, realmGet$routeId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.routeIdIndex, rowIndex, false);
                }
                String realmGet$serviceId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceId();
                if (realmGet$serviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
                }
                String realmGet$serviceLevelDescription = ((BodfsDeliveryRealmProxyInterface) object).realmGet$serviceLevelDescription();
                if (realmGet$serviceLevelDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serviceLevelDescriptionIndex, rowIndex, realmGet$serviceLevelDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceLevelDescriptionIndex, rowIndex, false);
                }
                String realmGet$storeId = ((BodfsDeliveryRealmProxyInterface) object).realmGet$storeId();
                if (realmGet$storeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.storeIdIndex, rowIndex, realmGet$storeId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.storeIdIndex, rowIndex, false);
                }
                String realmGet$trackingStatus = ((BodfsDeliveryRealmProxyInterface) object).realmGet$trackingStatus();
                if (realmGet$trackingStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.trackingStatusIndex, rowIndex, realmGet$trackingStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.trackingStatusIndex, rowIndex, false);
                }
                Boolean realmGet$unattended = ((BodfsDeliveryRealmProxyInterface) object).realmGet$unattended();
                if (realmGet$unattended != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.unattendedIndex, rowIndex, realmGet$unattended, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unattendedIndex, rowIndex, false);
                }
                String realmGet$workOrderNo = ((BodfsDeliveryRealmProxyInterface) object).realmGet$workOrderNo();
                if (realmGet$workOrderNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.workOrderNoIndex, rowIndex, realmGet$workOrderNo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.workOrderNoIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy that follows links down to maxDepth. For example, with maxDepth 0
     * the delivery is copied at depth 0 but its address would sit at depth 1, beyond the limit, so
     * the copy's deliveryAddress is null.
     */
    public static BodfsDelivery createDetachedCopy(BodfsDelivery realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth beyond the limit both give null, which the caller stores as an
        // empty link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BodfsDelivery unmanagedObject;
        // First visit: the new copy is cached with the depth it was reached at before any field is
        // filled, so a cycle back to this object finds it.
        if (cachedObject == null) {
            unmanagedObject = new BodfsDelivery();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached again at the same or a deeper level, the cached copy is returned as is;
                // for example first at depth 1, later at depth 3, since 3 >= 1.
                return (BodfsDelivery) cachedObject.object;
            }
            // Reached again at a shallower level, for example first at depth 2 and now at depth 1,
            // the same copy is filled again from here so its link can go one level deeper within
            // maxDepth.
            unmanagedObject = (BodfsDelivery) cachedObject.object;
            // Recording the new, lower depth keeps any later visit at that depth or deeper from
            // refilling the copy again.
            cachedObject.minDepth = currentDepth;
        }
        BodfsDeliveryRealmProxyInterface unmanagedCopy = (BodfsDeliveryRealmProxyInterface) unmanagedObject;
        BodfsDeliveryRealmProxyInterface realmSource = (BodfsDeliveryRealmProxyInterface) realmObject;

        // Deep copy of deliveryAddress
        unmanagedCopy.realmSet$deliveryAddress(DeliveryAddressRealmProxy.createDetachedCopy(realmSource.realmGet$deliveryAddress(), currentDepth + 1, maxDepth, cache));
        // Scalar fields are copied as read from the row, nulls included; since the copy is
        // unmanaged these setters just store values.
        unmanagedCopy.realmSet$deliveryInstructions(realmSource.realmGet$deliveryInstructions());
        unmanagedCopy.realmSet$deliveryReservationWindowText(realmSource.realmGet$deliveryReservationWindowText());
        unmanagedCopy.realmSet$isUnattended(realmSource.realmGet$isUnattended());
        unmanagedCopy.realmSet$reservationWindowDisplayText(realmSource.realmGet$reservationWindowDisplayText());
        unmanagedCopy.realmSet$reservationWindowEndTime(realmSource.realmGet$reservationWindowEndTime());
        unmanagedCopy.realmSet$reservationWindowStartTime(realmSource.realmGet$reservationWindowStartTime());
        unmanagedCopy.realmSet$routeId(realmSource.realmGet$routeId());
        unmanagedCopy.realmSet$serviceId(realmSource.realmGet$serviceId());
        unmanagedCopy.realmSet$serviceLevelDescription(realmSource.realmGet$serviceLevelDescription());
        unmanagedCopy.realmSet$storeId(realmSource.realmGet$storeId());
        unmanagedCopy.realmSet$trackingStatus(realmSource.realmGet$trackingStatus());
        unmanagedCopy.realmSet$unattended(realmSource.realmGet$unattended());
        unmanagedCopy.realmSet$workOrderNo(realmSource.realmGet$workOrderNo());

        return unmanagedObject;
    }

    /**
     * Reads every column from the row, so the result reflects the database at the moment of the
     * call.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted row or closed Realm gives the fixed text "Invalid object" instead of throwing
        // from the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BodfsDelivery = proxy[");
            stringBuilder.append("{deliveryAddress:");
        // The link is shown only by its class name, or "null", rather than expanding the address's
        // fields.
        stringBuilder.append(realmGet$deliveryAddress() != null ? "DeliveryAddress" : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{deliveryInstructions:");
        // Empty strings print as nothing while null prints as the word null, so the two remain
        // distinguishable only by that text.
        stringBuilder.append(realmGet$deliveryInstructions() != null ? realmGet$deliveryInstructions() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{deliveryReservationWindowText:");
        stringBuilder.append(realmGet$deliveryReservationWindowText() != null ? realmGet$deliveryReservationWindowText() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{isUnattended:");
        // Booleans print as true or false, or null when the column is empty.
        stringBuilder.append(realmGet$isUnattended() != null ? realmGet$isUnattended() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{reservationWindowDisplayText:");
        stringBuilder.append(realmGet$reservationWindowDisplayText() != null ? realmGet$reservationWindowDisplayText() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{reservationWindowEndTime:");
        stringBuilder.append(realmGet$reservationWindowEndTime() != null ? realmGet$reservationWindowEndTime() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{reservationWindowStartTime:");
        stringBuilder.append(realmGet$reservationWindowStartTime() != null ? realmGet$reservationWindowStartTime() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{routeId:");
        stringBuilder.append(realmGet$routeId() != null ? realmGet$routeId() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{serviceId:");
        stringBuilder.append(realmGet$serviceId() != null ? realmGet$serviceId() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{serviceLevelDescription:");
        stringBuilder.append(realmGet$serviceLevelDescription() != null ? realmGet$serviceLevelDescription() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{storeId:");
        stringBuilder.append(realmGet$storeId() != null ? realmGet$storeId() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{trackingStatus:");
        stringBuilder.append(realmGet$trackingStatus() != null ? realmGet$trackingStatus() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{unattended:");
        stringBuilder.append(realmGet$unattended() != null ? realmGet$unattended() : "null");
        stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{workOrderNo:");
        stringBuilder.append(realmGet$workOrderNo() != null ? realmGet$workOrderNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state set by realm$injectObjectContext; null before that call.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 mixing: result = 31*(31*(31*17 + hash(path)) + hash(table)) + folded row
        // index.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves; for example 4294967297
        // (2^32 + 1) gives 1 XOR 1 in the low bits, so it adds 0, the same as row 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared, not instanceof, so only another BodfsDeliveryRealmProxy can be
        // equal; an unmanaged BodfsDelivery never is.
        if (o == null || getClass() != o.getClass()) return false;

        BodfsDeliveryRealmProxy aBodfsDelivery = (BodfsDeliveryRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBodfsDelivery.proxyState.getRealm$realm().getPath();
        // Paths are compared with null treated as a value, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBodfsDelivery.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is checked last, after path and table agree, since the same index in different
        // tables or files is a different row.
        if (proxyState.getRow$realm().getIndex() != aBodfsDelivery.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
