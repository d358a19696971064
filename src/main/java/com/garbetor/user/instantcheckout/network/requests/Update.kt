/*
 * Payload inside the request: the chosen payment card, address and account snapshot, each nullable
 * and serialized by Gson under its own key.
 */
package com.garbetor.user.instantcheckout.network.requests

import com.google.gson.annotations.SerializedName
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.request.newmaml.Account
import java.io.Serializable

data class Update (

    @SerializedName("paymentCard")
    var paymentCard: PaymentCard?,

    @SerializedName("address")
    var address: Address?,

    @SerializedName("account")
    var account: Account? = null

) : Serializable
