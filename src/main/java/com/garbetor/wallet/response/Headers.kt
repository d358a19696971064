/*
 * Groups the header sub-objects Gson decodes from a response (background colour, strip image and
 * expiration date), each null when absent.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class Headers (

    @SerializedName("background_color") val backgroundColor : BackgroundColor? = null,
    @SerializedName("strip_image") val stripImage : StripImage? = null,
    @SerializedName("expirationDate") val expirationDate : ExpirationDate? = null

)
