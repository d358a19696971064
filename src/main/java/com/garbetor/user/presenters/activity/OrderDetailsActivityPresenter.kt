/*
 * Loads an order's details and decides whether to offer cancellation, doing network calls on the
 * IO dispatcher and passing results to the view on the main thread. getOrderDetail checks the
 * order number and connectivity, shows progress, and hands a built OrderDetailsVO to the view.
 * isOrderEligibleForCancellation takes such a VO, checks that the user is B2B with the feature
 * flag for the order's fulfillment type, then asks the network layer which lines can be cancelled.
 * Both coroutines run in this presenter's scope, whose shared job viewDestroyed cancels.
 */
package com.garbetor.user.presenters.activity

import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.contracts.activity.OrderDetailsActivityContract
import com.garbetor.user.network.response.order.OrderDetailsResponse
import com.garbetor.user.utils.OrderDetailsNetworkUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderDetailsActivityPresenter(val view: OrderDetailsActivityContract.View) : OrderDetailsActivityContract.Presenter, CoroutineScope {

    /**
     * One job backs every launch here and is never replaced, so after viewDestroyed cancels it,
     * later launches in this scope do not run their bodies.
     */
    private var job: CompletableJob = Job()
    /**
     * Main is the default dispatcher; each launch below overrides it with IO for the request.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    override fun viewDestroyed() {
        job.cancel()
    }

    override fun getOrderDetail(orderNumber: String?) {
        // A null or empty number shows the generic error and makes no request.
        if (orderNumber.isNullOrEmpty()) {
            view.showGenericErrorDialog()
            return
        }
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            view.handleNetworkErrorDialog()
            return
        }
        // Progress is hidden again only in the active branch below, so a cancelled scope leaves it
        // as it is.
        view.showProgress(true)
        launch(context = Dispatchers.IO) {
            val responseVO: OrderDetailsResponse? = OrderDetailsNetworkUtils.makeOrderDetailRequest(orderNumber)
            withContext(Dispatchers.Main) {
                // Skips all view calls once the scope has been cancelled by viewDestroyed.
                if (isActive) {
                    view.showProgress(false)
                    if (responseVO == null) {
                        view.showOrderErrorDialog()
                    } else {
                        val orderDetailsVO = OrderDetailsVO(responseVO.orderDetails)
                        // When the response carries no order id, the requested number is used so
                        // the view still has one.
                        if (orderDetailsVO.orderId.isNullOrEmpty()) {
                            orderDetailsVO.orderId = orderNumber
                        }
                        view.populateData(orderDetailsVO)
                    }
                }
            }
        }
    }

    override fun isOrderEligibleForCancellation(orderDetailsVO: OrderDetailsVO) {
        // Each fulfillment type has its own flag; for example, a B2B ShipToHome order with
        // EnableB2BSthOrderCancellations off returns here with no view call, as do non-B2B users
        // and unlisted types.
        val isB2BUserWithFeatureOn = (OrderUtilsB2B.isB2BorB2XUser() && when (orderDetailsVO.orderFullfilmentType) {
            OrderFulfillmentType.BuyOnlinePickupInStore -> Environment.isFeatureActive("EnableB2BBopisOrderCancellations")
            OrderFulfillmentType.BuyOnlineShipToStore -> Environment.isFeatureActive("EnableB2BBossOrderCancellations")
            OrderFulfillmentType.ShipToHome -> Environment.isFeatureActive("EnableB2BSthOrderCancellations")
            OrderFulfillmentType.Appliance -> Environment.isFeatureActive("EnableB2BApplianceOrderCancellations")
            OrderFulfillmentType.Mixed -> Environment.isFeatureActive("EnableB2BMixedOrderCancellations")
            else -> false
        })
        if (!isB2BUserWithFeatureOn) {
            return
        }
        // Connectivity is checked only after the eligibility gate, so users who fail it never see
        // the network dialog.
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            view.handleNetworkErrorDialog()
            return
        }

        launch(context = Dispatchers.IO) {
            val determineOrderLinesEligibleForCancellationResponseVO = OrderDetailsNetworkUtils.isOrderEligibleForCancellations(orderDetailsVO)
            withContext(Dispatchers.Main) {
                if (isActive) {
                    if (determineOrderLinesEligibleForCancellationResponseVO != null) {
                        if (orderDetailsVO.orderFullfilmentType != OrderFulfillmentType.Mixed) {
                            // One line with eligibleQty above zero as a float, such as 1 rather
                            // than 0.0, is enough to show the button; otherwise it is hidden.
                            val order = determineOrderLinesEligibleForCancellationResponseVO.orderLines?.orderLine?.firstOrNull {
                                it.eligibleQty.toFloat() > 0
                            }
                            view.showCancelButton(order != null, orderDetailsVO.orderFullfilmentType)
                        } else {
                            // Handle Mixed cart cancellation
                            determineOrderLinesEligibleForCancellationResponseVO.orderLines?.orderLine?.forEach { linesExposedForCancellations ->
                                orderDetailsVO.orderDetails.lineItems?.lineItem?.forEach { lineItemsVO ->
                                    if (lineItemsVO.lineId == linesExposedForCancellations.extn?.extnHostOrderLineReference?.toLong()) {
                                        // Found the matching entry
                                        if (linesExposedForCancellations.eligibleQty.toFloat() > 0) {
                                            // render the cancellation button
                                            val orderFulfillmentType = lineItemsVO.fulfillment.fulfillmentMethod
                                                    ?: OrderFulfillmentType.BuyOnlinePickupInStore.toString()
                                            // An absent or unrecognised fulfillment method falls
                                            // back to BuyOnlinePickupInStore.
                                            val orderType = StringUtils.getEnumFromString(OrderFulfillmentType::class.java, orderFulfillmentType) ?: OrderFulfillmentType.BuyOnlinePickupInStore

                                            // In mixed orders this runs once for each matched
                                            // eligible line, possibly several times with different
                                            // types, and never hides the button.
                                            view.showCancelButton(true, orderType)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
