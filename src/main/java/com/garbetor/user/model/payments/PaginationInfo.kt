package com.garbetor.user.model.payments

/** Which page of the cards this is (from 0) and how many there are. */
data class PaginationInfo(
        var pageNumber: String? = null,
        var pageSize: String? = null,
        var totalPages: String? = null,
        var totalNumberOfRecords: String? = null
)
