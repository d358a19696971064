package com.garbetor.user.model.payments

import java.io.Serializable

/** The billing address of a saved card. */
data class BillingAddress(var postalDetails: PostalDetails? = null) : Serializable
