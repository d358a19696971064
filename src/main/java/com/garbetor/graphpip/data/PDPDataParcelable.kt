/*
 * Parcelable carrier of a product's identity and its first two breadcrumb labels. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.garbetor.graphpip.data

import android.os.Parcel
import android.os.Parcelable

/**
 * What the graph product page hands its detail screens (specifications, reviews, pricing): the
 * product and its categories.
 */
class PDPDataParcelable() : Parcelable {
    var itemId: String? = null
    var brandName: String? = null
    var productLabel: String? = null
    var imageUrl: String? = null
    var contentCategory: String? = null
    var contentSubCategory: String? = null
    /**
     * Written as an int, 1 or 0; the product callback sets 1 only when the first breadcrumb label
     * is exactly "Appliances".
     */
    var isAppliance: Int = 0

    /**
     * Reads must mirror writeToParcel one for one; adding, removing or reordering a field on only
     * one side shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        itemId = parcel.readString()
        brandName = parcel.readString()
        productLabel = parcel.readString()
        imageUrl = parcel.readString()
        contentCategory = parcel.readString()
        contentSubCategory = parcel.readString()
        isAppliance = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(brandName)
        parcel.writeString(productLabel)
        parcel.writeString(imageUrl)
        parcel.writeString(contentCategory)
        parcel.writeString(contentSubCategory)
        parcel.writeInt(isAppliance)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PDPDataParcelable> {
        override fun createFromParcel(parcel: Parcel): PDPDataParcelable = PDPDataParcelable(parcel)
        override fun newArray(size: Int): Array<PDPDataParcelable?> = arrayOfNulls(size)
    }
}
