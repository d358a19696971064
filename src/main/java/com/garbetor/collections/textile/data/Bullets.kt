/*
 * Gson reads the bullet text from the JSON key val.
 */
package com.garbetor.collections.textile.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Bullets
(
    @SerializedName("val") var bulletText: String, var guid: String
): Serializable
