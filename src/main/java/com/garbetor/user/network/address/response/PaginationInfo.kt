package com.garbetor.user.network.address.response

import java.io.Serializable

/** Which page of the address book this is (from 1), how many pages and addresses there are. */
data class PaginationInfo(
    var pageNumber: String? = null,
    var totalPages: String? = null,
    var totalNumberOfRecords: String? = null
) : Serializable
