/*
 * The activity is the presenter's view. It builds the presenter in onCreate, forwards each
 * lifecycle step to it and supplies the status strings, while the presenter holds the orders and
 * tells the list what to show. The adapter keeps no rows of its own: its count, view types and
 * bound data all come from the presenter, and only the error flag is stored here. Search and
 * filters reach the presenter in one of two ways. Without the redesign they come from the old
 * search box, with this activity as its listener, and from the filters screen's result. With the
 * redesign on they come from the shared filter view model's LiveData. Order details, receipts,
 * filters, add card and add receipt are opened from here at the presenter's request.
 */
package com.garbetor.user.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.OrderSummaryAnalyticsLayer
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.user.Order.FilterCriteriaB2B
import com.garbetor.user.Order.OrderUtils
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.RealmDbHelperB2BOrder
import com.garbetor.user.Order.interfaces.INoOrdersViewHolderB2B
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterViewModel
import com.garbetor.user.Order.searchboxview.SearchBoxViewListener
import com.garbetor.user.Order.viewholders.BaseOrdersEmptyViewHolderB2B
import com.garbetor.user.Order.viewholders.BaseOrdersErrorViewHolderB2B
import com.garbetor.user.Order.viewholders.BaseOrdersLoadMoreViewHolderB2B
import com.garbetor.user.Order.viewholders.OrderSummaryViewHolderB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest
import com.garbetor.user.presenters.orderB2B.OrderSummaryPresenterB2B
import kotlinx.android.synthetic.main.activity_order_summary_b2b.*
import java.util.Locale

/**
 * A business account's purchase history: its online orders and store receipts a page at a time, each with its lines,
 * status and PO/job name, through [OrderSummaryPresenterB2B]. Opened from the orders list, the cards and accounts screen
 * ("MANAGE_CARD_VIEW_PURCHASES_MODE" with a search) and the home cards. Searched and filtered with the search box, or,
 * with the configuration's "EnablePROFiltersRedesignForOrders", the filter pills and the search, sort and filter sheet.
 */
class OrderSummaryActivityB2B : AbstractActivity(), BaseOrderContractB2B.View, SearchBoxViewListener {

    /** What an order card's progress bar shows. */
    data class OrderProgress(
        val orderType: OrderFulfillmentType?,
        val orderStatus: OrderStatusType?,
        val detailsVO: OrderDetailsVO?,
        val showViews: Boolean,
        val mainCardStatus: Boolean,
        val sthcardStatus: Boolean
    )

    private lateinit var presenter: OrderSummaryPresenterB2B
    /**
     * Created on the first populateOrdersAdapter call and kept after.
     */
    private var adapter: OrdersAdapterB2B? = null
    /**
     * Kept so dismissPoJobDialog can close it.
     */
    private var poJobDialog: AlertDialog? = null
    /**
     * Set only with the redesign on; prePopulateSearchBox picks its path by it.
     */
    private var filterViewModel: PurchaseHistoryFilterViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_summary_b2b)
        updateToolbarTitle(getString(R.string.orders_b2b_title))
        ordersRecyclerViewB2B.layoutManager = LinearLayoutManager(this)
        // The listener reads presenter only on a pull, after it is assigned below.
        swipeRefreshLayoutB2B.setOnRefreshListener { presenter.onSwipeRefresh() }
        // Built before the filter observers and the extras below, all of which call it.
        presenter = OrderSummaryPresenterB2B(this, RealmDbHelperB2BOrder(), OrderSummaryAnalyticsLayer(AnalyticsBaseLayer()))
        presenter.onActivityCreated()
        if (Environment.isFeatureActive("EnablePROFiltersRedesignForOrders")) {
            searchBoxView.visibility = View.GONE
            refinementsView.visibility = View.VISIBLE
            filterBottomSheetFragment.visibility = View.VISIBLE
            // Scoped to this activity, so the sheet and the pills share one view model.
            val viewModel = ViewModelProvider(this).get(PurchaseHistoryFilterViewModel::class.java)
            filterBottomSheetFragment.init(viewModel)
            refinementsView.init(viewModel)
            // the sheet's criteria as they change (the first, the default, is the one the list starts with)
            var changed = false
            // changed lives in the lambda's closure: the first delivery only flips it to true, and
            // every later one refilters.
            viewModel.getFilterCriteriaLD().observe(this, Observer { if (changed) presenter.onFilterChanged(it) else changed = true })
            viewModel.getSearchCriteriaLD().observe(this, Observer {
                // Null criteria end the search; any other value searches by its API type and text.
                if (it == null) presenter.onSearchCanceled() else presenter.onSearchInitiated(it.searchByTypeForApi, it.searchString)
            })
            filterViewModel = viewModel
        } else {
            searchBoxView.searchBoxViewListener = this
        }
        // opened again by the add receipt screen once a receipt was added
        presenter.processExtraDataFromAddReceipt(intent.getBooleanExtra("IS_LAUNCH_FROM_ADD_RECEIPT_SUCCESS", false),
            intent.getBooleanExtra("IS_LAUNCH_FROM_ADD_RECEIPT_SCAN", false))
        if (intent.getBooleanExtra("MANAGE_CARD_VIEW_PURCHASES_MODE", false)) {
            // Missing search extras are sent as empty strings.
            presenter.processExtraDataFromManageCard(intent.getStringExtra("ORDER_SEARCH_BY_TYPE") ?: "",
                intent.getStringExtra("ORDER_SEARCH_BY_TYPE_FOR_API") ?: "", intent.getStringExtra("ORDER_SEARCH_CRITERIA") ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onActivityResumed()
    }

    override fun onPause() {
        presenter.onActivityPaused()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onActivityDestroyed()
        super.onDestroy()
    }

    override fun getHashcode(): Int = hashCode()

    override fun isNetworkConnectedOrConnecting(): Boolean = DeviceUtils.isNetworkConnectedOrConnecting(this)

    override fun getItemsString(): String = getString(R.string.items)
    override fun getPurchasedString(): String = getString(R.string.purchased)
    /**
     * These four strings are lowercased in the device's locale; the others are used as written.
     */
    override fun getCancelString(): String = getString(R.string.cancel).lowercase(Locale.getDefault())
    override fun getCancelledString(): String = getString(R.string.cancelled).lowercase(Locale.getDefault())
    override fun getReturnString(): String = getString(R.string.return_status).lowercase(Locale.getDefault())
    override fun getReturnedString(): String = getString(R.string.returned).lowercase(Locale.getDefault())
    override fun getReadyForPickupString(): String = getString(R.string.ready_for_pickup)
    override fun getOnItsWayToString(): String = getString(R.string.on_its_way_to)
    override fun getReadyString(): String = getString(R.string.status_ready)
    override fun getCompleteString(): String = getString(R.string.complete)
    override fun getOrderStatusAtMultipleStores(status: String): String = getString(R.string.order_status_at_multistore, status)
    /**
     * Fills in status, store name and store number, in that order.
     */
    override fun getOrderStatusAtStoreNameNumber(status: String, storeName: String, storeNumber: String): String =
        getString(R.string.order_status_at_storename_storenumber, status, storeName, storeNumber)

    override fun showFloatingProgressDialog() = showProgressDialog()
    override fun hideFloatingProgressDialog() = hideProgressDialog()

    override fun showOrdersRecyclerView() {
        ordersRecyclerViewB2B.visibility = View.VISIBLE
    }

    override fun hideOrdersRecyclerView() {
        ordersRecyclerViewB2B.visibility = View.GONE
    }

    /**
     * Only ends the progress dialog.
     */
    override fun showEntireView() {
        hideProgressDialog()
    }

    /**
     * The adapter reads its rows from the presenter, so an update only needs the new error flag
     * and a full refresh. The first call creates and attaches the adapter instead.
     */
    override fun populateOrdersAdapter(ordersList: List<OrderDetailsVOB2B>, isErrorState: Boolean) {
        if (adapter == null) {
            adapter = OrdersAdapterB2B(isErrorState)
            ordersRecyclerViewB2B.adapter = adapter
        } else {
            adapter?.isErrorState = isErrorState
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Redraws one row after the presenter changed it.
     */
    override fun notifyItemAtPosition(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    override fun showErrorDisplayingOrders() {
        Toast.makeText(this, R.string.orders_b2b_error_displaying, Toast.LENGTH_LONG).show()
    }

    override fun showUnableToLoadPageSnackbar() {
        Toast.makeText(this, R.string.orders_b2b_error_displaying, Toast.LENGTH_LONG).show()
    }

    override fun hideProgressSwipeToRefresh() {
        swipeRefreshLayoutB2B.isRefreshing = false
    }

    override fun launchOrderDetails(orderNumber: String, orderId: String, itemPosition: Int, encryptedReceiptRequest: String?, encryptedBigReceiptRequest: String?) {
        // Opens the details as a B2B order and passes the encrypted receipt requests on as given,
        // null included.
        val orderDetailsIntent = Intent(this, OrderDetailsActivity::class.java)
        orderDetailsIntent.putExtra("ORDER_NUMBER", orderNumber)
        orderDetailsIntent.putExtra("ORDER_ID", orderId)
        orderDetailsIntent.putExtra("ORDER_TYPE", "B2B")
        orderDetailsIntent.putExtra("ENCRYPTED_RECEIPT_REQUEST", encryptedReceiptRequest)
        orderDetailsIntent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", encryptedBigReceiptRequest)
        startActivityForResult(orderDetailsIntent, 1001)
    }

    override fun launchReceiptDetails(orderNumber: String, inStoreReceiptNumber: String, orderId: String, itemPosition: Int, salesDate: String, encryptedReceiptRequest: String?, encryptedBigReceiptRequest: String?) {
        val receiptDetailsIntent = Intent(this, StoreReceiptDetailsActivity::class.java)
        receiptDetailsIntent.putExtra("SALES_DATE", salesDate)
        receiptDetailsIntent.putExtra("ERECEIPT", inStoreReceiptNumber)
        receiptDetailsIntent.putExtra("ORDER_NUMBER", orderNumber)
        receiptDetailsIntent.putExtra("ORDER_TYPE", "B2B")
        receiptDetailsIntent.putExtra("ENCRYPTED_RECEIPT_REQUEST", encryptedReceiptRequest)
        receiptDetailsIntent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", encryptedBigReceiptRequest)
        startActivityForResult(receiptDetailsIntent, 1002)
    }

    override fun launchFiltersActivity(filterCriteriaB2B: FilterCriteriaB2B) {
        // Started by class name, so this file holds no direct reference to the filters class.
        val filtersIntent = Intent().setClassName(this, "com.garbetor.user.activities.FiltersActivityB2B")
        filtersIntent.putExtra("FILTER_CRITERIA_B2B", filterCriteriaB2B)
        startActivityForResult(filtersIntent, 700)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Read before the request code is checked; a missing extra, or one of another type, gives
        // null.
        val filterCriteria = data?.extras?.get("FILTER_CRITERIA_B2B") as? FilterCriteriaB2B
        // Only an OK from the filters screen that carries criteria refilters; a cancel keeps the
        // current filter.
        if (requestCode == 700 && resultCode == RESULT_OK && filterCriteria != null) {
            presenter.onFilterChanged(filterCriteria)
        }
    }

    override fun launchAddCard(holder: INoOrdersViewHolderB2B) {
        OrderUtils.startAddCreditCardPage(this, true, null, null, false)
    }

    override fun launchAddReceiptByScanActivity() {
        // The method extra makes the add receipt screen report a scan when it reopens this list.
        startActivity(Intent(this, AddReceiptActivityB2B::class.java).putExtra("ADD_RECEIPT_BY_METHOD", "Scan"))
    }

    override fun launchAddReceiptByKeyboardActivity() {
        startActivity(Intent(this, AddReceiptActivityB2B::class.java).putExtra("ADD_RECEIPT_BY_METHOD", "Keyboard"))
    }

    override fun showAddReceiptSuccessDialog(isLaunchFromAddReceiptScan: Boolean) {
        showInfoDialog(getString(R.string.orders_b2b_title), getString(R.string.orders_b2b_receipt_added))
    }

    override fun prePopulateSearchBox(searchByType: String, searchByTypeForApi: String, searchCriteria: String) {
        // With the redesign on, the search goes to the view model. Otherwise the old box shows it
        // and the presenter searches at once.
        if (filterViewModel != null) {
            filterViewModel?.onSearchCiriteriaEntered(searchByType, searchByTypeForApi, searchCriteria)
        } else {
            searchBoxView.showCurrentSearchDetails(searchByType, searchCriteria)
            presenter.onSearchInitiated(searchByTypeForApi, searchCriteria)
        }
    }

    /**
     * Callbacks from the old search box, forwarded to the presenter.
     */
    override fun onCancelSearch() = presenter.onSearchCanceled()

    override fun onSearchInitiated(searchCriteria: PurchaseHistoryFilterRepository.SearchCriteria) =
        presenter.onSearchInitiated(searchCriteria.searchByTypeForApi, searchCriteria.searchString)

    override fun onFilterButtonClicked() = presenter.onFiltersClick()

    /** The administrator's PO/job names to pick one of for the order. */
    override fun launchPoJobDialog(orderId: String, currentJobName: String, editPOJobNameRequest: EditPOJobNameRequest, orderSummaryViewHolder: IOrderViewHolderB2B?, position: Int) {
        // Null names show as empty items. The picked index maps back into the same array.
        val names = OrderUtilsB2B.getPOJobNames().map { it.name ?: "" }.toTypedArray()
        poJobDialog = AlertDialog.Builder(this).setItems(names) { _, which ->
            showProgressDialog(getString(R.string.text_progress_updating))
            // The chosen name is written into the caller's request before it is sent, along with
            // the row and position to update.
            editPOJobNameRequest.newPOJobName = names[which]
            OrderUtilsB2B.editPOJobName(editPOJobNameRequest, orderSummaryViewHolder, orderId, position)
        }.show()
    }

    override fun dismissPoJobDialog() {
        poJobDialog?.dismiss()
    }

    /**
     * Holds only the error flag; every count, type and row comes from the presenter.
     */
    inner class OrdersAdapterB2B(var isErrorState: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // View types come from the presenter: 0 is the no-history row, 1 an order, 3 the error
            // row, and any other value the load-more row.
            return when (viewType) {
                0 -> BaseOrdersEmptyViewHolderB2B(inflater.inflate(R.layout.item_order_summary_no_history_b2b, parent, false), presenter, this@OrderSummaryActivityB2B)
                1 -> OrderSummaryViewHolderB2B(inflater.inflate(R.layout.item_order_summary_b2b, parent, false), presenter, this@OrderSummaryActivityB2B)
                3 -> BaseOrdersErrorViewHolderB2B(inflater.inflate(R.layout.item_order_summary_error_b2b, parent, false), presenter)
                else -> BaseOrdersLoadMoreViewHolderB2B(inflater.inflate(R.layout.order_summary_loadmore_b2b, parent, false))
            }
        }

        override fun getItemViewType(position: Int): Int = presenter.getOrderSummaryItemViewType(position, isErrorState)

        override fun getItemCount(): Int = presenter.getOrderSummaryItemCount(isErrorState)

        /**
         * The error row needs no binding.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is OrderSummaryViewHolderB2B -> {
                    // The order is set on the holder before the presenter binds it.
                    holder.data = presenter.getOrderInPosition(position)
                    presenter.onBindOrderSummaryAtPosition(holder, position)
                }
                is BaseOrdersLoadMoreViewHolderB2B -> presenter.onBindLoadMoreAtPosition(holder, position)
                is BaseOrdersEmptyViewHolderB2B -> presenter.onBindEmptyOrders(holder)
            }
        }
    }
}
