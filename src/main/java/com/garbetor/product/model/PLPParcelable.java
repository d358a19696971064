package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a product list screen is opened with: the category to list and the title to show.
 */
public class PLPParcelable implements Parcelable {

    private String categoryId;
    private String subTitle;

    public PLPParcelable() {
    }

    protected PLPParcelable(Parcel in) {
        categoryId = in.readString();
        subTitle = in.readString();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(subTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PLPParcelable> CREATOR = new Creator<PLPParcelable>() {
        @Override
        public PLPParcelable createFromParcel(Parcel in) {
            return new PLPParcelable(in);
        }

        @Override
        public PLPParcelable[] newArray(int size) {
            return new PLPParcelable[size];
        }
    };
}
