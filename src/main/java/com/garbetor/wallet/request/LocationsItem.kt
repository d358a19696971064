/*
 * Gson model for one store location: address parts, coordinates and relevantText, each nullable
 * and null by default.
 */
package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

/**
 * AirshipWalletUtils.getNearbyStores returns lists of these. Latitude and longitude are Doubles,
 * unlike the string address fields.
 */
data class LocationsItem (
    @SerializedName("country")
    val country: String? = null,

    @SerializedName("relevantText")
    val relevantText: String? = null,

    @SerializedName("regionCode")
    val regionCode: String? = null,

    @SerializedName("city")
    val city: String? = null,

    @SerializedName("latitude")
    val latitude: Double? = null,

    @SerializedName("streetAddress1")
    val streetAddress1: String? = null,

    @SerializedName("streetAddress2")
    val streetAddress2: String? = null,

    @SerializedName("region")
    val region: String? = null,

    @SerializedName("longitude")
    val longitude: Double? = null
)
