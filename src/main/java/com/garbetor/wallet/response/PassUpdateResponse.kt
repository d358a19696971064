/*
 * Gson reads the ticketId JSON key; if absent, the field is null.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

data class PassUpdateResponse(
    @SerializedName("ticketId")
    val ticketId: String?
)
