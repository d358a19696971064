/*
 * Gson model holding qa and prod template data; either may be absent.
 */
package com.garbetor.core.models

import com.google.gson.annotations.SerializedName

data class AirshipWalletAuthDataItem(
    @SerializedName("qa")
    val qa: AirshipWalletTemplateData?,
    @SerializedName("prod")
    val prod: AirshipWalletTemplateData?,
)
