/*
 * Holds one store's values as built, and re-exposes them under the order screens' names; each
 * alias is a getter over a constructor value, so nothing is stored twice or computed again.
 */
package com.garbetor.rn.curbside

import android.text.Spanned
import com.garbetor.user.network.response.order.LineItem

/**
 * One store's part of a curbside order as its tray and check-in button show it: the store, the
 * styled count of items ready, whether check-in is offered, and the items that the tray lists.
 */
data class CurbsideStoreViewOrderDetails(
    val storeName: String,
    val storeNumber: String,
    val itemsReadyText: Spanned,
    val displaySubmitCheckInButton: Boolean,
    val itemsReady: List<LineItem>,
    val cancelledCount: Int
) {
    // The names the order screens read these under.
    val completeStatusString: Spanned get() = itemsReadyText
    /**
     * True exactly when the check-in button is shown.
     */
    val includesReadyItems: Boolean get() = displaySubmitCheckInButton
    val itemsToShowInTray: List<LineItem> get() = itemsReady
    val totalItemCount: Int get() = cancelledCount
}
