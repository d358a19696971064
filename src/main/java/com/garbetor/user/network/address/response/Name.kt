package com.garbetor.user.network.address.response

import java.io.Serializable

/** The name an address is for. */
data class Name(var firstName: String? = null, var lastName: String? = null) : Serializable
