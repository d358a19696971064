/*
 * Holds a heading with optional bullets and description, which Gson maps from keys of the same
 * names.
 */
package com.garbetor.collections.textile.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Descriptor
(
    @SerializedName("heading")
    var heading: Heading,
    @SerializedName("bullets")
    var bulletList: List<Bullets>?,
    @SerializedName("description")
    var description: Description?
):Serializable
