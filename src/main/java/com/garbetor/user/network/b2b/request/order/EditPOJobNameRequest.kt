package com.garbetor.user.network.b2b.request.order

/** The PO/job name to give an online order (by its number) or a store receipt (by sale date, store, register and transaction). */
data class EditPOJobNameRequest(
    var storeNumber: Int? = null,
    var orderNumber: String? = null,
    var customerAccountId: String? = null,
    var salesDate: String? = null,
    var poId: String? = null,
    var registerNumber: Int? = null,
    var transactionId: Int? = null,
    var purchaserId: String? = null,
    var newPOJobName: String? = null
)
