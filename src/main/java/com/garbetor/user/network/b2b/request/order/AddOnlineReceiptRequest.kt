package com.garbetor.user.network.b2b.request.order

/** Online orders to add to a business account's purchases. */
data class AddOnlineReceiptRequest(val customerAccountId: String, val onlineReceipts: List<OnlineReceipt>)

/** An online order by its number, date (yyyy-MM-dd) and the e-mail address it was placed with. */
data class OnlineReceipt(val orderNumber: String, val orderDate: String, val emailId: String)
