/*
 * Holds one correction notice from a promotions response, mapping the JSON keys image_url and html
 * onto nullable strings.
 */
package com.garbetor.localads.network.response.promotions

import com.google.gson.annotations.SerializedName

data class CorrectionNoticesItem (

    @SerializedName("image_url")
    var  imageUrl: String? = "",

    @SerializedName("html")
    var  html: String? = ""
)
