/*
 * Serializable marketing text tied to a guid; Gson fills the description from the JSON key "val".
 */
package com.garbetor.collections.textile.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MarketingCopy(
    var guid: String,
    @SerializedName("val")
    var description: String
) : Serializable
