package com.garbetor.user.model.payments

import java.io.Serializable

/** The lines of a card's billing address. */
data class PostalDetails(
        var addressLine1: String? = null,
        var addressLine2: String? = null,
        var city: String? = null,
        var country: String? = null,
        var state: String? = null,
        var zipCode: String? = null
) : Serializable
