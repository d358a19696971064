/*
 * Builds an order-status card for curbside pickup. It inflates a layout chosen by fulfillment
 * method, binds the progress, store and pickup views, then fills the store and pickup-desk labels
 * from the order according to fulfillment method and the multi-store flag. Errors while binding
 * are logged rather than thrown. Tapping the store row tracks analytics and, when a single-store
 * number exists, opens store details through a deep link.
 */
package com.garbetor.core.views.cards.orderstatus

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.garbetor.R
import com.garbetor.core.utils.CrashUtils
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.views.cards.base.CardEngagementHandler
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.user.Order.OrderStatusProgressBar
import com.garbetor.user.network.response.order.LineItem
import com.garbetor.user.network.response.order.PickUpDetails

class CurbsideOrderStatusCard(context: Context,
                              engagementHandler: CardEngagementHandler,
                              dismissCardHandler: DismissCardHandler,
                              orderDetailsVO: OrderDetailsVO,
                              private val isMultiStore: Boolean,
                              private val isMixedOrder: Boolean) : BaseOrderCard(context, engagementHandler, dismissCardHandler, orderDetailsVO) {
    /**
     * View references stay nullable because they are only resolved by findViewById inside initUI,
     * after inflation.
     */
    private var mainProgressBar: OrderStatusProgressBar? = null
    private var storeInfoView: LinearLayout? = null
    private var storeAddr: TextView? = null
    private var pickupLoc: TextView? = null
    private var curbsideButton: Button? = null

    /**
     * This block must stay below the field declarations: Kotlin runs initializers in source order,
     * so placing it earlier would let the null initializers overwrite the views bound by initUI.
     */
    init {
        initUI()
    }

    fun initUI() {
        // Clearing children first keeps a repeated call from stacking a second inflated layout
        // under the first.
        removeAllViews()
        // The pickup layout is inflated once for every fulfillment type except ShipToHome, which
        // uses the progress layout instead.
        when (order.fulfillmentMethod) {
            OrderFulfillmentType.BuyOnlinePickupInStore, OrderFulfillmentType.BuyOnlineShipToStore -> {
                View.inflate(context, R.layout.card_order_pickup_progress, this)
            }
            OrderFulfillmentType.ShipToHome -> {
                View.inflate(context, R.layout.card_order_progress, this)
            }
            else -> {
                View.inflate(context, R.layout.card_order_pickup_progress, this)
            }
        }
        // Any exception while binding or filling views, such as a failed cast or an empty
        // line-item list, is caught and logged with the order number so construction still
        // completes.
        try {
            initCardHeaderAndFooter()
            dismissCardBtn.setVisibility(View.GONE)
            storeInfoView = findViewById<View>(R.id.store_info_view) as LinearLayout
            storeAddr = findViewById<View>(R.id.store_name_number_TV) as TextView
            pickupLoc = findViewById<View>(R.id.order_pickup_location) as TextView
            mainProgressBar = findViewById<View>(R.id.main_progress_status) as OrderStatusProgressBar
            curbsideButton = findViewById(R.id.curbside_button)

            // The progress bar is hidden and the curbside button shown for every fulfillment type.
            mainProgressBar?.visibility = View.GONE
            curbsideButton?.visibility = View.VISIBLE

            // The partially shipped header runs before the fulfillment-specific header below, so
            // the latter writes last on any field both set.
            if (order?.orderStatus == OrderStatusType.PartiallyShipped) {
                populatePartiallyShippedHeader()
            }

            when (order?.fulfillmentMethod) {
                OrderFulfillmentType.BuyOnlinePickupInStore -> {
                    populateCardHeader()
                    if (isMultiStore) {
                        storeAddr?.text = "at Multiple Stores"
                    } else {
                        storeAddr?.text = "at " + order.getStoreNickName()
                    }
                    pickupLoc?.text = order.getPickupDesk()
                }
                OrderFulfillmentType.BuyOnlineShipToStore -> {
                    populateCardHeader()
                    if (isMultiStore) {
                        storeAddr?.text = "at Multiple Stores"
                        pickupLoc?.text = order.getPickupDesk()
                    } else {
                        // With one store, the store's name, number and desk come from the first
                        // line item's pickup details; a store named Main with number 42 gives "at
                        // Main, #42".
                        val nStore: PickUpDetails =
                            (order.orderDetails.lineItems.lineItem[0] as LineItem)
                                .fulfillment.bossShippingAndHandling.pickUpDetails
                        val storeLabel =
                            "at " + nStore.store.name + ", #" + nStore.store.number
                        storeAddr?.text = storeLabel
                        pickupLoc?.text = nStore.pickUpDesk
                    }
                }
                OrderFulfillmentType.Mixed -> {
                    populateMixedHeader()
                    if (isMultiStore) {
                        storeAddr?.text = "at Multiple Stores"
                    } else {
                        storeAddr?.text = "Check for Shipping Options"
                    }
                    pickupLoc?.text = order.getPickupDesk()
                }
                else -> {
                }
            }
            // When nothing earlier throws, this runs after every branch, so the pickup label
            // always ends as order.getPickupDesk(), also replacing the desk written in the
            // single-store ship-to-store branch.
            pickupLoc?.text = order.getPickupDesk()
        } catch (e: Exception) {
            CrashUtils.logException(Exception("Exception in OrderProgressCard: " + order.orderNumber + " :: " + e))
        }
        // The listener is attached outside the try block, and taps are ignored for ShipToHome
        // orders.
        storeInfoView!!.setOnClickListener(View.OnClickListener {
            if (order.fulfillmentMethod != OrderFulfillmentType.ShipToHome) {
                onViewStoreDetails()
            }
        })

        initJobCode()
    }

    /**
     * Analytics are tracked on every call, even when no store number exists and no navigation
     * follows.
     */
    private fun onViewStoreDetails() {
        //Analytics
        cardEngagementHandler.trackAnalytics()
        val mDeepLinkUtils = DeepLinkingUtils(context)
        if (!TextUtils.isEmpty(order.singleStoreOrderStoreNumber)) {
            // The store number is appended to the store-details route and passed with no extra
            // arguments.
            val storeLinkURL = "homedepot://storedetails/" + order.singleStoreOrderStoreNumber
            mDeepLinkUtils.performDeepLinkAction(storeLinkURL, null, null, null)
        }
    }
}
