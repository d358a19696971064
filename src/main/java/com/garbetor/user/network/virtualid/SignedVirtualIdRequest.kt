/*
 * Gson request body pairing a nullable userId with svocId, both defaulting empty.
 */
package com.garbetor.user.network.virtualid

import com.google.gson.annotations.SerializedName

data class SignedVirtualIdRequest(
    @SerializedName("userId")
    var userId: String? = "",
    @SerializedName("svocId")
    var svocId: String = ""
)
