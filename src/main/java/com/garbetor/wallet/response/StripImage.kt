/*
 * Gson model of one pass field entry, holding its label, value, formatting and type flags as read
 * from JSON.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so missing keys stay null; the two Any? properties keep
 * whatever JSON type arrives.
 */
data class StripImage(
    @SerializedName("ignoresTimeZone")
    val ignoresTimeZone: Any? = null,
    @SerializedName("changeMessage")
    val changeMessage: Any? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("hideEmpty")
    val hideEmpty: Boolean? = null,
    @SerializedName("formatType")
    val formatType: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("fieldType")
    val fieldType: String? = null,
    @SerializedName("required")
    val required: Boolean? = null
)
