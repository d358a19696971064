package com.garbetor.user.network.b2b.request.order

/** In-store receipts to add to a business account's purchases. */
data class AddInStoreReceiptRequest(val customerAccountId: String, val receipts: List<Receipt>)

/** A receipt by its store, register and transaction, with its pre-tax amount and sale date (yyyy-MM-dd). */
data class Receipt(
    val storeNumber: String,
    val registerNumber: String,
    val transactionId: String,
    val preTaxAmount: String,
    val salesDate: String?
)
