/*
 * Its six public strings go through a Parcel, written by writeToParcel and read back by the Parcel
 * constructor in that same order. CREATOR is how Android rebuilds the object.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the product page hands its questions screens of the product: names, id, image and pages. */
public class PIPBasicInfoParcelable implements Parcelable {

    public String brandName;
    public String productLabel;
    public String productId;
    public String productImageUrl;
    public String tinyURL;
    public String webURL;

    /**
     * Lets callers build an empty object and fill the public fields.
     */
    public PIPBasicInfoParcelable() {
    }

    /**
     * The order must match writeToParcel exactly, from brandName to webURL; a mismatch silently
     * swaps values between fields.
     */
    protected PIPBasicInfoParcelable(Parcel in) {
        brandName = in.readString();
        productLabel = in.readString();
        productId = in.readString();
        productImageUrl = in.readString();
        tinyURL = in.readString();
        webURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(productLabel);
        dest.writeString(productId);
        dest.writeString(productImageUrl);
        dest.writeString(tinyURL);
        dest.writeString(webURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PIPBasicInfoParcelable> CREATOR = new Creator<PIPBasicInfoParcelable>() {
        @Override
        public PIPBasicInfoParcelable createFromParcel(Parcel in) {
            return new PIPBasicInfoParcelable(in);
        }

        @Override
        public PIPBasicInfoParcelable[] newArray(int size) {
            return new PIPBasicInfoParcelable[size];
        }
    };
}
