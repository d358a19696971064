/*
 * Holds one expiration-date entry decoded by Gson; each property defaults to null, so absent JSON
 * keys stay null.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class ExpirationDate (

    @SerializedName("ignoresTimeZone") val ignoresTimeZone : Any? = null,
    @SerializedName("changeMessage") val changeMessage : Any? = null,
    @SerializedName("label") val label : String? = null,
    @SerializedName("hideEmpty") val hideEmpty : Boolean? = null,
    @SerializedName("formatType") val formatType : String? = null,
    @SerializedName("value") val value : String? = null,
    @SerializedName("fieldType") val fieldType : String? = null,
    @SerializedName("required") val required : Boolean? = null,

)
