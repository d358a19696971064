package com.garbetor.user.model.payments

import java.io.Serializable

/** The billing address of a saved card: an address of the address book (addrIdentifier) with its lines. */
data class BillingAddress(var postalDetails: PostalDetails? = null, var addrIdentifier: Int? = null) : Serializable
