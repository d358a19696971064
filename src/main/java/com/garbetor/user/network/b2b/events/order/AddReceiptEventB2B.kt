/*
 * Event that AddInStoreReceiptCallbackB2B posts; the explicit getter exposes the code to readers
 * as getServerResponseCode.
 */
package com.garbetor.user.network.b2b.events.order

/** Whether a receipt was added to the account's purchases, with the service's answer code (none when it wasn't reached). */
class AddReceiptEventB2B(val isReceiptAdded: Boolean, private val serverResponseCode: Int?) {
    fun getServerResponseCode() = serverResponseCode
}
