/*
 * Wraps an OrderHistoryRequest under the orderHistoryRequest key, forming the body that
 * OrderWebInterfaceB2B.getOrderHistory posts.
 */
package com.garbetor.user.network.b2b.request.order

/** A page of a business account's order history in a date range, sorted and searched. */
data class OrderHistoryRequestB2B(val orderHistoryRequest: OrderHistoryRequest) {

    /**
     * Every field is required and non-null; searchCriteria is a list of string-to-string maps.
     */
    data class OrderHistoryRequest(
        val customerAccountId: String,
        val fromDate: String,
        val toDate: String,
        val pageNumber: Int,
        val pageSize: Int,
        val searchCriteria: List<Map<String, String>>,
        val searchType: String,
        val sortBy: String,
        val sortOrder: String,
        val resultsFilter: String
    )
}
