/*
 * Picks which title a store-list header shows. A Boolean payload of true shows the BOPIS title and
 * hides the BOSS one, and false does the reverse. Any other payload only logs an error and leaves
 * the view unchanged.
 */
package com.garbetor.product.presenters.pickup

import com.garbetor.core.utils.logging.l
import com.garbetor.product.contracts.pickup.PIPPickupStoreListHeaderListItemContract
import com.garbetor.product.model.PIPPickupStoreListData

class PIPPickupStoreListHeaderListItemPresenter (private val view: PIPPickupStoreListHeaderListItemContract.View) : PIPPickupStoreListHeaderListItemContract.Presenter {
    override fun bind(data: PIPPickupStoreListData) {
        if (data.storeListPayload != null && data.storeListPayload is Boolean) {
            val isBopis: Boolean = data.storeListPayload as Boolean
            view.displayBopisTitle(isBopis)
            view.displayBossTitle(!isBopis)
        } else {
            l.e(this.javaClass.simpleName, " Store list payload is not valid, unable to determine if this header is for a bopis or boss view.")
        }
    }
}
