/*
 * Holds a saved card as a serializable data class, so it can be passed between screens and sent as
 * the body of the card update call. Every field is nullable and defaults to null, so an answer
 * that leaves fields out still deserializes. The two computed properties read and write existing
 * fields instead of storing anything of their own.
 */
package com.garbetor.user.model.payments

import java.io.Serializable

/** A saved payment card (or PayPal account, card type "PBA") of the signed-in user. */
data class PaymentCard(
        var paymentId: String? = null,
        var cardType: String? = null,
        var cardNickName: String? = null,
        var cardNumberLast4: String? = null,
        var cardExpiryMonth: String? = null,
        var cardExpiryYear: String? = null,
        var isDefault: Boolean? = null,
        var isCardExpired: Boolean? = null,
        var paypalAccountId: String? = null,
        var billingAddress: BillingAddress? = null,
        /** Whether instant checkout pays with this card. */
        var instantCheckoutDefault: Boolean? = null,
        /** The security code typed for an instant checkout update; never kept by the service. */
        var cardCVV: String? = null
) : Serializable {
    /** The same flag under the name the instant checkout settings set it by. */
    var isInstantCheckoutDefault: Boolean?
        get() = instantCheckoutDefault
        /**
         * Java would otherwise see two setInstantCheckoutDefault methods, one from each property,
         * and the JVM signatures would clash. This name keeps the setters apart.
         */
        @JvmName("markInstantCheckoutDefault")
        set(value) {
            // The setter writes through to the backing property, so both names always read the
            // same value.
            instantCheckoutDefault = value
        }

    /** The card's brand (Visa, ...) under the name the instant checkout's buy box reads it by. */
    val cardBrand: String?
        get() = cardType
}
