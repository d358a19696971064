/*
 * Pairs an identifier with text, which Gson reads from the JSON key val.
 */
package com.garbetor.collections.textile.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Description
(
    var guid: String,
    @SerializedName("val") var text: String
):Serializable
