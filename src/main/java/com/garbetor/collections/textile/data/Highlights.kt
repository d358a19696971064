/*
 * Serializable highlight entry with a guid; Gson fills its text from the JSON key "val".
 */
package com.garbetor.collections.textile.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Highlights(
    var guid: String,
    @SerializedName("val")
    var text: String
) : Serializable
