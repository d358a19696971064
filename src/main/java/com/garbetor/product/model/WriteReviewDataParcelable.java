/*
 * Its ten public strings cross a Parcel: writeToParcel writes brandName through
 * contentSubCategory, and the Parcel constructor reads them back in that same order. CREATOR is
 * the hook Android calls to rebuild the object.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the product page and a receipt hand the review form: the product (its item id, else its product id), image and pages. */
public class WriteReviewDataParcelable implements Parcelable {

    public String brandName;
    public String productLabel;
    /**
     * Both ids travel, and choosing which one to use is left to the reader.
     */
    public String itemId;
    public String productId;
    public String productImageUrl;
    public String localImagePath;
    public String tinyURL;
    public String webURL;
    public String contentCategory;
    public String contentSubCategory;

    /**
     * Lets callers create an empty object and set the public fields directly.
     */
    public WriteReviewDataParcelable() {
    }

    /**
     * Each read takes the next string in the parcel, so the order must stay identical to
     * writeToParcel; a null that was written comes back as null.
     */
    protected WriteReviewDataParcelable(Parcel in) {
        brandName = in.readString();
        productLabel = in.readString();
        itemId = in.readString();
        productId = in.readString();
        productImageUrl = in.readString();
        localImagePath = in.readString();
        tinyURL = in.readString();
        webURL = in.readString();
        contentCategory = in.readString();
        contentSubCategory = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(productLabel);
        dest.writeString(itemId);
        dest.writeString(productId);
        dest.writeString(productImageUrl);
        dest.writeString(localImagePath);
        dest.writeString(tinyURL);
        dest.writeString(webURL);
        dest.writeString(contentCategory);
        dest.writeString(contentSubCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public static final and be named CREATOR so that Android finds it when
     * unparceling.
     */
    public static final Creator<WriteReviewDataParcelable> CREATOR = new Creator<WriteReviewDataParcelable>() {
        @Override
        public WriteReviewDataParcelable createFromParcel(Parcel in) {
            return new WriteReviewDataParcelable(in);
        }

        @Override
        public WriteReviewDataParcelable[] newArray(int size) {
            return new WriteReviewDataParcelable[size];
        }
    };
}
