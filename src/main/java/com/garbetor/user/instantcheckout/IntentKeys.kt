/*
 * Holds the string keys for an address object, a payment object, and the total count of each.
 */
package com.garbetor.user.instantcheckout

object IntentKeys {

    const val KEY_ADDRESSES_COUNT = "key.address.totalcount"
    const val KEY_ADDRESS_OBJECT = "key.address.object"
    const val KEY_PAYMENTS_COUNT = "key.payment.totalcount"
    const val KEY_PAYMENT_OBJECT = "key.payment.object"

}
