package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a product list screen is opened for ("PLP_INPUT").
 */
public class PLPParcelable implements Parcelable {

    private boolean fromShop;

    public PLPParcelable() {
    }

    protected PLPParcelable(Parcel in) {
        fromShop = in.readByte() != 0;
    }

    public void setFromShop(boolean fromShop) {
        this.fromShop = fromShop;
    }

    public boolean isFromShop() {
        return fromShop;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fromShop ? 1 : 0));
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
