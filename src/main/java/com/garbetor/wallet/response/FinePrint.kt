/*
 * Holds one fine-print entry decoded by Gson, with header and body text plus row and col integers;
 * absent keys stay null.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class FinePrint (

    @SerializedName("col") val col : Int? = null,
    @SerializedName("ignoresTimeZone") val ignoresTimeZone : Any? = null,
    @SerializedName("header") val header : String? = null,
    @SerializedName("hideEmpty") val hideEmpty : Boolean? = null,
    @SerializedName("row") val row : Int? = null,
    @SerializedName("formatType") val formatType : String? = null,
    @SerializedName("body") val body : String? = null,
    @SerializedName("fieldType") val fieldType : String? = null
)
