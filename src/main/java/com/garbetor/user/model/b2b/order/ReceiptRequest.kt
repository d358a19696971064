package com.garbetor.user.model.b2b.order

import java.io.Serializable

/**
 * The receipt that the receipt image screen asks for: its store, transaction, register, total and sales date (a business
 * store receipt's details send them); the order details send an empty one with the encrypted requests beside it.
 */
class ReceiptRequest(
    val storeNumber: Int = 0,
    val transactionId: String? = null,
    val registerNumber: String? = null,
    val orderTotal: Double = 0.0,
    val salesDate: String? = null
) : Serializable
