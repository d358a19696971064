/*
 * Presenter for an order card that loads one page of order history, keeps at most
 * `ORDER_REQUEST_PAGE_SIZE_CARD` orders in the Realm helper's current search, and fetches full
 * details for the expanded row. `onInitLogic` either shows an order list it is handed or starts a
 * history request. `onOrderHistoryEventB2B` stores the returned orders and asks for details of the
 * first expanded position. `onOrderDetailsEventB2B` saves those details and redraws the matching
 * row. Outgoing requests carry `view.hashcode`, and events carrying any other hash are ignored.
 * `expandedItems`, `orderIdForDetailsFetched` and `isHistoryCallInProgress` hold the card's state
 * between these calls, and the populate methods read the stored orders to fill each row holder.
 */
package com.garbetor.core.views.cards.b2borders

import android.view.View
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.user.Order.FilterCriteriaB2B
import com.garbetor.user.Order.IRealmDBHelperB2BOrder
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.events.order.EditPOJobNameEvent
import com.garbetor.user.network.b2b.events.order.OrderDetailsEventB2B
import com.garbetor.user.network.b2b.events.order.OrderHistoryEventB2B
import com.garbetor.user.presenters.orderB2B.BaseOrdersCardPresenterB2B

class RecentOrdersCardPresenterB2B(view: BaseOrderContractB2B.View, realmDbHelper: IRealmDBHelperB2BOrder) : BaseOrdersCardPresenterB2B(view, realmDbHelper) {

    init {
        // Kotlin runs initializers in declaration order, so this block runs before the fields
        // below exist; it must only touch members of the base class.
        filterCriteriaB2B = OrderUtilsB2B.getDefaultFilterCriteria()
    }

    /**
     * Set when a history request is actually sent. Cleared when the matching event arrives or when
     * no account id lets the request go out. It stays unchanged when the device is offline.
     */
    private var isHistoryCallInProgress: Boolean = false
    /**
     * Holds row positions, not order ids. It starts as [0], so the first row opens and its details
     * are fetched on first load. Only the first element drives detail fetching and collapsing.
     */
    private val expandedItems: MutableList<Int> = mutableListOf(0) // first item is expanded by default
    /**
     * Order ids whose detail request has been sent and whose event has not yet arrived;
     * `isOrderDetailsCallInProgress` reads it.
     */
    private val orderIdForDetailsFetched: MutableList<String> = arrayListOf()

    override fun onInitLogic(ordersList: List<OrderDetailsVOB2B>?) {

        if (ordersList != null && ordersList.size > 0) {

            // The list is written to the helper before any detail request, because
            // `makeOrderDetailsRequest` looks the order up by position in the helper's current
            // search, not in `ordersList`.
            realmDbHelper.updateOrderList(ordersList)

            if (!view.didSetupRecyclerView()) {
                view.setupRecyclerView()
            }

            val requestedExpandedItemPosition: Int? = expandedItems.firstOrNull()

            if (requestedExpandedItemPosition != null) {
                // `getOrNull` lets an expanded position past the list end skip the fetch. For
                // example, position 3 with three orders gives null.
                val expandedOrder: OrderDetailsVOB2B? = ordersList.getOrNull(requestedExpandedItemPosition)
                if (expandedOrder != null && !isOrderDetailsAvailable(expandedOrder)) {
                    // expandedItems contains the first item by default, so fetch the
                    // details of the expanded order once the orders list is available
                    makeOrderDetailsRequest(requestedExpandedItemPosition)
                }
            }

            populateOrdersList(ordersList, false)

            view.showEntireView()

        } else {
            // Resetting to 0 makes the request fetch page 1 and show the full-card progress state.
            pageNoOrdersRequest = 0
            realmDbHelper.initializeRealm()
            if (UserSession.getInstance().hasUserSignedIn()) {
                makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
            } else {
                view.onDone(false)
            }
        }
    }

    override fun makeOrderHistoryRequest(filterCriteriaB2B: FilterCriteriaB2B, searchCriteriaMap: Pair<String, String>?) {

        if (view.isNetworkConnectedOrConnecting()) {
            isHistoryCallInProgress = true
            // Only a first-page request shows the spinner and hides the list.
            if (pageNoOrdersRequest == 0) {
                view.showProgress()
                view.hideOrdersRecyclerView()
            }
            countOrderDetailsReceived = 0
            countOrderDetailsRequested = 0
            AppLogger.d(RecentOrdersCardPresenterB2B::class.java.simpleName, "OrderHistoryRequest pageNo = " + (pageNoOrdersRequest + 1) + " startDate = " + filterCriteriaB2B.startDate + " endDate = " + filterCriteriaB2B.endDate + " pageSize = " + ORDER_REQUEST_PAGE_SIZE_CARD)

            // With no account id no request is sent, so the progress state is cleared and the card
            // is reported done with no data.
            if (UserSession.getInstance().customerAccountId.isNotEmpty()) {
                // The pre-increment sends the new page number, so a reset counter requests page 1.
                // The last argument asks for "allOrders" when the ORDER permission is enabled,
                // otherwise "myOrders".
                OrderUtilsB2B.getOrderHistory(
                        UserSession.getInstance().customerAccountId,
                        filterCriteriaB2B.startDate,
                        filterCriteriaB2B.endDate,
                        "ORDERS",
                        ORDER_REQUEST_PAGE_SIZE_CARD,
                        ++pageNoOrdersRequest,
                        filterCriteriaB2B.sortOrder,
                        filterCriteriaB2B.sortBy,
                        searchCriteriaMap,
                        view.hashcode,
                    if(B2BPermissionsManager.isPermissionEnabled(B2BPermissionsManager.HDACPoliciesB2B.ORDER)){"allOrders"}else{"myOrders"})
            } else {
                isHistoryCallInProgress = false
                view.hideProgress()
                view.onDone(false)
            }
        } else {
            view.showNetworkErrorDialog()
        }
    }

    override fun isItemExpanded(position: Int) = expandedItems.contains(position)

    /**
     * Every expanded position is dropped, but only the first one is redrawn.
     */
    override fun collapseAlreadyExpandedItem() {
        expandedItems.firstOrNull()?.let { expandedItemPosition ->
            expandedItems.clear()
            view.notifyItemAtPosition(expandedItemPosition)
        }
    }

    override fun markItemAsExpanded(position: Int) {
        expandedItems.add(position)
    }

    override fun markItemAsCollapsed(position: Int) {
        // Removes every copy of the position, including duplicates added by `markItemAsExpanded`.
        expandedItems.removeAll { item: Int -> item == position }
    }

    override fun onBindOrderSummaryAtPosition(holder: IOrderViewHolderB2B, position: Int) {
        super.onBindOrderSummaryAtPosition(holder, position)
        // Applied after the base binding, so expansion state decides the detail container's
        // visibility.
        holder.setDetailContainerViewVisibility(expandedItems.contains(position))
    }

    override fun onClickViewAllOrders() {
        view.viewAllOrders()
    }

    companion object {
        /**
         * A mutable companion value shared by every instance. It is both the requested page size
         * and the cap on how many returned orders are stored.
         */
        var ORDER_REQUEST_PAGE_SIZE_CARD = 3
    }

    override fun onOrderHistoryEventB2B(e: OrderHistoryEventB2B) {

        // Responses to requests made with another view's hash are dropped before any state
        // changes.
        if (e.hashCode != view.hashcode) {
            return
        }

        isHistoryCallInProgress = false
        view.hideProgress()

        if (!view.didSetupRecyclerView()) {
            view.setupRecyclerView()
        }

        AppLogger.d(RecentOrdersCardPresenterB2B::class.java.simpleName, "OrderHistoryEventB2B " + e.isSuccess)

        // clear the stored orders before storing the received ones
        realmDbHelper.clearCurrentSearch()
        // Stored orders are cleared on every matched event, failures included, before new ones are
        // written.
        realmDbHelper.clearRealmTables()

        if (e.isSuccess) {
            e.let {
                it.orderHistoryResponse?.let { response -> totalOrdersCount = response.orderCount }
                // A null response counts as zero orders, so it goes down the empty path.
                if (it.orderHistoryResponse?.orderCount ?: 0 == 0) {
                    onEmptyOrderHistoryReceived()
                } else {
                    val allOrders = it.orderHistoryResponse?.orders
                    if (allOrders != null) {
                        // The cap applies even if the server returns more. With a page size of 3,
                        // five returned orders store three and two returned orders store two.
                        val ordersLimit: Int = if (allOrders.size > ORDER_REQUEST_PAGE_SIZE_CARD) ORDER_REQUEST_PAGE_SIZE_CARD else allOrders.size
                        for (order in allOrders.take(ordersLimit)) {
                            // Each order gets a fresh local id. The same id keys the order's DB
                            // record, is set on the order, and is added to the current search
                            // list, so detail events can be mapped back to a row.
                            val orderId = OrderUtilsB2B.constructOrderId()
                            realmDbHelper.addOrderHistoryToDB(order, isOnlineOrder(order.orderNumber), orderId)
                            order.setOrderId(orderId)
                            realmDbHelper.updateListOrdersCurrentSearch(order.orderNumber, isOnlineOrder(order.orderNumber), orderId)
                        }

                        // is the item in-turn expanded?
                        expandedItems.firstOrNull()?.let { requestedExpandedItemPosition: Int ->
                            if (requestedExpandedItemPosition < ordersLimit) {
                                // current page is fetched containing the order which is expanded, so pull out order details for that order
                                makeOrderDetailsRequest(requestedExpandedItemPosition)
                            }
                        }
                        view.notifyDataSetChanged()
                        view.onDone(true)
                    } else
                        onEmptyOrderHistoryReceived()
                }
            }
        } else {
            // The page counter passed here was already incremented when the request was sent.
            onOrderHistoryFailure(pageNoOrdersRequest)
        }
        // Runs after every matched event, whether it succeeded, failed or was empty.
        view.updateCardExtraData(getAllOrders())
    }

    override fun onOrderHistoryFailure(pageNo: Int) {
        view.onDone(false)
    }

    override fun onEmptyOrderHistoryReceived() {
        view.onDone(false)
    }

    /**
     * With no account id nothing is sent and no id is tracked. The caller must pass a position
     * inside the helper's current search list.
     */
    override fun makeOrderDetailsRequest(position: Int) {
        val homeDepotAccountId = UserSession.getInstance().customerAccountId
        if (homeDepotAccountId.isNotEmpty()) {
            val orderSummary: OrderDetailsVOB2B = realmDbHelper.getOrdersForCurrentSearch()[position]
            // The id is tracked before sending, so the row reports a detail call in progress until
            // its event arrives.
            orderIdForDetailsFetched.add(orderSummary.orderId)
            // Online and in-store orders use different detail calls with different key fields.
            if (orderSummary.isOnlineOrder) {
                OrderUtilsB2B.getOnlineOrderDetail(orderSummary.orderNumber, orderSummary.orderId, orderSummary.salesDate, orderSummary.storeNumber, orderSummary.transactionId, orderSummary.registerNumber, view.hashcode)
            } else {
                OrderUtilsB2B.getInstoreOrderDetail(orderSummary.salesDate, orderSummary.storeNumber, orderSummary.transactionId, orderSummary.registerNumber, orderSummary.orderId, view.hashcode)
            }
        }
    }

    override fun onOrderDetailsEventB2B(e: OrderDetailsEventB2B) {

        if (e.hashCode != view.hashcode) {
            return
        }

        // The id is removed on success and on failure alike, which ends the in-progress state for
        // that row.
        orderIdForDetailsFetched.removeAll { e.orderId == it }
        view.showEntireView()

        if (e.isSuccess && e.orderDetailsVOB2B != null) {
            val orderDetailsVOB2B = e.orderDetailsVOB2B

            if (orderDetailsVOB2B != null) {
                realmDbHelper.insertOrderDetailsToDB(orderDetailsVOB2B, isOnlineOrder(orderDetailsVOB2B.orderNumber), e.orderId)
                view.notifyItemAtPosition(realmDbHelper.getPositionOfOrderInCurrentSearch(e.orderId))
            }
        } else {
            // Even on failure the row is redrawn, so it no longer appears to be loading.
            view.notifyItemAtPosition(realmDbHelper.getPositionOfOrderInCurrentSearch(e.orderId))
        }
        view.updateCardExtraData(getAllOrders())
    }

    override fun onEditPOJobNameEvent(event: EditPOJobNameEvent) {
        // The floating progress dialog closes whatever the outcome.
        view.hideFloatingProgressDialog()
        if (event.isSuccess) {
            realmDbHelper.updateJobName(event.orderId, event.newJobName)
            // An empty new job name switches the row back to the add-to-job prompt instead of
            // showing a name.
            if (event.newJobName.isNotEmpty()) {
                val summary = event.orderSummaryViewHolder
                if (summary != null) {
                    summary.setJobName(event.newJobName)
                }
            } else {
                val summary = event.orderSummaryViewHolder
                if (summary != null) {
                    summary.setAddToJob()
                }
            }
            // The row is redrawn only after a successful update; on failure only the holder's
            // error is shown.
            view.notifyItemAtPosition(event.viewPosition)
        } else {
            val summary = event.orderSummaryViewHolder
            if (summary != null) {
                summary.showUpdateError()
            }
        }
    }

    override fun refreshScreen() {
        // When offline the current view stays as it is and only a snackbar appears.
        if (view.isNetworkConnectedOrConnecting()) {
            view.hideEntireView()
            pageNoOrdersRequest = 0
            makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
        } else {
            view.showUnableToLoadPageSnackbar()
        }
    }

    /**
     * `isErrorState` is not used; the count always comes from the current search.
     */
    override fun getOrderSummaryItemCount(isErrorState: Boolean): Int = realmDbHelper.getOrdersCountCurrentSearch()

    override fun onAddReceiptButtonClicked(anchorView: View) {
        view.launchAddReceiptByKeyboardActivity()
    }

    override fun populateOrderProgressBar(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {

        when {
            // The status bar appears only for online orders whose details have loaded. It uses the
            // first line item's fulfillment method and hides itself when the status maps to
            // `SeeOrderDetails`.
            order.isOnlineOrder && isOrderDetailsAvailable(order) -> {
                val lineItem = order.lineItems[0] as LineItemB2B?
                if (lineItem != null && lineItem.getFulfillment() != null) {
                    if (lineItem.getFulfillment()!!.fulfillmentMethod != null) {
                        val orderStatusType = OrderStatusType.fromStringToOrderStatusType(order.statusDescription)
                        if (orderStatusType != OrderStatusType.SeeOrderDetails) {
                            val orderFulfilmentType = OrderUtilsB2B.getOrderFulfilmentType(order.lineItems)
                            val orderDetailsVO = OrderUtilsB2B.mapOrderDetailsB2BToOrderDetailsB2C(order)
                            holder.showOrderStatusBar(OrderSummaryActivityB2B.OrderProgress(orderFulfilmentType, orderStatusType, orderDetailsVO, false, false, false))
                            holder.hideDivider()
                        } else {
                            holder.hideOrderStatusBar()
                        }
                    }
                }
                // The receipt status bar is hidden in both branches.
                holder.hideReceiptStatusBar()
            }
            else -> {
                holder.hideReceiptStatusBar()
                holder.hideOrderStatusBar()
            }
        }
    }

    override fun populateOrderDate(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B, position: Int) {
        // An empty sales date sets a single space as the date and does not call `showOrderDate`. A
        // null formatted date leaves the previous text in place.
        if (order.orderOriginalSalesDate.isNotEmpty()) {
            holder.showOrderDate()
            val formattedOrderDate = OrderUtilsB2B.formatOrderDate(order.orderOriginalSalesDate)
            if (formattedOrderDate != null) {
                holder.setOrderDate(formattedOrderDate)
            }
        } else holder.setOrderDate(" ")
    }

    override fun populateOrderStatus(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        // Status text appears only after details load, and it is hidden when it begins with the
        // "see order details" string, ignoring case.
        if (!isOrderDetailsAvailable(order)) {
            holder.hideOrderStatus()
        } else {
            // if order status starts with "see order", hide order status
            if (order.statusDescription.startsWith(view.getSeeOrderDetailsString(), true)) {
                holder.hideOrderStatus()
            } else {
                holder.showOrderStatus()
            }

            // In-store orders show the store name and number in green, and their status text is
            // not set here.
            if (!order.isOnlineOrder) {
                holder.setStoreReceiptNameAndNumber(order.storeName, order.storeNumber)
                holder.setOrderStatusColorGreen()
            } else if (order.statusDescription.isNotEmpty()) {
                // Pickup-ready and on-its-way statuses get store context. Multi-store orders
                // rephrase only statuses starting with "ready". Single-store orders add the store
                // name and number when the pickup store number is non-empty.
                if (order.statusDescription.equals(view.readyForPickupString, true) || order.statusDescription.startsWith(view.onItsWayToString, true)) {
                    val multipleStore = isMultiStoreOrder(order)
                    if (multipleStore.first) {
                        if (order.statusDescription.startsWith(view.readyString, true)) {
                            holder.setOrderStatus(view.getOrderStatusAtMultipleStores(order.statusDescription))
                        } else {
                            holder.setOrderStatus(order.statusDescription)
                        }
                    } else {
                        val pickupStoreNumber: String? = multipleStore.second?.store?.number
                        if (pickupStoreNumber != null && pickupStoreNumber.isNotEmpty())
                            holder.setOrderStatus(view.getOrderStatusAtStoreNameNumber(order.statusDescription, multipleStore.second?.store?.name
                                    ?: "", multipleStore.second?.store?.number ?: ""))
                        else
                            holder.setOrderStatus(order.statusDescription)
                    }
                } else {
                    holder.setOrderStatus(order.statusDescription)
                }
                // Statuses starting with the complete string are green and all other online
                // statuses are black.
                if (order.statusDescription.startsWith(view.completeString, true)) {
                    holder.setOrderStatusColorGreen()
                } else {
                    holder.setOrderStatusColorBlack()
                }
            }
        }
    }

    override fun populateJobName(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        // An empty job name shows the add-to-job prompt and hides the job layout.
        if (order.poJobName.isEmpty()) {
            holder.setAddToJob()
            holder.hideJobLayout()
        } else {
            holder.setJobName(order.poJobName)
            holder.showJobLayout()
        }
    }

    /**
     * Each call reads the helper again, so the result reflects the latest clear or insert.
     */
    override fun getAllOrders(): List<OrderDetailsVOB2B> = realmDbHelper.getOrdersForCurrentSearch()

    override val isOrderHistoryCallInProgress: Boolean
        get() = isHistoryCallInProgress

    /**
     * True from the moment a detail request is sent until the event with the same order id
     * arrives.
     */
    override fun isOrderDetailsCallInProgress(orderId: String): Boolean {
        return orderIdForDetailsFetched.contains(orderId)
    }
}
