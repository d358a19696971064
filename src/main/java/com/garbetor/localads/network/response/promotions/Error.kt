/*
 * Carries an error code and message from a promotions response as nullable strings with fallback
 * defaults.
 */
package com.garbetor.localads.network.response.promotions

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("code")
    var code: String? = "1001",

    @SerializedName("message")
    var message: String? = "Default Error"
)
