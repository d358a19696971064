/*
 * Gson binds each field to the JSON key in its annotation.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * order is Int?, so a fractional JSON number fails parsing; absent keys leave fields null.
 */
data class MerchantWebsite(
    @SerializedName("ignoresTimeZone")
    val ignoresTimeZone: Any? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("hideEmpty")
    val hideEmpty: Boolean? = null,
    @SerializedName("formatType")
    val formatType: String? = null,
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("fieldType")
    val fieldType: String? = null,
    @SerializedName("order")
    val order: Int? = null
)
