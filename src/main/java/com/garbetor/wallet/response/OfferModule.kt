/*
 * Gson fills these nullable fields from matching JSON keys; absent keys stay null.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * endTime stays raw text; nothing here parses it.
 */
data class OfferModule(
    @SerializedName("multiUserOffer")
    val multiUserOffer: Boolean? = null,
    @SerializedName("redemptionChannel")
    val redemptionChannel: String? = null,
    @SerializedName("provider")
    val provider: String? = null,
    @SerializedName("endTime")
    val endTime: String? = null
)
