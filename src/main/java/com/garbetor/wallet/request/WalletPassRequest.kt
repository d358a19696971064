/*
 * Defines the JSON body of a wallet pass request for Gson, mapping each property to the JSON key
 * of the same name; headers and fields share one value type keyed by string.
 */
package com.garbetor.wallet.request

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * Every property defaults to null, so a caller can set only the parts a request needs by using
 * named arguments.
 */
data class WalletPassRequest(
    @SerializedName("headers")
    val headers: HashMap<String, FieldModel>? = null,
    @SerializedName("publicUrl")
    val publicUrl: PublicUrl? = null,
    @SerializedName("locations")
    val locations: List<LocationsItem>? = null,
    @SerializedName("fields")
    val fields: HashMap<String, FieldModel>? = null,
    @SerializedName("externalId")
    val externalId: String? = null,
    @SerializedName("tags")
    val tags: List<String?>? = null
)
