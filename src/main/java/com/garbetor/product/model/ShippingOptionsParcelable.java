/*
 * Carries a product's shipping-options fields between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order and CREATOR rebuilds a new instance by
 * reading them back in that same order. The two sequences are coupled by position only, with no
 * field names, so they must change together.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingOptionsParcelable implements Parcelable {
    public String productLabel;
    public String brandName;
    public String itemId;
    public String imageURL;
    public String webURL;
    public String localImagePath;
    public String tinyURL;
    public String productPrice;
    public String sthQuantity;
    public String excludedShippingStates;
    /**
     * Only primitive in the parcel; it is sent as a single byte rather than a string.
     */
    public boolean isBODFSEligible;
    public String contentCategory;
    public String subContentCategory;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: productLabel, brandName, itemId, imageURL, the
        // eligibility byte, then the remaining strings. createFromParcel below must read in
        // exactly this sequence. Swapping two writes would silently put values into the wrong
        // fields, because every neighbour is also a string.
        dest.writeString(productLabel);
        dest.writeString(brandName);
        dest.writeString(itemId);
        dest.writeString(imageURL);
        // Encodes true as 1 and false as 0.
        dest.writeByte((byte) (this.isBODFSEligible ? 1 : 0));
        dest.writeString(excludedShippingStates);
        dest.writeString(sthQuantity);
        dest.writeString(webURL);
        dest.writeString(localImagePath);
        dest.writeString(tinyURL);
        dest.writeString(productPrice);
        dest.writeString(contentCategory);
        dest.writeString(subContentCategory);
    }

    public static final Parcelable.Creator<ShippingOptionsParcelable> CREATOR = new Parcelable.Creator<ShippingOptionsParcelable>() {
        public ShippingOptionsParcelable createFromParcel(Parcel source) {
            ShippingOptionsParcelable shipOptions = new ShippingOptionsParcelable();
            shipOptions.productLabel = source.readString();
            shipOptions.brandName = source.readString();
            shipOptions.itemId = source.readString();
            shipOptions.imageURL = source.readString();
            // Only a byte equal to 1 becomes true; any other value reads as false.
            shipOptions.isBODFSEligible = source.readByte() == 1;
            shipOptions.excludedShippingStates = source.readString();
            shipOptions.sthQuantity = source.readString();
            shipOptions.webURL = source.readString();
            shipOptions.localImagePath = source.readString();
            shipOptions.tinyURL = source.readString();
            shipOptions.productPrice = source.readString();
            shipOptions.contentCategory = source.readString();
            shipOptions.subContentCategory = source.readString();
            return shipOptions;
        }

        // Used by the Parcelable framework to allocate typed arrays; the slots start as null.
        public ShippingOptionsParcelable[] newArray(int size) {
            return new ShippingOptionsParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and a byte, with no file descriptors.
        return 0;
    }
}
