/*
 * Its eight public strings cross a Parcel in one fixed order: writeToParcel writes them and the
 * Parcel constructor reads them back. CREATOR is the hook Android calls to rebuild the object.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the product page hands the question form: the product, and the signed-in shopper's email and name. */
public class AskQuestionDataParcelable implements Parcelable {

    public String brandName;
    public String productLabel;
    public String productId;
    public String productImageUrl;
    public String tinyURL;
    public String webURL;
    public String userEmailId;
    public String userName;

    /**
     * Lets a caller create an empty object and set the public fields directly.
     */
    public AskQuestionDataParcelable() {
    }

    /**
     * The reads must match writeToParcel one for one. Adding or moving a field in only one of the
     * two methods shifts every later value into the wrong field.
     */
    protected AskQuestionDataParcelable(Parcel in) {
        brandName = in.readString();
        productLabel = in.readString();
        productId = in.readString();
        productImageUrl = in.readString();
        tinyURL = in.readString();
        webURL = in.readString();
        userEmailId = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(productLabel);
        dest.writeString(productId);
        dest.writeString(productImageUrl);
        dest.writeString(tinyURL);
        dest.writeString(webURL);
        dest.writeString(userEmailId);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public static final and
     * be named CREATOR.
     */
    public static final Creator<AskQuestionDataParcelable> CREATOR = new Creator<AskQuestionDataParcelable>() {
        @Override
        public AskQuestionDataParcelable createFromParcel(Parcel in) {
            return new AskQuestionDataParcelable(in);
        }

        @Override
        public AskQuestionDataParcelable[] newArray(int size) {
            return new AskQuestionDataParcelable[size];
        }
    };
}
