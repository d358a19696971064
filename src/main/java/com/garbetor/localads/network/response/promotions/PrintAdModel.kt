/*
 * Passes a print ad's id, title, expiry text and image link between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because
 * CREATOR rebuilds each instance by reading the values back in sequence.
 */
package com.garbetor.localads.network.response.promotions

import android.os.Parcel
import android.os.Parcelable

data class PrintAdModel(var id: Int?, var title: String?, var validTo:String?, var imageUrl:String?): Parcelable {
    /**
     * readValue restores an id that may be null, and the safe cast gives null for anything that is
     * not an Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue, unlike writeInt, keeps a null id representable.
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeString(validTo)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrintAdModel> {
        override fun createFromParcel(parcel: Parcel): PrintAdModel {
            return PrintAdModel(parcel)
        }

        override fun newArray(size: Int): Array<PrintAdModel?> {
            return arrayOfNulls(size)
        }
    }


}
