package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/** A tag of a wallet pass, as the wallet pass service lists them. */
data class Tag(
    @SerializedName("name")
    val name: String? = null
)
