/*
 * An in-store payment's type and amount, both strings, kept in Realm and also passed between
 * Android screens as a Parcel.
 */
package com.garbetor.user.network.response.order;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/** One way an in-store purchase was paid: its type and amount; handed to the tenders screen as a parcel. */
public class Tender extends RealmObject implements Parcelable {

    private String type;
    private String value;

    public Tender() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, type then value. Changing the order
     * in one place without the other swaps the two fields.
     */
    protected Tender(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    /**
     * Android rebuilds parcelled Tenders through this CREATOR, and newArray sizes arrays of them.
     */
    public static final Creator<Tender> CREATOR = new Creator<Tender>() {
        @Override
        public Tender createFromParcel(Parcel in) {
            return new Tender(in);
        }

        @Override
        public Tender[] newArray(int size) {
            return new Tender[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }
}
