package com.garbetor.user.network.address.response

import java.io.Serializable

/** The addresses of a page of the address book. */
data class Addresses(var address: ArrayList<Address>? = null) : Serializable
