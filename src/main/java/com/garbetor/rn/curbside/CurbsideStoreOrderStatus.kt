package com.garbetor.rn.curbside

import com.garbetor.user.network.response.order.LineItem

/** A store's lines of a curbside order, by where they stand, and whether the store offers curbside. */
data class CurbsideStoreOrderStatus(
    val isStoreCurbsideEligible: Boolean?,
    val itemBeingProcessed: ArrayList<LineItem>,
    val itemsReady: ArrayList<LineItem>,
    val itemsCancelled: ArrayList<LineItem>
)
