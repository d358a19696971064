/*
 * Gson reads the path and type JSON keys; absent ones stay null.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class PublicUrl(
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("type")
    val type: String? = null
)
