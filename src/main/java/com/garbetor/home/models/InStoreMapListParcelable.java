/*
 * A Parcelable list of InStoreMapParcelable entries, written and read in the same order. It lets
 * the in-store map get several pins through one intent extra.
 */
package com.garbetor.home.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the in-store map shows for a list ("INSTORE_MAP_PARCELABLE_DATA_LIST"): the store with
 * each of the list's products to pin on its map.
 */
public class InStoreMapListParcelable implements Parcelable {

    /**
     * Starts empty, but setArrList can replace it with any list, including null.
     */
    private List<InStoreMapParcelable> arrList = new ArrayList<>();

    public InStoreMapListParcelable() {
    }

    protected InStoreMapListParcelable(Parcel in) {
        // Rebuilds the entries with InStoreMapParcelable.CREATOR from what writeTypedList wrote; a
        // null list that was written comes back as null.
        arrList = in.createTypedArrayList(InStoreMapParcelable.CREATOR);
    }

    public List<InStoreMapParcelable> getArrList() {
        return arrList;
    }

    public void setArrList(List<InStoreMapParcelable> arrList) {
        this.arrList = arrList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with its own writeToParcel, which the constructor above reads
        // back.
        dest.writeTypedList(arrList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InStoreMapListParcelable> CREATOR = new Creator<InStoreMapListParcelable>() {
        @Override
        public InStoreMapListParcelable createFromParcel(Parcel in) {
            return new InStoreMapListParcelable(in);
        }

        @Override
        public InStoreMapListParcelable[] newArray(int size) {
            return new InStoreMapListParcelable[size];
        }
    };
}
