/*
 * Serializable heading whose text Gson reads from the JSON key "val", alongside its guid.
 */
package com.garbetor.collections.textile.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Heading(
    @SerializedName("val")
    var headingText: String,
    var guid: String
) : Serializable
