/*
 * Wraps the Update so it serializes under a top-level update key.
 */
package com.garbetor.user.instantcheckout.network.requests

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InstantCheckoutRequest (

    @SerializedName("update")
    var update: Update? = null
) : Serializable
