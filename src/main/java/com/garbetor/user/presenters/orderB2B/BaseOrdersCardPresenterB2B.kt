/*
 * Drives a paginated B2B order-history list and binds its cards. A history request fetches one
 * page of orders. For each order, makeOrderDetailsRequest either counts cached details as received
 * or asks the network for them. Once the received and requested counters match, the presenter
 * hands the realm helper's current-search list to the view. The recycler then calls back for item
 * counts, view types and binding, and binding the load-more footer requests the next page. The
 * page counter, the detail counters and the filter/search criteria are shared across these calls,
 * so filterCriteriaB2B must be assigned before the footer, empty-state or retry callbacks run.
 */
package com.garbetor.user.presenters.orderB2B

import android.text.SpannableString
import android.text.Spanned
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.user.Order.FilterCriteriaB2B
import com.garbetor.user.Order.IRealmDBHelperB2BOrder
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.interfaces.INoOrdersViewHolderB2B
import com.garbetor.user.Order.interfaces.IOrderLineItemViewHolderB2B
import com.garbetor.user.Order.interfaces.IOrderLoadMoreViewHolderB2B
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B
import com.garbetor.user.network.response.order.PickUpDetails
import java.text.DecimalFormat

/**
 * Base presenter for the order cards. It reads orders only through realmDbHelper and pushes
 * results to view, so subclasses can supply the network callbacks that refill the helper.
 */
open class BaseOrdersCardPresenterB2B(val view: BaseOrderContractB2B.View, var realmDbHelper: IRealmDBHelperB2BOrder) : BaseOrderContractB2B.Presenter {

    /**
     * Number of the last history page requested. 0 means none yet, and it is pre-incremented in
     * makeOrderHistoryRequest, so the first request asks for page 1.
     */
    var pageNoOrdersRequest: Int = 0
    /**
     * Compared with countOrderDetailsReceived to decide when a page's details are complete. Both
     * are reset to 0 at each history request.
     */
    var countOrderDetailsRequested: Int = 0
    var countOrderDetailsReceived: Int = 0
    /**
     * Null means no active search. onBindEmptyOrders uses this to choose between the "no
     * purchases" message and the "broaden search" message.
     */
    var searchCriteriaMap: Pair<String,String>? = null
    /**
     * Compared with the load-more footer's position to detect that every order has been loaded.
     */
    var totalOrdersCount: Int = 0
    var showingPayPalOrders: Boolean = false
    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException.
     * isFilterInitialized lets callers check first.
     */
    lateinit var filterCriteriaB2B: FilterCriteriaB2B
    /**
     * Upper bound on line-item thumbnails per card. It is returned by both getLineItemAdapterCount
     * and getMaxLineItemAdapterCount.
     */
    val MAX_LINE_ITEM_ADAPTER_COUNT: Int = 4

    protected fun isFilterInitialized(): Boolean {
        return ::filterCriteriaB2B.isInitialized
    }

    /**
     * True when every detail for the current page has been counted as received, whether from
     * cache, from network or because the device is offline.
     */
    protected fun hasReceivedAllOrderDetails(): Boolean {
        AppLogger.d(BaseOrdersCardPresenterB2B::class.java.simpleName, "OrderDetailsCount = " + countOrderDetailsReceived)
        return countOrderDetailsReceived == countOrderDetailsRequested
    }

    // In-store receipt numbers start with "H"
    protected fun isOnlineOrder(orderNumber: String) : Boolean {
        // The prefix check ignores case, so "H100" and "h100" are both in-store. An empty number
        // returns false and so is routed as in-store.
        return orderNumber.length > 0 && !orderNumber.startsWith("H", true)
    }

    /**
     * Requests the next history page. It does nothing when the account id is empty. When offline
     * it only shows the error dialog, leaving the page counter untouched so a later call asks for
     * the same page.
     */
    override fun makeOrderHistoryRequest(filterCriteriaB2B: FilterCriteriaB2B,searchCriteriaMap: Pair<String, String>?) {
        if (!UserSession.getInstance().getCustomerAccountId().equals("")) {
            if (view.isNetworkConnectedOrConnecting) {
                // Only the first page gets the full-screen progress and a hidden list. Later pages
                // rely on the footer's own progress bar.
                if (pageNoOrdersRequest == 0) {
                    view.showFloatingProgressDialog()
                    view.hideOrdersRecyclerView()
                }
                // Counters restart so detail accounting covers only the page about to arrive.
                countOrderDetailsReceived = 0
                countOrderDetailsRequested = 0
                AppLogger.d(BaseOrdersCardPresenterB2B::class.java.simpleName, "OrderHistoryRequest pageNo = " + (pageNoOrdersRequest + 1) + " startDate = " + filterCriteriaB2B.startDate + " endDate = " + filterCriteriaB2B.endDate + " pageSize = " + ORDER_REQUEST_PAGE_SIZE)
                val accountId = UserSession.getInstance().customerAccountId
                // The page number advances before the call. The purchaser filter is sent only when
                // the ORDER permission is enabled; otherwise the literal "myOrders" is sent.
                OrderUtilsB2B.getOrderHistory(accountId, filterCriteriaB2B.startDate, filterCriteriaB2B.endDate, "ORDERS", ORDER_REQUEST_PAGE_SIZE, ++pageNoOrdersRequest, filterCriteriaB2B.sortOrder,filterCriteriaB2B.sortBy,searchCriteriaMap,view.hashcode, if(B2BPermissionsManager.isPermissionEnabled(B2BPermissionsManager.HDACPoliciesB2B.ORDER)) filterCriteriaB2B.purchaserFilter else "myOrders")
            } else {
                view.showNetworkErrorDialog()
            }
        }
    }

    /**
     * Walks a page of history orders. It picks the online or in-store detail route by order
     * number, and skips the network call when realmDbHelper already holds that order's details.
     */
    fun makeOrderDetailsRequest(ordersList: List<OrderHistoryResponseB2B.Order>) {
        if (view.isNetworkConnectedOrConnecting) {
            for (order in ordersList) {
                if (isOnlineOrder(order.orderNumber)) {
                    if (realmDbHelper.isDetailsAvailableForOnlineOrder(order.orderNumber, order.orderId)) {
                        // A cached order counts as already received, so a page that is fully
                        // cached reaches the completion check below with no network calls.
                        countOrderDetailsReceived++
                        continue
                    } else {
                        OrderUtilsB2B.getOnlineOrderDetail(order.orderNumber, order.orderId, order.salesDate, order.storeNumber, order.transactionId, order.registerNumber, view.hashcode)
                    }
                } else {
                    if (realmDbHelper.isDetailsAvailableForInstoreOrder(order.transactionId, order.registerNumber, order.storeNumber, order.orderId)) {
                        countOrderDetailsReceived++
                        continue
                    } else {
                        OrderUtilsB2B.getInstoreOrderDetail(order.salesDate, order.storeNumber, order.transactionId, order.registerNumber, order.orderId, view.hashcode)
                    }
                }
            }
        } else {
            // Offline, every order on the page is counted as received, so the list is still shown
            // from whatever the helper has cached.
            countOrderDetailsReceived += ordersList.size
        }
        // Fires here only if the counts already match. Otherwise completion depends on network
        // responses that arrive later.
        if (hasReceivedAllOrderDetails()) {
            populateOrdersList(realmDbHelper.getOrdersForCurrentSearch(), false)
        }
    }

    /**
     * Builds the line-item list for a card. Related-product rows are dropped first, then
     * duplicates are removed by omsId, keeping the first occurrence. Online and in-store orders
     * are sorted with different comparators, and the omsId-0 items are appended after the sorted
     * part.
     */
    private fun sortLineItemsByPrice(order: OrderDetailsVOB2B): List<LineItemB2B> {
        val lineItemList = ArrayList<LineItemB2B>(order.lineItems)
        //line items without duplicates and related products
        val filteredLineItem = lineItemList.filter { it.productType != "DD_RELATED_PRODUCT" }.toCollection(ArrayList())
        val seenIds = HashSet<Long>()
        val lineItems = ArrayList<LineItemB2B>()
        // HashSet.add returns false for an omsId already seen. For example, omsIds [7, 7, 0, 0, 3]
        // become [7, 0, 3], so only one omsId-0 item survives.
        for(item in filteredLineItem){
            if (seenIds.add(item.omsId) == true) {
                lineItems.add(item)
            }
        }

        val lineItemsWithOmsIds1 = lineItems.asSequence().filter(BaseOrdersCardPresenterB2BSortLineItemsByPriceLineItemWithOmsIdClosure).toMutableList()
        val lineItemsWithoutOmsId = ArrayList<LineItemB2B>()

        for(item in lineItems){
            if(item.omsId == 0L)
                lineItemsWithoutOmsId.add(item)
        }

        if (order.isOnlineOrder) {
            lineItemsWithOmsIds1.sortWith(BaseOrdersCardPresenterB2BSortLineItemsByPriceInlinedCompareByDescendingClosure<LineItemB2B>())
            return lineItemsWithOmsIds1.plus(lineItemsWithoutOmsId)
        }
        lineItemsWithOmsIds1.sortWith(BaseOrdersCardPresenterB2BSortLineItemsByPriceInlinedCompareByDescendingClosure2<LineItemB2B>())
        return lineItemsWithOmsIds1.plus(lineItemsWithoutOmsId)
    }

    private fun populateLineItemList(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B, positionOfOrderSummaryCard: Int) {
        holder.setLineItemList(order, sortLineItemsByPrice(order), positionOfOrderSummaryCard)
    }

    /**
     * Shows "items purchased/cancelled/returned (n)" when details exist, and hides the row
     * otherwise.
     */
    private fun populateItemsPurchased(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        if (isOrderDetailsAvailable(order)) {
            val itemsString = view.itemsString
            val purchaseString: String
            val count: Int
            // In-store orders count distinct line items. Online orders choose the quantity helper
            // from the status prefix, matched case-insensitively: cancel first, then return, then
            // purchased.
            if (!order.isOnlineOrder) {
                purchaseString = view.purchasedString
                count = order.lineItems.size
            } else if (!order.statusDescription.isNullOrEmpty() && order.statusDescription.startsWith(view.cancelString, true)) {
                purchaseString = view.cancelledString
                count = OrderUtilsB2B.getCancelledQuantity(order.lineItems)
            } else if (!order.statusDescription.isNullOrEmpty() && order.statusDescription.startsWith(view.returnString, true)) {
                purchaseString = view.returnedString
                count = OrderUtilsB2B.getReturnedQuantity(order.lineItems)
            } else {
                purchaseString = view.purchasedString
                count = OrderUtilsB2B.getPurchasedQuantity(order.lineItems)
            }
            val spannedString = SpannableString(itemsString + " " + purchaseString + " " + "(" + count + ")")
            // The holder's font style spans the whole text, including the count in parentheses.
            spannedString.setSpan(holder.itemCountSpanFontStyle, 0, spannedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.showItemsPurchased()
            holder.setItemsPurchased(spannedString)
        } else {
            holder.hideItemsPurchased()
        }
    }

    private fun populateOrderNumber(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        if (order.isOnlineOrder) {
            holder.setOrderNumber(holder.getOnlineOrderTitle(order.orderNumber))
        } else {
            holder.setOrderNumber(holder.getStoreReceiptTitle(order.inStoreReceiptNumber))
        }
    }

    private fun populateOrderPrice(holder: IOrderViewHolderB2B, orders: OrderDetailsVOB2B) {
        // The positive pattern gives 1234.5 as "$1,234.50" and the negative pattern gives -1234.5
        // as "-$1,234.50". A null total is formatted as "$0.00".
        val decimalFormat = DecimalFormat("\$#,##0.00;-\$#,##0.00")
        holder.setOrderPrice(decimalFormat.format(orders.orderOriginalGrandTotal ?: 0.0))
    }

    /**
     * Groups cards under date headers. A card shows its date only when it is first, or when its
     * date differs from the previous order in the current search. If positions 0 and 1 share a
     * date, only position 0 shows it. An empty date leaves the holder's date views as they are.
     */
    override fun populateOrderDate(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B, position: Int){
        if (!order.orderOriginalSalesDate.isNullOrEmpty()) {
            if (position == 0) {
                holder.showOrderDate()
                OrderUtilsB2B.formatOrderDate(order.orderOriginalSalesDate)?.let { holder.setOrderDate(it) }
            } else {
                if (realmDbHelper.getOrdersForCurrentSearch()[position - 1].orderOriginalSalesDate == order.orderOriginalSalesDate) {
                    holder.hideOrderDate()
                } else {
                    holder.showOrderDate()
                    OrderUtilsB2B.formatOrderDate(order.orderOriginalSalesDate)?.let { holder.setOrderDate(it) }
                }
            }
        }
    }

    /**
     * With details, shows the job layout with either the PO job name or the add-to-job prompt.
     * Without details, hides the layout.
     */
    override fun populateJobName(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        if (isOrderDetailsAvailable(order)) {
            holder.showJobLayout()
            if (order.pOJobName.isNullOrEmpty()) {
                holder.setAddToJob()
            } else {
                holder.setJobName(order.pOJobName)
            }
        } else {
            holder.hideJobLayout()
        }
    }

    override fun populateCurbsideButton(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        holder.showCurbsideAvailable(order.isCurbsideAvailable, order)
    }

    override fun isShowingPayPalOrders(): Boolean {
        return showingPayPalOrders
    }

    /**
     * Online orders with details hide the receipt bar. They get the status bar only when the first
     * line item has a fulfillment method. Index 0 is valid here because details availability means
     * the list is non-empty.
     */
    override fun populateOrderProgressBar(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        if (order.isOnlineOrder && isOrderDetailsAvailable(order)) {
            if (order.lineItems[0]?.fulfillment?.fulfillmentMethod != null) {
                val orderProgress = OrderUtilsB2B.getOrderFulfilmentType(order.lineItems)
                val orderStatus = OrderStatusType.fromStringToOrderStatusType(order.statusDescription)
                val commonOrderDetailsVO = OrderUtilsB2B.mapOrderDetailsB2BToOrderDetailsB2C(order)
                holder.showOrderStatusBar(OrderSummaryActivityB2B.OrderProgress(orderProgress, orderStatus, commonOrderDetailsVO, false, false, false))
            }
            holder.hideReceiptStatusBar()
        } else {
            holder.showReceiptStatusBar()
            holder.hideOrderStatusBar()
        }
    }

    /**
     * In-store orders show the store name and number in green. Online orders show the status text,
     * and an empty status leaves the holder's text and colour unchanged.
     */
    override fun populateOrderStatus(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        if (!isOrderDetailsAvailable(order)) {
            holder.hideOrderStatus()
        } else {
            holder.showOrderStatus()
            if (!order.isOnlineOrder) {
                holder.setStoreReceiptNameAndNumber(order.storeName, order.storeNumber)
                holder.setOrderStatusColorGreen()
            } else {
                if (order.statusDescription.length > 0) {
                    // Only ready-for-pickup and on-its-way statuses are enriched with store
                    // information.
                    if (order.statusDescription.equals(view.readyForPickupString, true) || order.statusDescription.startsWith(view.onItsWayToString, true)) {
                        val isMultiStore = isMultiStoreOrder(order)
                        val isStorePresent = isMultiStore.first
                        val pickUpDetails = isMultiStore.second

                        // For a multi-store order only "ready" statuses are rewritten; an "on its
                        // way" status at several stores is shown as received.
                        if (isStorePresent) {
                            if (order.statusDescription.startsWith(view.readyString, true)) {
                                holder.setOrderStatus(view.getOrderStatusAtMultipleStores(order.statusDescription))
                            } else {
                                holder.setOrderStatus(order.statusDescription)
                            }
                        } else {
                            // For a single-store order, store name and number are added to the
                            // status only when the reference store number is non-empty.
                            if (pickUpDetails?.store?.number.isNullOrEmpty()) {
                                holder.setOrderStatus(order.statusDescription)
                            } else {
                                holder.setOrderStatus(view.getOrderStatusAtStoreNameNumber(order.statusDescription,pickUpDetails?.store?.name ?: "", pickUpDetails?.store?.number ?: ""))
                            }
                        }
                    } else {
                        holder.setOrderStatus(order.statusDescription)
                    }
                    // Statuses starting with the complete string are green; all other non-empty
                    // statuses are black.
                    if (order.statusDescription.startsWith(view.completeString, true)) {
                        holder.setOrderStatusColorGreen()
                    } else {
                        holder.setOrderStatusColorBlack()
                    }
                }
            }
        }
    }

    /**
     * Takes the first line item's pickup details as the reference, preferring BOSS shipping pickup
     * details when present. It returns (true, null) at the first item whose non-empty store number
     * differs from a non-empty reference, and (false, reference) otherwise. Store numbers "121",
     * "", "121" give false; "121", "455" give true.
     */
    fun isMultiStoreOrder(order: OrderDetailsVOB2B): Pair<Boolean,PickUpDetails?> {
        val prevLineItem: LineItemB2B? = order.lineItems[0]
        val prevPickUp: PickUpDetails? = if (prevLineItem?.fulfillment?.bossShippingAndHandling != null) {
            prevLineItem.fulfillment?.bossShippingAndHandling?.pickUpDetails
        } else {
            prevLineItem?.fulfillment?.pickUpDetails
        }
        if (isOrderDetailsAvailable(order)) {
            for(lineItem in order.lineItems){
                val currLineItem = lineItem as LineItemB2B
                // Items without a store number are skipped by the checks below, so they never make
                // an order multi-store.
                val currPickUp =  currLineItem.fulfillment.bossShippingAndHandling?.pickUpDetails ?: currLineItem.fulfillment.pickUpDetails
                if(!currPickUp?.store?.number.isNullOrEmpty()) {
                    if(!prevPickUp?.store?.number.isNullOrEmpty()) {
                        if(currPickUp?.store?.number != prevPickUp?.store?.number){
                            return true to null
                        }
                    }
                }
            }
        }
        return false to prevPickUp
    }

    private fun populateOrderDetailErrorState(holder: IOrderViewHolderB2B, order: OrderDetailsVOB2B) {
        if (isOrderDetailsAvailable(order)) {
            holder.hideOrderDetailError()
        } else {
            holder.showOrderDetailError()
        }
    }

    /**
     * Every outcome, whether success, empty or error, passes through here so the list and the
     * whole view are made visible before the adapter gets its data.
     */
    protected fun populateOrdersList(ordersList: List<OrderDetailsVOB2B>, isErrorState: Boolean) {
        view.showOrdersRecyclerView()
        view.showEntireView()
        view.populateOrdersAdapter(ordersList, isErrorState)
    }

    /**
     * Details count as available exactly when the order has at least one line item. Several
     * populate methods branch on this.
     */
    protected fun isOrderDetailsAvailable(order: OrderDetailsVOB2B): Boolean {
        return order.lineItems.isNotEmpty()
    }

    /**
     * A failed first page replaces the list with the single error cell. A failed later page keeps
     * the loaded orders and reports the error separately.
     */
    override fun onOrderHistoryFailure(pageNo: Int) {
        if (pageNo == 1) {
            populateOrdersList(ArrayList(), true)
        } else {
            view.showErrorDisplayingOrders()
        }
    }

    override fun onEmptyOrderHistoryReceived() {
        populateOrdersList(ArrayList(), false)
    }

    /**
     * View types are 3 for the error cell, 0 for the empty-orders cell, 2 for the footer at index
     * == order count, and 1 for order cards. With 5 orders, positions 0–4 are 1 and position 5 is
     * 2.
     */
    override fun getOrderSummaryItemViewType(position: Int, isErrorState: Boolean): Int {
        if (isErrorState) {
            return 3
        }
        val ordersCountCurrentSearch = realmDbHelper.getOrdersCountCurrentSearch()
        return if (ordersCountCurrentSearch == 0) {
            0
        } else if (position == ordersCountCurrentSearch) {
            2
        } else {
            1
        }
    }

    /**
     * One extra cell beyond the orders holds either the footer or, with 0 orders, the empty-state
     * cell. Error state shows exactly one cell.
     */
    override fun getOrderSummaryItemCount(isErrorState: Boolean): Int {
        return if (isErrorState) {
            1
        } else {
            1 + realmDbHelper.getOrdersCountCurrentSearch()
        }
    }

    /**
     * Fills every part of an order card from the current-search order at this position. The
     * position also drives the date-header comparison.
     */
    override fun onBindOrderSummaryAtPosition(holder: IOrderViewHolderB2B, position: Int) {
        val order = realmDbHelper.getOrdersForCurrentSearch()[position]
        populateOrderNumber(holder, order)
        populateOrderDate(holder, order, position)
        populateOrderPrice(holder, order)
        populateOrderStatus(holder, order)
        populateOrderDetailErrorState(holder, order)
        populateLineItemList(holder, order, position)
        populateItemsPurchased(holder,order)
        populateOrderProgressBar(holder, order)
        populateJobName(holder,order)
        populateCurbsideButton(holder, order)
        holder.initJobNameView()
    }

    /**
     * Binding the footer triggers the next page fetch unless its position equals totalOrdersCount.
     * For example, with 12 total and 12 loaded, the footer sits at position 12 and shows
     * end-of-list text instead.
     */
    override fun onBindLoadMoreAtPosition(holder: IOrderLoadMoreViewHolderB2B, position: Int) {
        if (position == totalOrdersCount) {
            holder.showEndOfProductsText()
            holder.hideProgressBar()
        } else {
            holder.hideEndOfProductsText()
            holder.showProgressBar()
            makeOrderHistoryRequest(filterCriteriaB2B,searchCriteriaMap)
        }
    }

    override fun onBindEmptyOrders(holder: INoOrdersViewHolderB2B) {
        // The "no purchases" message appears only with no search and the all-available-orders
        // filter. Any narrowing suggests broadening the search.
        if (searchCriteriaMap == null && filterCriteriaB2B.filterDateType == OrderUtilsB2B.FILTER_ALL_AVAILABLE_ORDERS) {
            holder.showNoPurchasesMadeMessage()
        } else {
            holder.showBroadenSearchMessage()
        }
    }

    override fun onAddCardButtonClick(holder: INoOrdersViewHolderB2B) {
        view.launchAddCard(holder)
    }

    /**
     * Resetting to 0 makes the retry request page 1, which also brings back the full-screen
     * progress dialog.
     */
    override fun onTryAgainClick() {
        pageNoOrdersRequest = 0
        makeOrderHistoryRequest(filterCriteriaB2B,searchCriteriaMap)
    }

    override fun getOrderInPosition(position: Int): OrderDetailsVOB2B? {
        // Returns null rather than throwing for a position outside the current search.
        return realmDbHelper.getOrdersForCurrentSearch().getOrNull(position)
    }

    override fun getPositionOfOrder(orderNumber: String): Int {
        return realmDbHelper.getPositionOfOrderInCurrentSearch(orderNumber)
    }

    override fun onAddReceiptByKeyboardOptionSelected() {
        view.launchAddReceiptByKeyboardActivity()
    }

    override fun onAddReceiptByScanOptionSelected() {
        view.launchAddReceiptByScanActivity()
    }

    /**
     * An empty list binds nothing. Otherwise the holder gets the item's image URL, or the default
     * image when the URL is empty.
     */
    override fun onBindLineItemAtPosition(holder: IOrderLineItemViewHolderB2B, lineItemList: List<LineItemB2B>, lineItemposition: Int) {
        if (lineItemList.isNotEmpty()) {
            val lineItem = lineItemList[lineItemposition]
            if (lineItem.imageUrl.isEmpty()) {
                holder.setLineItemDefaultImage()
            } else {
                holder.setLineItemImage(lineItem.imageUrl)
            }
        }
    }

    override fun getLineItemAdapterCount(lineItemList: List<LineItemB2B>): Int {
        // With 6 items this returns 4; with 3 items it returns 3.
        return if (lineItemList.size > MAX_LINE_ITEM_ADAPTER_COUNT) MAX_LINE_ITEM_ADAPTER_COUNT else lineItemList.size
    }

    override fun getMaxLineItemAdapterCount(): Int {
        return MAX_LINE_ITEM_ADAPTER_COUNT
    }

    /**
     * Online orders open order details by number and id. In-store orders open receipt details,
     * which also need the receipt number and sales date.
     */
    override fun onOrderClick(order: OrderDetailsVOB2B, position: Int) {
        if (order.isOnlineOrder) {
            view.launchOrderDetails(order.orderNumber, order.orderId, position, order.encryptedReceiptRequest,order.encryptedBigReceiptRequest)
        } else {
            view.launchReceiptDetails(order.orderNumber, order.inStoreReceiptNumber, order.orderId, position, order.salesDate, order.encryptedReceiptRequest,order.encryptedBigReceiptRequest)
        }
    }

    override fun getAllOrders(): List<OrderDetailsVOB2B> {
        return realmDbHelper.getOrdersForCurrentSearch()
    }
    override fun makePOJobNamesListNetworkRequest(){
        OrderUtilsB2B.getPOJobNamesList()
    }

    override fun makePoJobAdminPreferencesNetworkRequest(){
        OrderUtilsB2B.getPOJobNamesAdminPreferences()
    }

    companion object {
        /**
         * Page size sent with every history request. It is a companion var, so changing it affects
         * all instances.
         */
        var ORDER_REQUEST_PAGE_SIZE = 5
    }
}
