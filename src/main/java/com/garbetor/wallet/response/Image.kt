/*
 * Gson binds each field to the JSON key in its annotation.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * Keys like title.string match one literal dotted key, not a nested path; ignoresTimeZone accepts
 * any JSON value type.
 */
data class Image(
    @SerializedName("ignoresTimeZone")
    val ignoresTimeZone: Any? = null,
    @SerializedName("title.string")
    val titleString: String? = null,
    @SerializedName("hideEmpty")
    val hideEmpty: Boolean? = null,
    @SerializedName("formatType")
    val formatType: String? = null,
    @SerializedName("fieldType")
    val fieldType: String? = null,
    @SerializedName("description.string")
    val descriptionString: String? = null
)
