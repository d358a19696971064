/*
 * Gson model of a pass record read from JSON, joining its identifiers, template, field values,
 * tags and URLs; nested objects map to Headers, Fields, Tag and PublicUrl.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay raw strings, and tags may hold null entries, so callers check both the list and
 * each item.
 */
data class WalletPassResponse(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("headers")
    val headers: Headers? = null,
    @SerializedName("serialNumber")
    val serialNumber: String? = null,
    @SerializedName("uaEntityId")
    val uaEntityId: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("templateId")
    val templateId: String? = null,
    @SerializedName("fields")
    val fields: Fields? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("tags")
    val tags: List<Tag?>? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("publicUrl")
    val publicUrl: PublicUrl? = null
)
