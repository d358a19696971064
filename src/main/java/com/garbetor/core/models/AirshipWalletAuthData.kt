/*
 * Gson model whose only field is read from the "ProXtraVirtualId" JSON entry.
 */
package com.garbetor.core.models

import com.google.gson.annotations.SerializedName

data class AirshipWalletAuthData(
    @SerializedName("ProXtraVirtualId")
    val proXtraVirtualIdWalletAuthDataItem: AirshipWalletAuthDataItem?,
)
