package com.garbetor.user.network.address.response

import java.io.Serializable

/** The lines of an address of the address book. */
data class PostalDetails(
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var city: String? = null,
    var country: String? = null,
    var state: String? = null,
    var zipCode: String? = null
) : Serializable
