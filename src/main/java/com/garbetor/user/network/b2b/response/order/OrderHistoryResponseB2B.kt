package com.garbetor.user.network.b2b.response.order

/** A page of a business account's orders and store receipts, with the count of all that match. */
data class OrderHistoryResponseB2B(val orderCount: Int = 0, val orders: List<Order>? = null) {

    /** One order or receipt of the history; [orderId] is the id that the app gives it. */
    data class Order(
        val orderNumber: String = "",
        val orderNumbers: List<String> = emptyList(),
        val salesDate: String = "",
        val totalAmount: Double? = null,
        val storeName: String = "",
        val storeNumber: Int = 0,
        val registerNumber: Int = 0,
        val transactionId: Int = 0,
        val receiptDetails: String? = null,
        val purchaserId: String? = null,
        var orderId: String = ""
    )
}
