/*
 * Gson body holding userId and customerAccountId, sent nested inside ProIdentityBarcodeRequest.
 */
package com.garbetor.user.network.virtualid

import com.google.gson.annotations.SerializedName

data class VirtualIdRequest(
    @SerializedName("userId")
    var userId: String? = "",
    @SerializedName("customerAccountId")
    var customerAccountId: String? = ""
)
