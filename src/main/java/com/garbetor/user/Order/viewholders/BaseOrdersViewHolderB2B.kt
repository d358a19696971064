/*
 * Binds one B2B order card inside a RecyclerView, acting as the view side of IOrderViewHolderB2B:
 * each method looks up a child of itemView by id and sets its text, colour, visibility or adapter,
 * keeping no view references between calls. The order being shown lives in the mutable data field,
 * and only the job-name code reads it. initJobNameView turns that order into an
 * EditPOJobNameRequest and hands it, along with a getter for the current job name, to the
 * JobNameView. The thumbnail strip gets its own adapter, which receives the same presenter.
 */
package com.garbetor.user.Order.viewholders

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.user.Order.JobNameView
import com.garbetor.user.Order.OrderStatusProgressBar
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.adapters.BaseOrdersLineItemAdapterB2B
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest


open class BaseOrdersViewHolderB2B(itemView: View, presenter: BaseOrderContractB2B.Presenter, context: Context) :
    RecyclerView.ViewHolder(itemView), IOrderViewHolderB2B {
    /**
     * Assigned in the init block at the bottom, since the constructor parameter is not declared as
     * a property.
     */
    val presenter: BaseOrderContractB2B.Presenter
    val context: Context
    /**
     * Null until a caller assigns it; getCurrentJobName and initJobNameView treat a null order as
     * empty strings and null request fields.
     */
    var data: OrderDetailsVOB2B? = null

    /**
     * Falls back to "" when either the order or its job name is null. It is passed below as a
     * function reference, so it reads data when JobNameView calls it, not when the action is
     * wired.
     */
    protected fun getCurrentJobName(): String = if (data?.pOJobName != null) {
        data!!.pOJobName!!
    } else ""

    /**
     * Call this after data is set, because the request is built once from the fields as they are
     * at that moment. Later changes to data reach JobNameView only through getCurrentJobName.
     */
    override fun initJobNameView() {
        val storeNumber = data?.storeNumber ?: null
        // Only online orders carry an account number, taken from orderNumber; a store receipt or a
        // null order sends "".
        val accountNumber = if (data != null && data!!.isOnlineOrder) data!!.orderNumber else ""
        val customerAccountNumber = data?.customerAccountId ?: null
        val originalSalesDate = data?.orderOriginalSalesDate ?: null
        val poID = ""
        val registerNumber = data?.registerNumber ?: null
        val transactionNumber = data?.transactionId ?: null
        val purchaserId = data?.purchaserId ?: null
        val request = EditPOJobNameRequest(
            storeNumber, accountNumber, customerAccountNumber, originalSalesDate, poID,
            registerNumber, transactionNumber, purchaserId
        )
        // The save action and the list dialog both get the same orderId (or "" when it is null)
        // and the same request. layoutPosition is copied as an Int now, so it keeps this value
        // even if the row moves later.
        itemView.findViewById<JobNameView>(R.id.jobNameView)
            .initJobNameSaveAction(
                if (data?.orderId != null) data!!.orderId!! else "",
                ::getCurrentJobName,
                request,
                this,
                layoutPosition)
        itemView.findViewById<JobNameView>(R.id.jobNameView).initCancelAction()
        itemView.findViewById<JobNameView>(R.id.jobNameView)
            .initShowJobNameEditAction(::getCurrentJobName)
        itemView.findViewById<JobNameView>(R.id.jobNameView)
            .initPoJobNameListDialog(if (data?.orderId != null) data!!.orderId!! else "", ::getCurrentJobName, request, this, layoutPosition)
    }

    override fun setJobName(jobName: String) {
        itemView.findViewById<JobNameView>(R.id.jobNameView).setJobName(jobName)
    }

    override fun setAddToJob() {
        itemView.findViewById<JobNameView>(R.id.jobNameView).setAddToJob()
    }

    override fun showUpdateError() {
        itemView.findViewById<JobNameView>(R.id.jobNameView).showJobNameEditError()
    }

    override fun hideReceiptStatusBar() {
        itemView.findViewById<View>(R.id.receipt_status_divider).visibility = View.GONE
    }

    override fun showReceiptStatusBar() {
        itemView.findViewById<View>(R.id.receipt_status_divider).visibility = View.VISIBLE
    }

    /**
     * Shows the bar before forwarding the six orderProgress fields, so a bar hidden by
     * hideOrderStatusBar reappears when its status is set.
     */
    override fun showOrderStatusBar(orderProgress: OrderSummaryActivityB2B.OrderProgress) {
        itemView.findViewById<OrderStatusProgressBar>(R.id.order_progress).visibility = View.VISIBLE
        itemView.findViewById<OrderStatusProgressBar>(R.id.order_progress)
            .setProgressStatus(
                orderProgress.orderType, orderProgress.orderStatus,
                orderProgress.detailsVO,
                orderProgress.showViews, orderProgress.mainCardStatus, orderProgress.sthcardStatus
            )
    }

    override fun hideOrderStatusBar() {
        itemView.findViewById<OrderStatusProgressBar>(R.id.order_progress).visibility = View.GONE
    }

    override fun setItemsPurchased(itemsPurchasedSubTitle: SpannableString) {
        itemView.findViewById<TextView>(R.id.order_items_purchased)
            .text = itemsPurchasedSubTitle
    }

    /**
     * Each call makes a new adapter and a non-reversed horizontal LinearLayoutManager, replacing
     * whatever the strip showed before. The card position is passed on so that taps on thumbnails
     * can report which card they belong to.
     */
    override fun setLineItemList(
        order: OrderDetailsVOB2B, sortedlineItemList: List<LineItemB2B>,
        positionOfOrderSummaryCard: Int
    ) {
        itemView.findViewById<RecyclerView>(R.id.order_item_images).visibility = View.VISIBLE
        itemView.findViewById<RecyclerView>(R.id.order_item_images)
            .adapter = BaseOrdersLineItemAdapterB2B(order, sortedlineItemList, positionOfOrderSummaryCard, presenter)
        itemView.findViewById<RecyclerView>(R.id.order_item_images).layoutManager = LinearLayoutManager(
            itemView.context,
            RecyclerView.HORIZONTAL, false
        )
    }

    override fun setOrderStatusColorGreen() {
        itemView.findViewById<TextView>(R.id.order_status).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.Alert_Green
            )
        )
    }

    override fun setOrderStatusColorBlack() {
        itemView.findViewById<TextView>(R.id.order_status).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.Black
            )
        )
    }

    override fun showOrderDetailError() {
        itemView.findViewById<TextView>(R.id.tv_error_order_details).visibility = View.VISIBLE
    }

    override fun hideOrderDetailError() {
        itemView.findViewById<TextView>(R.id.tv_error_order_details).visibility = View.GONE
    }

    /**
     * Only formats the string resource with orderNumber as its argument; no view changes.
     */
    override fun getOnlineOrderTitle(orderNumber: String): String {
        return context.getString(R.string.online_orders_title, orderNumber)
    }

    override fun getStoreReceiptTitle(orderNumber: String): String {
        return context.getString(R.string.store_receipt_title, orderNumber)
    }

    /**
     * Writes into the same order_status TextView as setOrderStatus, so whichever of the two runs
     * last decides the text. The int store number is turned into a string before formatting.
     */
    override fun setStoreReceiptNameAndNumber(storeName: String, storeNumber: Int) {
        itemView.findViewById<TextView>(R.id.order_status)
            .text = context.getString(
            R.string.completed_at_store_title,
            storeName, storeNumber.toString()
        )
    }

    override fun setOrderNumber(orderNumber: String) {
        itemView.findViewById<TextView>(R.id.order_number).text = orderNumber
    }

    override fun setOrderPrice(price: String) {
        itemView.findViewById<TextView>(R.id.order_price).text = price
    }

    override fun showOrderDate() {
        itemView.findViewById<TextView>(R.id.order_date).visibility = View.VISIBLE
    }

    override fun hideOrderDate() {
        itemView.findViewById<TextView>(R.id.order_date).visibility = View.GONE
    }

    override fun setOrderDate(orderDate: String) {
        itemView.findViewById<TextView>(R.id.order_date).text = orderDate
    }

    override fun setOrderStatus(status: String) {
        itemView.findViewById<TextView>(R.id.order_status).text = status
    }

    override fun showOrderStatus() {
        itemView.findViewById<TextView>(R.id.order_status).visibility = View.VISIBLE
    }

    override fun hideOrderStatus() {
        itemView.findViewById<TextView>(R.id.order_status).visibility = View.GONE
    }

    override fun showJobLayout() {
        itemView.findViewById<JobNameView>(R.id.jobNameView).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.divider_jobname).visibility = View.VISIBLE
    }

    override fun hideJobLayout() {
        itemView.findViewById<JobNameView>(R.id.jobNameView).visibility = View.GONE
        itemView.findViewById<View>(R.id.divider_jobname).visibility = View.GONE
    }

    override fun showItemsPurchased() {
        itemView.findViewById<TextView>(R.id.order_items_purchased).visibility = View.VISIBLE
    }

    /**
     * Uses INVISIBLE rather than GONE, unlike the other hide methods, so the row keeps its space
     * in the layout.
     */
    override fun hideItemsPurchased() {
        itemView.findViewById<TextView>(R.id.order_items_purchased).visibility = View.INVISIBLE
    }

    override fun hideDivider() {
        itemView.findViewById<OrderStatusProgressBar>(R.id.order_progress).hideDivider()
    }

    override fun showCurbsideAvailable(show: Boolean, order: OrderDetailsVOB2B) {
        // A layout without the curbside_view panel shows nothing of curbside.
        if (itemView.findViewById<View?>(R.id.curbside_view) != null) {
            if (show) {
                itemView.findViewById<ConstraintLayout>(R.id.curbside_view).visibility =
                    View.VISIBLE
                // The content description is set to the order number only on the show path; hiding
                // leaves the last value in place.
                itemView.findViewById<Button>(R.id.view_details_button)
                    .contentDescription = order.orderNumber
            } else if (!show) {
                itemView.findViewById<ConstraintLayout>(R.id.curbside_view).visibility = View.GONE
            }
        }
    }

    /**
     * Required for the two vals declared without initialisers above; nothing else reads them
     * before this runs.
     */
    init {
        this.presenter = presenter
        this.context = context
    }
}
