/*
 * Gson maps a JSON object onto these nullable fields by annotated key.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * The defaults give Gson a no-argument constructor, so absent keys stay null; ignoresTimeZone,
 * typed Any?, takes any JSON value.
 */
data class ImageModulesData(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("ignoresTimeZone")
    val ignoresTimeZone: Any? = null,
    @SerializedName("imageDescription")
    val imageDescription: String? = null,
    @SerializedName("hideEmpty")
    val hideEmpty: Boolean? = null,
    @SerializedName("formatType")
    val formatType: String? = null,
    @SerializedName("fieldType")
    val fieldType: String? = null
)
