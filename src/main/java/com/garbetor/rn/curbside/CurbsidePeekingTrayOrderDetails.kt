/*
 * Realm record pairing order details with their wrapped line items and a last-opened date.
 */
package com.garbetor.rn.curbside

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

open class CurbsidePeekingTrayOrderDetails(
    var orderDetailsVO: OrderDetailsVO? = null,
    var lineItems: RealmList<RealmLineItem>? = null,
    var lastOpened: Date? = null
) : RealmObject()
