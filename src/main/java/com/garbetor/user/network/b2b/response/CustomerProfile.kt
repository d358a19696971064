package com.garbetor.user.network.b2b.response

import com.google.gson.annotations.SerializedName

/** A business customer account: its number, business name and id. */
data class CustomerProfile(
    @SerializedName("accountNumber")
    var accountNumber: String? = null,
    @SerializedName("businessName")
    var businessName: String? = null,
    @SerializedName("customerAccountId")
    var customerAccountId: String? = null
)
