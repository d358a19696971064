/*
 * Wraps a VirtualIdRequest so Gson serializes it under the key proIdentityBarcodeRequest.
 */
package com.garbetor.user.network.virtualid

import com.google.gson.annotations.SerializedName

data class ProIdentityBarcodeRequest(
    @SerializedName("proIdentityBarcodeRequest")
    var virtualIdRequest: VirtualIdRequest
)
