/*
 * Gson model of a tag-adding reply: new tag names plus a mappings string, each null when missing.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class WalletAddTagToPassResponse(
    @SerializedName("newTags")
    val newTags: List<String>? = null,
    @SerializedName("mappings")
    val mappings: String? = null
)
