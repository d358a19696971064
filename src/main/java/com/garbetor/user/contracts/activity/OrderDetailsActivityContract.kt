/*
 * A screen-and-presenter contract for order details. The presenter fetches an order by its number,
 * decides whether it may be cancelled, and lets go of its view when that view is destroyed. The
 * view shows progress, the details, three kinds of error, and a cancel button chosen by
 * fulfillment type.
 */
package com.garbetor.user.contracts.activity

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType

/** Contract between the order details screen and its presenter. */
interface OrderDetailsActivityContract {

    interface View {
        fun showProgress(show: Boolean)
        fun populateData(orderDetailsVO: OrderDetailsVO)
        fun showGenericErrorDialog()
        fun showOrderErrorDialog()
        fun handleNetworkErrorDialog()
        fun showCancelButton(show: Boolean, orderFulfillmentType: OrderFulfillmentType)
    }

    interface Presenter {
        fun getOrderDetail(orderNumber: String?)
        fun isOrderEligibleForCancellation(orderDetailsVO: OrderDetailsVO)
        fun viewDestroyed()
    }
}
