/*
 * Gson model for one pass field in which every value may be null. The Kotlin property type is read
 * from and written to the JSON key formatType.
 */
package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

data class FieldModel (

    @SerializedName("changeMessage")
    val changeMessage: String? = null,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("value")
    val value: String? = null,

    @SerializedName("formatType")
    val type: String? = null

)
