package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

// request
data class WalletAddTagToPassRequest (
    @SerializedName("tags")
    val tags: List<String?>? = null
)
