package com.garbetor.user.network.address.response

import java.io.Serializable

/** A page of the signed-in user's address book. */
data class AddressesResponse(
    var addresses: Addresses? = null,
    var paginationInfo: PaginationInfo? = null
) : Serializable
