/*
 * Shows a business customer's most recent orders as a home-screen card and hands every order
 * decision to a presenter, which calls back into this view through BaseOrderContractB2B.View.
 * onBindData caches the order list as a JSON string, collapses the card, and passes the parsed
 * list to presenter.onInitLogic. The presenter answers through setupRecyclerView and
 * populateOrdersAdapter, and those end in onDone. onDone either expands the card to WRAP_CONTENT
 * or hides it. The inner adapter holds no list of its own: item count, view types and items all
 * come from the presenter on each call. Visibility changes re-feed the cached JSON or trigger a
 * refresh.
 */
package com.garbetor.core.views.cards.b2borders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.CardAnalyticsInterface
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.CardActionHeaderView
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.home.activities.HomeActivity
import com.garbetor.user.Order.DataHelperB2BOrder
import com.garbetor.user.Order.FilterCriteriaB2B
import com.garbetor.user.Order.OrderUtils
import com.garbetor.user.Order.interfaces.INoOrdersViewHolderB2B
import com.garbetor.user.Order.interfaces.IOrderLoadMoreViewHolderB2B
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.Order.viewholders.BaseOrdersEmptyViewHolderB2B
import com.garbetor.user.Order.viewholders.BaseOrdersErrorViewHolderB2B
import com.garbetor.user.Order.viewholders.BaseOrdersLoadMoreViewHolderB2B
import com.garbetor.user.activities.AddReceiptActivityB2B
import com.garbetor.user.activities.FiltersActivityB2B
import com.garbetor.user.activities.OrderDetailsActivity
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.activities.StoreReceiptDetailsActivity
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.events.order.EditPOJobNameEvent
import com.garbetor.user.network.b2b.events.order.OrderDetailsEventB2B
import com.garbetor.user.network.b2b.events.order.OrderHistoryEventB2B
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest
import java.lang.reflect.Type
import java.util.Locale

/**
 * Shared state is the cached JSON in recentOrdersCardExtraData and the lazily created adapter.
 * Both survive rebinding, so the presenter can call populateOrdersAdapter several times without
 * recreating the RecyclerView wiring.
 */
class RecentOrdersCardB2B : CardBaseView<RecentOrdersCardExtraData>, BaseOrderContractB2B.View {
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Created lazily by either setupRecyclerView or populateOrdersAdapter, whichever runs first.
     * The other one reuses the same instance.
     */
    private var orderSummaryAdapterB2BOrder: RecentOrdersAdapterB2B? = null
    /**
     * Holds the orders as a JSON string, not parsed objects. It is re-parsed with Gson whenever
     * the card becomes visible. Clearing it on INVISIBLE forces a presenter refresh the next time
     * the card is shown.
     */
    private var recentOrdersCardExtraData: RecentOrdersCardExtraData? = null
    /**
     * Built at construction with this view and a new DataHelperB2BOrder, so every callback on the
     * contract comes back to this card instance.
     */
    val presenter: BaseOrderContractB2B.Presenter = RecentOrdersCardPresenterB2B(this, DataHelperB2BOrder())
    /**
     * Becomes true on the first setupRecyclerView call and is never reset. didSetupRecyclerView
     * exposes it so the presenter can tell whether wiring has already happened.
     */
    private var isRecyclerViewSetupDone = false

    override val cardLayoutId = R.layout.card_recent_orders_b2b
    override val cardIsTransparent = false
    override val stickToBorders = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns null when there is no host activity. A host that is not a HomeActivity makes the
     * cast throw instead.
     */
    override fun getAnalyticsLayer(): CardAnalyticsInterface? {
        return (getContextAsAbstractActivity() as HomeActivity?)?.getAnalyticsLayer() as CardAnalyticsInterface?
    }

    override fun onInit() {
        initViews()
    }

    /**
     * A disabled card is hidden immediately. An enabled card is first shrunk to a 1-pixel height
     * and then loaded, so nothing of it shows until onDone decides its final visibility.
     */
    override fun onBindData(cardData: RecentOrdersCardExtraData?) {
        if (!shouldEnableB2BCard()) {
            AppLogger.e(javaClass.simpleName, "Not enabling B2B Card")
            hideCard()
        } else {
            layoutParams = layoutParams.apply {
                // The card stays at this height until onDone(true) calls setCardVisibility(true),
                // which restores WRAP_CONTENT.
                height = 1
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // A null cardData does not erase previously cached orders, so a rebind without data
            // reuses the last list.
            cardData?.let { recentOrdersCardExtraData = it }
            initLogic()
        }
    }

    /**
     * Only the visible case resets the height. The 1-pixel height set in onBindData would
     * otherwise stay even after the base class shows the card.
     */
    override fun setCardVisibility(isVisible: Boolean) {
        if (isVisible) {
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        super.setCardVisibility(isVisible)
    }

    /**
     * Requires all three conditions together: the "RecentOrdersCardB2B" feature flag, a B2B or B2X
     * session, and a non-empty customerAccountId. Any one failing keeps the card hidden and skips
     * all wiring and loading.
     */
    override fun shouldEnableB2BCard(): Boolean {
        return Environment.isFeatureActive("RecentOrdersCardB2B") && (UserSession.getInstance().isB2BUser || UserSession.getInstance().isB2XUser) && UserSession.getInstance().customerAccountId.isNotEmpty()
    }

    /**
     * Runs once from onInit. If the gate fails at that moment, the header and add-receipt
     * listeners are never attached, even if the card is enabled later.
     */
    private fun initViews() {
        if (shouldEnableB2BCard()) {
            val cardActionHeaderView = findViewById<CardActionHeaderView>(R.id.cardActionHeaderView)
            cardActionHeaderView.actionButton?.setOnClickListener { presenter.onClickViewAllOrders() }

            findViewById<RelativeLayout>(R.id.addReceiptLayout).setOnClickListener { view ->
                presenter.onAddReceiptButtonClicked(view)
            }

            findViewById<Button>(R.id.addReceiptButton).setOnClickListener { view ->
                presenter.onAddReceiptButtonClicked(view)
            }
        }

    }

    /**
     * Does nothing when no JSON is cached. In that case the card keeps its 1-pixel height until a
     * later presenter callback reaches onDone.
     */
    private fun initLogic() {
        if (shouldEnableB2BCard()) {
            recentOrdersCardExtraData?.orderDetails?.let { orderDetailsJson ->
                val listType: Type = object : TypeToken<List<OrderDetailsVOB2B?>?>() {}.type
                // The TypeToken keeps the generic element type through erasure. Without it, Gson
                // would build a list of maps instead of OrderDetailsVOB2B objects.
                val orderDetailsList: List<OrderDetailsVOB2B> = Gson().fromJson<List<OrderDetailsVOB2B>>(orderDetailsJson, listType)
                presenter.onInitLogic(orderDetailsList)
            }

        } else {
            onDone(false)
        }
    }

    /**
     * This is the single place that settles the card's final state. True expands it via
     * setCardVisibility, false hides it entirely.
     */
    override fun onDone(isSuccess: Boolean) {
        if (isSuccess) {
            setCardVisibility(true)
        } else {
            hideCard()
        }
    }

    /**
     * These three overloads forward order-history, order-details and PO/job-name events unchanged
     * to the presenter, which decides how the list changes.
     */
    fun onEventMainThread(e: OrderHistoryEventB2B) {
        presenter.onOrderHistoryEventB2B(e)
    }

    fun onEventMainThread(e: OrderDetailsEventB2B) {
        presenter.onOrderDetailsEventB2B(e)
    }

    fun onEventMainThread(e: EditPOJobNameEvent) {
        presenter.onEditPOJobNameEvent(e)
    }

    override fun getCardUniqueName(): String {
        return "recentordersb2b"
    }

    /**
     * Replaces the layout manager on every call but keeps an existing adapter, so its isErrorState
     * and any pending data survive a second setup.
     */
    override fun setupRecyclerView() {
        isRecyclerViewSetupDone = true
        // Starts in the non-error state when this path creates the adapter first.
        // populateOrdersAdapter later sets the real flag.
        if (orderSummaryAdapterB2BOrder == null) {
            orderSummaryAdapterB2BOrder = RecentOrdersAdapterB2B(false)
        }

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recentOrdersB2BRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recentOrdersB2BRecyclerView).adapter = orderSummaryAdapterB2BOrder
        findViewById<RecyclerView>(R.id.recentOrdersB2BRecyclerView).isNestedScrollingEnabled = true
        (findViewById<RecyclerView>(R.id.recentOrdersB2BRecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The intent carries only the order number, the fixed "B2B" type, "homepage" as the previous
     * page, and the two receipt requests, which may be null. Request code 1001 is what the host
     * activity's onActivityResult sees. A host that is not an AbstractActivity makes the cast
     * throw.
     */
    override fun launchOrderDetails(orderNumber: String, orderId: String, itemPosition: Int, encryptedReceiptRequest: String?, encryptedBigReceiptRequest: String?) {
        val orderDetailsIntent = Intent(this.context, OrderDetailsActivity::class.java)
        orderDetailsIntent.putExtra("ORDER_NUMBER", orderNumber)
        orderDetailsIntent.putExtra("ORDER_TYPE", "B2B")
        orderDetailsIntent.putExtra("PREVIOUS_PAGE", "homepage")
        orderDetailsIntent.putExtra("ENCRYPTED_RECEIPT_REQUEST", encryptedReceiptRequest)
        orderDetailsIntent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", encryptedBigReceiptRequest)
        (this.context as AbstractActivity).startActivityForResult(orderDetailsIntent, 1001)
    }

    /**
     * The filter criteria travel as a Serializable in a Bundle, and the result comes back to the
     * host activity under request code 700.
     */
    override fun launchFiltersActivity(filterCriteriaB2B: FilterCriteriaB2B) {
        val filtersIntent = Intent(this.context, FiltersActivityB2B::class.java)
        val bundle = Bundle()
        bundle.putSerializable("FILTER_CRITERIA_B2B", filterCriteriaB2B)
        filtersIntent.putExtras(bundle)
        (this.context as AbstractActivity).startActivityForResult(filtersIntent, 700)
    }


    /**
     * Builds a store-receipt intent from the sales date, receipt number and order number, and
     * launches it for result with request code 1002.
     */
    override fun launchReceiptDetails(orderNumber: String, inStoreReceiptNumber: String, orderId: String, itemPosition: Int, salesDate: String, encryptedReceiptRequest: String?, encryptedBigReceiptRequest: String?) {
        val receiptDetailsIntent = Intent(this.context, StoreReceiptDetailsActivity::class.java)
        receiptDetailsIntent.putExtra("SALES_DATE", salesDate)
        receiptDetailsIntent.putExtra("ERECEIPT", inStoreReceiptNumber)
        receiptDetailsIntent.putExtra("ORDER_NUMBER", orderNumber)
        receiptDetailsIntent.putExtra("ORDER_TYPE", "B2B")
        receiptDetailsIntent.putExtra("ENCRYPTED_RECEIPT_REQUEST", encryptedReceiptRequest)
        receiptDetailsIntent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", encryptedBigReceiptRequest)
        (this.context as AbstractActivity).startActivityForResult(receiptDetailsIntent, 1002)
    }

    override fun getReadyForPickupString(): String {
        return context.getString(R.string.ready_for_pickup)
    }

    override fun getOnItsWayToString(): String {
        return context.getString(R.string.on_its_way_to)
    }

    override fun getReadyString(): String {
        return context.getString(R.string.status_ready)
    }

    override fun getCompleteString(): String {
        return context.getString(R.string.complete)
    }

    /**
     * The status string is inserted as the format argument of the multistore resource.
     */
    override fun getOrderStatusAtMultipleStores(status: String): String {
        return context.getString(R.string.order_status_at_multistore, status)
    }

    override fun getOrderStatusAtStoreNameNumber(
        status: String,
        storeName: String,
        storeNumber: String,
    ): String {
        // The three arguments fill the resource's placeholders in the order status, store name,
        // store number.
        return context.getString(R.string.order_status_at_storename_storenumber, status, storeName, storeNumber)
    }

    override fun getItemsString(): String {
        return context.getString(R.string.items)
    }

    override fun getItemString(): String {
        return context.getString(R.string.item)
    }

    /**
     * These four getters lowercase their text using the device's default locale, so the result
     * follows the user's language rules.
     */
    override fun getCancelString(): String {
        return context.getString(R.string.cancel).lowercase(Locale.getDefault())
    }

    override fun getCancelledString(): String {
        return context.getString(R.string.cancelled).lowercase(Locale.getDefault())
    }

    override fun getReturnString(): String {
        return context.getString(R.string.return_status).lowercase(Locale.getDefault())
    }

    override fun getReturnedString(): String {
        return context.getString(R.string.returned).lowercase(Locale.getDefault())
    }

    override fun getPurchasedString(): String {
        return context.getString(R.string.purchased)
    }

    override fun showFloatingProgressDialog() {
        (this.context as AbstractActivity).showProgressDialog()
    }

    override fun hideFloatingProgressDialog() {
        (this.context as AbstractActivity).hideProgressDialog()
    }

    override fun launchPoJobDialog(
        orderId: String,
        currentJobName: String,
        editPOJobNameRequest: EditPOJobNameRequest,
        orderSummaryViewHolder: IOrderViewHolderB2B?,
        position: Int,
    ) {
    }

    override fun dismissPoJobDialog() {
    }

    override fun getHashcode(): Int {
        return this.hashCode()
    }

    override fun showNetworkErrorDialog() {
    }

    override fun showOrdersRecyclerView() {
    }

    /**
     * Rebinds just one row. Because change animations are turned off in setupRecyclerView, the row
     * updates in place without a crossfade.
     */
    override fun notifyItemAtPosition(position: Int) {
        orderSummaryAdapterB2BOrder?.notifyItemChanged(position)
    }

    override fun hideOrdersRecyclerView() {
    }

    override fun showErrorDisplayingOrders() {
    }
    override fun notifyDataSetChanged() {
        orderSummaryAdapterB2BOrder?.notifyDataSetChanged()
    }

    override fun showUnableToLoadPageSnackbar() {
    }

    /**
     * The passed list is used only to decide visibility. The adapter itself reads its rows through
     * the presenter.
     */
    override fun populateOrdersAdapter(
        ordersList: MutableList<OrderDetailsVOB2B>,
        isErrorState: Boolean,
    ) {
        if (orderSummaryAdapterB2BOrder == null) {
            orderSummaryAdapterB2BOrder = RecentOrdersAdapterB2B(isErrorState)
            findViewById<RecyclerView>(R.id.recentOrdersB2BRecyclerView).adapter = orderSummaryAdapterB2BOrder
        } else {
            // An existing adapter is switched in place, so its item count and view types are
            // recomputed with the new error flag.
            orderSummaryAdapterB2BOrder?.isErrorState = isErrorState
            orderSummaryAdapterB2BOrder?.notifyDataSetChanged()
        }

        // For example, an error flag or zero orders both call onDone(false) and hide the card.
        // Three orders with no error call onDone(true), which expands it to WRAP_CONTENT.
        if (isErrorState || ordersList.size == 0) {
            onDone(false)
        } else {
            onDone(true)
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }
    override fun showProgressSwipeToRefresh() {
    }

    override fun hideProgressSwipeToRefresh() {
    }


    /**
     * This is an inner class, so it can reach the card's presenter and context. isErrorState is
     * passed to the presenter on every count and view-type query.
     */
    inner class RecentOrdersAdapterB2B(var isErrorState: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 is the empty-history row, 1 is an order row and 3 is the error row. Any
            // other value returned by the presenter, such as 2, inflates the load-more row.
            return when (viewType) {
                0 -> {
                    val noOrdersView = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_orders_no_history_b2b, parent, false)
                    BaseOrdersEmptyViewHolderB2B(noOrdersView, presenter, context)
                }
                1 -> {
                    val recentOrderViewHolderB2B = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_orders_b2b, parent, false)
                    RecentOrdersViewHolderB2B(recentOrderViewHolderB2B, presenter, context)
                }
                3 -> {
                    val errorInflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_orders_error_b2b, parent, false)
                    BaseOrdersErrorViewHolderB2B(errorInflatedView, presenter)
                }
                else -> {
                    val loadMoreItemView = LayoutInflater.from(parent.context).inflate(R.layout.order_summary_loadmore_b2b, parent, false)
                    BaseOrdersLoadMoreViewHolderB2B(loadMoreItemView)
                }
            }
        }

        /**
         * Both the view type and the count are recomputed from the presenter on every call, so
         * changing isErrorState and then notifying is enough to rebuild the list.
         */
        override fun getItemViewType(position: Int): Int {
            return presenter.getOrderSummaryItemViewType(position, isErrorState)
        }

        override fun getItemCount(): Int {
            return presenter.getOrderSummaryItemCount(isErrorState)
        }

        /**
         * Order rows get their data from getOrderInPosition before the presenter binds the rest.
         * Error holders have no branch here and receive only the presenter passed at creation.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is RecentOrdersViewHolderB2B -> {
                    val orderSummaryVO: OrderDetailsVOB2B? = presenter.getOrderInPosition(position)
                    holder.setData(orderSummaryVO)
                    presenter.onBindOrderSummaryAtPosition(holder as IOrderViewHolderB2B, position)
                }
                is BaseOrdersLoadMoreViewHolderB2B -> {
                    presenter.onBindLoadMoreAtPosition(holder as IOrderLoadMoreViewHolderB2B, position)
                }
                is BaseOrdersEmptyViewHolderB2B -> {

                    presenter.onBindEmptyOrders(holder as INoOrdersViewHolderB2B)
                }
            }
        }
    }

    /**
     * This uses a plain startActivity, so no result comes back for receipts added by keyboard.
     */
    override fun launchAddReceiptByKeyboardActivity() {
        val addReceiptIntent = Intent(context, AddReceiptActivityB2B::class.java)
        addReceiptIntent.putExtra("ADD_RECEIPT_BY_METHOD", "Keyboard")
        (context as AbstractActivity).startActivity(addReceiptIntent)
    }

    /**
     * The holder argument is not consulted. The add-card page is opened from the host
     * AbstractActivity with the fixed arguments shown.
     */
    override fun launchAddCard(holder: INoOrdersViewHolderB2B) {
        OrderUtils.startAddCreditCardPage(context as AbstractActivity, true, null, null, false)
    }

    /**
     * Unlike the other launchers, this one calls startActivity on the context directly, with no
     * cast to AbstractActivity.
     */
    override fun viewAllOrders() {
        val viewAllOrdersIntent = Intent(context, OrderSummaryActivityB2B::class.java)

        context.startActivity(viewAllOrdersIntent)
    }

    override fun didSetupRecyclerView(): Boolean {
        return isRecyclerViewSetupDone
    }


    override fun isNetworkConnectedOrConnecting(): Boolean {
        return true
    }

    /**
     * On VISIBLE, cached JSON is parsed and sent to the presenter again. With no cache,
     * refreshScreen runs only if no order-history call is already in progress, which avoids
     * duplicate requests. GONE changes nothing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            VISIBLE -> {
                if (shouldEnableB2BCard()) {
                    recentOrdersCardExtraData?.orderDetails?.let { orderDetailsJson ->
                        val listType: Type = object : TypeToken<List<OrderDetailsVOB2B?>?>() {}.type
                        val orderDetailsList = Gson().fromJson<List<OrderDetailsVOB2B>>(orderDetailsJson, listType)
                        presenter.onInitLogic(orderDetailsList)
                    } ?: run {
                        // No cached orders: reload unless a request is already running
                        if (!presenter.isOrderHistoryCallInProgress) {
                            presenter.refreshScreen()
                        }
                    }
                }
            }
            INVISIBLE -> {
                // Dropping the cache means the next VISIBLE pass asks the presenter to refresh
                // rather than reusing stale orders.
                recentOrdersCardExtraData = null
            }
        }

    }

    /**
     * Stores the presenter's latest list as JSON, so the next VISIBLE pass hands it straight to
     * onInitLogic instead of calling refreshScreen.
     */
    override fun updateCardExtraData(ordersList: List<OrderDetailsVOB2B>) {
        recentOrdersCardExtraData = RecentOrdersCardExtraData(Gson().toJson(ordersList))
    }
}
