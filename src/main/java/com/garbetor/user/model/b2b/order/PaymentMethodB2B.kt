/*
 * Keeps two nullable strings as a Realm object, one entry of an order's paymentMethods list.
 */
package com.garbetor.user.model.b2b.order

import io.realm.RealmObject

/** A way a business account's order was paid: the card type and its last four digits. */
open class PaymentMethodB2B : RealmObject() {
    var paymentType: String? = null
    var lastFour: String? = null
}
