/*
 * Holds the payment card, address and account that Gson fills from the JSON keys paymentCard,
 * address and account of an instant checkout response.
 */
package com.garbetor.user.instantcheckout.network.responses

import com.google.gson.annotations.SerializedName
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.request.newmaml.Account

data class InstantCheckoutResponse(
    @SerializedName("paymentCard")
    val paymentCard: PaymentCard,

    @SerializedName("address")
    val address: Address,

    @SerializedName("account")
    val account: Account,
)
