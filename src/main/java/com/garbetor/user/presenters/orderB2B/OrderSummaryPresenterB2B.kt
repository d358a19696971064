/*
 * Presenter for an order summary screen that keeps a local Realm store in step with paged
 * order-history requests and with the EventBus events they produce. Creating the screen opens and
 * clears the store, registers for events and loads PO/job admin preferences. Filter, search,
 * refresh and swipe actions reset paging, clear the tables and request history again. Each history
 * event writes its orders to the store and requests their details, and the list is shown only once
 * every detail event has come back. A PO/job dialog request made before the names list is loaded
 * is stashed, and it is replayed when the names arrive.
 */
package com.garbetor.user.presenters.orderB2B

import com.garbetor.core.analytics.OrderSummaryAnalyticsLayer
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.logging.l
import com.garbetor.user.Order.FilterCriteriaB2B
import com.garbetor.user.Order.IRealmDBHelperB2BOrder
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.OrderAdditionalInformation
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.events.order.EditPOJobNameEvent
import com.garbetor.user.network.b2b.events.order.OrderDetailsEventB2B
import com.garbetor.user.network.b2b.events.order.OrderHistoryEventB2B
import com.garbetor.user.network.b2b.events.order.POJobAdminPreferencesEventB2B
import com.garbetor.user.network.b2b.events.order.POJobNamesListEventB2B
import com.garbetor.user.network.b2b.events.order.ShowPoJobsListDialogEvent

import de.greenrobot.event.EventBus

class OrderSummaryPresenterB2B(
    view: BaseOrderContractB2B.View,
    realmDbHelper: IRealmDBHelperB2BOrder,
    private val orderSummaryAnalyticsLayer: OrderSummaryAnalyticsLayer
) : BaseOrdersCardPresenterB2B(view, realmDbHelper) {
    /**
     * Gates the PO/job names and show-dialog handlers. It is set in init and onActivityResumed and
     * cleared in onActivityPaused, so those events are dropped while the screen is paused.
     */
    private var shouldReceiveEvents = false
    /**
     * Holds a dialog request made while the shared names list was empty. It is replayed and
     * cleared only when a non-empty names list arrives.
     */
    private var tempShowPoJobsListDialogEvent: ShowPoJobsListDialogEvent? = null
    /**
     * Realm is initialised before its tables are cleared. The isRegistered check keeps a repeated
     * create from registering this presenter twice.
     */
    override fun onActivityCreated() {
        realmDbHelper.initializeRealm()
        realmDbHelper.clearRealmTables()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        makePoJobAdminPreferencesNetworkRequest()
        orderSummaryAnalyticsLayer.trackEvent("my account order summary")
    }

    override fun onActivityResumed() {
        shouldReceiveEvents = true
        // History is fetched only when the current search holds no orders and no filter is set.
        // Resuming after a load or a filter choice therefore does not refetch.
        if (realmDbHelper.getOrdersCountCurrentSearch() == 0 && !isFilterInitialized()) {
            filterCriteriaB2B = OrderUtilsB2B.getDefaultFilterCriteria()
            makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
        }
    }

    override fun onActivityPaused() {
        // Emptying the shared names list forces the next dialog request to fetch names again.
        view.dismissPoJobDialog()
        OrderUtilsB2B.poJobNamesList.clear()
        shouldReceiveEvents = false
        super.onActivityPaused()
    }

    override fun onActivityDestroyed() {
        // The presenter unregisters before the store is cleared and closed, so no event handler
        // reaches the store afterwards. closeRealm is skipped if the store is already closed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        pageNoOrdersRequest = 0
        realmDbHelper.clearCurrentSearch()
        realmDbHelper.clearRealmTables()
        if (!realmDbHelper.isRealmClosed()) {
            realmDbHelper.closeRealm()
        }
    }

    // filter changed
    override fun onFilterChanged(filterCriteriaB2B: FilterCriteriaB2B?) {
        // A null filter is ignored, and the current filter and results are kept.
        if (null != filterCriteriaB2B) {
            this.filterCriteriaB2B = filterCriteriaB2B
            pageNoOrdersRequest = 0
            realmDbHelper.clearCurrentSearch()
            realmDbHelper.clearRealmTables()
            makeOrderHistoryRequest(this.filterCriteriaB2B, searchCriteriaMap)
        }
    }

    // search initiated
    override fun onSearchInitiated(searchByType: String, searchCriteria: String) {
        // The comparison ignores case, so "paypal" also sets the PayPal flag. Every new search
        // restarts at page 0 on empty tables.
        showingPayPalOrders = searchByType.equals("PAYPAL", ignoreCase = true)
        pageNoOrdersRequest = 0
        realmDbHelper.clearCurrentSearch()
        realmDbHelper.clearRealmTables()
        searchCriteriaMap = Pair(searchByType, searchCriteria)
        makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
    }

    // search canceled
    override fun onSearchCanceled() {
        pageNoOrdersRequest = 0
        realmDbHelper.clearCurrentSearch()
        realmDbHelper.clearRealmTables()
        // Dropping the search criteria makes the next request use the filter alone.
        searchCriteriaMap = null
        makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
    }

    /**
     * clear db and get new
     */
    override fun onSwipeRefresh() {
        if (view.isNetworkConnectedOrConnecting()) {
            // Admin preferences are reloaded and the names list is emptied, so the next dialog
            // fetches names again. When offline, only the spinner is hidden and a snackbar is
            // shown.
            makePoJobAdminPreferencesNetworkRequest()
            OrderUtilsB2B.poJobNamesList.clear()
            pageNoOrdersRequest = 0
            realmDbHelper.clearCurrentSearch()
            realmDbHelper.clearRealmTables()
            view.hideProgressSwipeToRefresh()
            makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
        } else {
            view.hideProgressSwipeToRefresh()
            view.showUnableToLoadPageSnackbar()
        }
    }

    // refresh screen
    override fun refreshScreen() {
        if (view.isNetworkConnectedOrConnecting()) {
            // The default filter applies only when none is set. Unlike onSwipeRefresh, this leaves
            // the PO/job names list in place.
            if (!isFilterInitialized()) filterCriteriaB2B = OrderUtilsB2B.getDefaultFilterCriteria()
            pageNoOrdersRequest = 0
            realmDbHelper.clearCurrentSearch()
            realmDbHelper.clearRealmTables()
            makeOrderHistoryRequest(filterCriteriaB2B, searchCriteriaMap)
            makePoJobAdminPreferencesNetworkRequest()
        } else {
            view.showUnableToLoadPageSnackbar()
        }
    }

    // launch filters screen
    override fun onFiltersClick() {
        view.launchFiltersActivity(filterCriteriaB2B)
    }

    override fun onAddReceiptByScanOptionSelected() {
        view.launchAddReceiptByScanActivity()
    }

    override fun onAddReceiptByKeyboardOptionSelected() {
        view.launchAddReceiptByKeyboardActivity()
    }

    override fun processExtraDataFromAddReceipt(isLaunchFromAddReceiptSuccess: Boolean?, isLaunchFromAddReceiptScan: Boolean) {
        // A null flag counts as false, so no dialog is shown.
        if (null != isLaunchFromAddReceiptSuccess && isLaunchFromAddReceiptSuccess) view.showAddReceiptSuccessDialog(isLaunchFromAddReceiptScan)
    }

    // processing extra data from manage card
    override fun processExtraDataFromManageCard(searchByType: String, searchByTypeForApi: String, searchCriteria: String) {
        // The search box is prefilled only while no filter is set, so later calls change nothing.
        if (!isFilterInitialized()) {
            filterCriteriaB2B = OrderUtilsB2B.getDefaultFilterCriteria()
            view.prePopulateSearchBox(searchByType, searchByTypeForApi, searchCriteria)
        }
    }


    //event handlers
    fun onEventMainThread(orderHistoryEvent: OrderHistoryEventB2B) {
        l.d(OrderSummaryPresenterB2B::class.java.simpleName, "OrderHistoryEventB2B " + orderHistoryEvent.isSuccess)
        // Events tagged with another view's hash code are ignored, so responses meant for other
        // screens leave this list alone.
        if (orderHistoryEvent.hashCode != view.getHashcode()) {
            return
        }
        if (orderHistoryEvent.isSuccess) {
            if (null != orderHistoryEvent.orderHistoryResponse) {
                // The total is stored even when it is 0.
                totalOrdersCount = orderHistoryEvent.orderHistoryResponse!!.orderCount
            }
            // A null response, a count of 0 or a null orders list counts as empty. A non-null
            // empty list with a positive count takes the else branch and asks for zero details.
            if (null == orderHistoryEvent.orderHistoryResponse || orderHistoryEvent.orderHistoryResponse!!
                            .orderCount == 0 || null == orderHistoryEvent.orderHistoryResponse!!.orders) {
                onEmptyOrderHistoryReceived()
            } else {
                val orderHistoryResponses = orderHistoryEvent.orderHistoryResponse?.orders ?: return
                // The number of detail events to wait for. Each OrderDetailsEventB2B adds one to
                // the received count.
                countOrderDetailsRequested = orderHistoryResponses.size
                for (orderHistoryEntity in orderHistoryResponses) {
                    // The same generated id is stored in the database and set on the entity.
                    // Detail writes later use the orderId carried by the event.
                    val orderId = OrderUtilsB2B.constructOrderId()
                    realmDbHelper.addOrderHistoryToDB(orderHistoryEntity, isOnlineOrder(orderHistoryEntity.orderNumber), orderId)
                    orderHistoryEntity.orderId = orderId
                    val orderAdditionalInformation = OrderAdditionalInformation(
                            orderHistoryEntity.orderNumber,
                            orderHistoryEntity.orderNumbers.joinToString(","))
                    OrderUtilsB2B.addToAdditionalOrderInformationList(orderAdditionalInformation)
                }
                makeOrderDetailsRequest(orderHistoryResponses)
            }
        } else {
            // Failure handling is given the current page number.
            onOrderHistoryFailure(pageNoOrdersRequest)
        }
    }

    fun onEventMainThread(event: OrderDetailsEventB2B) {
        if (event.hashCode != view.getHashcode()) {
            return
        }
        // A failed or empty detail still updates the current search and is counted. As a result,
        // one bad response does not stop the list from being shown.
        if (event.isSuccess && null != event.orderDetailsVOB2B) {
            val orderDetailsVOB2B: OrderDetailsVOB2B? = event.orderDetailsVOB2B
            if (null != orderDetailsVOB2B) {
                realmDbHelper.insertOrderDetailsToDB(orderDetailsVOB2B,
                        isOnlineOrder(orderDetailsVOB2B.orderNumber), event.orderId)
            }
        }
        realmDbHelper.updateListOrdersCurrentSearch(event.orderNumber, isOnlineOrder(event.orderNumber), event.orderId)
        countOrderDetailsReceived++
        if (hasReceivedAllOrderDetails()) {
            // The list is built from the store only after the last expected detail event. For
            // example, 5 requested orders need 5 detail events.
            populateOrdersList(realmDbHelper.getOrdersForCurrentSearch(), false)
        }
    }

    fun onEventMainThread(event: EditPOJobNameEvent) {
        // The progress dialog is hidden on success and on failure. An empty new name shows the
        // add-to-job prompt instead of a name.
        view.hideFloatingProgressDialog()
        if (event.isSuccess) {
            realmDbHelper.updateJobName(event.orderId, event.newJobName)
            if (event.newJobName.length > 0) event.orderSummaryViewHolder?.setJobName(event.newJobName) else event.orderSummaryViewHolder?.setAddToJob()
            view.notifyItemAtPosition(event.viewPosition)
        } else {
            event.orderSummaryViewHolder?.showUpdateError()
        }
    }

    fun onEventMainThread(event: POJobNamesListEventB2B) {
        // Names that arrive while paused are discarded. The stash is also kept until a later
        // non-empty list arrives.
        if (!shouldReceiveEvents) {
            return
        }
        if (event.isSuccess) {
            val poJobNamesList = event.poJobNamesList
            // A non-empty list replaces the shared list and replays any stashed dialog request. An
            // empty list is only logged and leaves the stash in place.
            if (null != poJobNamesList && !poJobNamesList.isEmpty()) {
                OrderUtilsB2B.poJobNamesList.clear()
                OrderUtilsB2B.poJobNamesList.addAll(poJobNamesList)
                if (null != tempShowPoJobsListDialogEvent) onEventMainThread(tempShowPoJobsListDialogEvent!!)
                tempShowPoJobsListDialogEvent = null
            } else if (null != poJobNamesList) {
                l.v(TAG, "No PO/ Job names defined")
            }
        } else if (event.showError) {
            view.showNetworkErrorDialog()
        }
    }

    fun onEventMainThread(event: ShowPoJobsListDialogEvent) {
        if (!shouldReceiveEvents) {
            return
        }
        // On a first tap with no names loaded, the names are requested and the event is stashed.
        // When the names arrive, this handler runs again with the same event and opens the dialog.
        if (OrderUtilsB2B.poJobNamesList.isNotEmpty()) {
            view.hideFloatingProgressDialog()
            view.launchPoJobDialog(event.orderId,
                    event.currentJobName,
                    event.editPOJobNameRequest,
                    event.orderSummaryViewHolder,
                    event.position)
        } else {
            makePOJobNamesListNetworkRequest()
            tempShowPoJobsListDialogEvent = event
        }
    }

    fun onEventMainThread(event: POJobAdminPreferencesEventB2B) {
        if (event.isSuccess) {
            // Both flags are stored in shared OrderUtilsB2B state rather than on this presenter.
            OrderUtilsB2B.isPoJobRequired = event.isJobNameRequired
            OrderUtilsB2B.useOnlyAdminPoJobs = event.useOnlyAdminCreatedPoJobs
        } else if (event.showError) {
            view.showNetworkErrorDialog()
        }
    }

    companion object {
        /**
         * This is a mutable shared value that every constructed presenter overwrites from app
         * config, so 5 holds only until the first construction.
         */
        var ORDER_REQUEST_PAGE_SIZE = 5
        val TAG = OrderSummaryPresenterB2B::class.java.simpleName
    }

    init {
        // Events are accepted from construction onward, before the first resume.
        shouldReceiveEvents = true
        ORDER_REQUEST_PAGE_SIZE = ApplicationConfig.getInstance().appConfigData.orderSummaryPageCount
    }
}
