/*
 * Wraps one LineItem in a RealmObject so a RealmList can hold line items.
 */
package com.garbetor.rn.curbside

import com.garbetor.user.network.response.order.LineItem
import io.realm.RealmObject

open class RealmLineItem : RealmObject() {
    var lineItem: LineItem? = null
}
