/*
 * Copies the map's fields out of a StoreVO and, optionally, a ProductVO into plain fields that fit
 * in a Parcel. The constructors chain store, product and image: the image constructor calls the
 * store-and-product one. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.garbetor.home.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbetor.product.model.ProductVO;
import com.garbetor.store.models.StoreVO;

/**
 * What the in-store map shows ("INSTORE_MAP_PARCELABLE_DATA"): the store, and the product to pin
 * on its map when there is one.
 */
public class InStoreMapParcelable implements Parcelable {

    public String storeId;
    public String storeName;
    public String storeAddress;
    public String storeMngr;
    public String storeTelephoneNumber;
    public double storelatitude;
    public double storelongitude;
    /**
     * True only when a product was passed in; the map can rely on it to tell a store-only entry
     * from one with a product pin.
     */
    public boolean isProductDataAvail;
    public String prodDesc;
    public String aisle;
    public String bay;
    public String quantity;
    /** The product's picture, when the screen that opens the map gives one. */
    public String productImageUrl;

    /**
     * A store-only entry: the product fields stay null and isProductDataAvail stays false.
     */
    public InStoreMapParcelable(StoreVO store) {
        this(store, null);
    }

    public InStoreMapParcelable(StoreVO store, ProductVO product, String productImageUrl) {
        this(store, product);
        this.productImageUrl = productImageUrl;
    }

    public InStoreMapParcelable(StoreVO store, ProductVO product) {
        // A null store leaves the store texts null and the coordinates at 0.0.
        if (store != null) {
            storeId = store.recordId;
            storeName = store.name;
            // For example, "1 Main St", "Springfield", "IL" and "62701" give "1 Main
            // St<br>Springfield, IL 62701", with an HTML line break between street and city.
            storeAddress = store.address + "<br>" + store.city + ", " + store.stateProvince + " " + store.postalCode;
            // A missing manager becomes an empty string rather than null.
            storeMngr = store.storeManager != null ? store.storeManager : "";
            storeTelephoneNumber = store.telephoneNumber;
            storelatitude = store.latitude;
            storelongitude = store.longitude;
        }
        if (product != null) {
            isProductDataAvail = true;
            prodDesc = product.getProductDescription();
            aisle = product.getAisle();
            bay = product.getBay();
            quantity = product.getQuantity();
        }
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding a field means adding
     * it at the same place in both.
     */
    protected InStoreMapParcelable(Parcel in) {
        storeId = in.readString();
        storeName = in.readString();
        storeAddress = in.readString();
        storeMngr = in.readString();
        storeTelephoneNumber = in.readString();
        storelatitude = in.readDouble();
        storelongitude = in.readDouble();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isProductDataAvail = in.readByte() != 0;
        prodDesc = in.readString();
        aisle = in.readString();
        bay = in.readString();
        quantity = in.readString();
        // The image address is read last, matching its place at the end of writeToParcel.
        productImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeString(storeMngr);
        dest.writeString(storeTelephoneNumber);
        dest.writeDouble(storelatitude);
        dest.writeDouble(storelongitude);
        dest.writeByte((byte) (isProductDataAvail ? 1 : 0));
        dest.writeString(prodDesc);
        dest.writeString(aisle);
        dest.writeString(bay);
        dest.writeString(quantity);
        dest.writeString(productImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InStoreMapParcelable> CREATOR = new Creator<InStoreMapParcelable>() {
        @Override
        public InStoreMapParcelable createFromParcel(Parcel in) {
            return new InStoreMapParcelable(in);
        }

        @Override
        public InStoreMapParcelable[] newArray(int size) {
            return new InStoreMapParcelable[size];
        }
    };
}
