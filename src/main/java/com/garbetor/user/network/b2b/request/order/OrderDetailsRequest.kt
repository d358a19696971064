package com.garbetor.user.network.b2b.request.order

/** An online order (by its number) or a store receipt (by sale date, store, register and transaction) of an account. */
data class OrderDetailsRequest(
    val accountId: String?,
    val orderNumber: String? = null,
    val salesDate: String? = null,
    val storeNumber: Int? = null,
    val transactionId: Int? = null,
    val registerNumber: Int? = null
)
