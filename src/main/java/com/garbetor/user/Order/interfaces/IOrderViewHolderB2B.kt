/*
 * Contract for a B2B order card holder, with setters for order text, paired show and hide calls
 * for each section, and switches for the status colour. Sections are toggled independently, so a
 * caller must hide any section it does not want shown. The last four methods default to no-ops, so
 * implementers may leave them out.
 */
package com.garbetor.user.Order.interfaces

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B

interface IOrderViewHolderB2B {
    /**
     * Takes the same order, sorted items and card position that BaseOrdersLineItemAdapterB2B takes
     * in its constructor.
     */
    fun setLineItemList(order: OrderDetailsVOB2B, sortedlineItemList: List<LineItemB2B>, positionOfOrderSummaryCard: Int)
    fun setOrderDate(orderDate: String)
    fun setAddToJob()
    fun setOrderNumber(orderNumber: String)
    fun getOnlineOrderTitle(orderNumber: String): String
    fun getStoreReceiptTitle(orderNumber: String): String
    /**
     * Each read builds a new bold span, so no single instance is shared between strings.
     */
    val itemCountSpanFontStyle: StyleSpan
        get() = StyleSpan(Typeface.BOLD)

    fun setStoreReceiptNameAndNumber(storeName: String, storeNumber: Int)
    fun setItemsPurchased(itemsPurchasedSubTitle: SpannableString)
    fun setOrderStatus(status: String)
    fun hideItemsPurchased()
    fun showItemsPurchased()
    fun hideOrderDetailError()
    fun showOrderDetailError()
    fun setOrderStatusColorBlack()
    fun setOrderStatusColorGreen()
    fun hideOrderDate()
    fun showOrderDate()
    fun hideOrderStatus()
    fun showOrderStatus()
    fun showOrderStatusBar(orderProgress: OrderSummaryActivityB2B.OrderProgress)
    fun hideOrderStatusBar()
    fun showReceiptStatusBar()
    fun hideReceiptStatusBar()
    fun showCurbsideAvailable(show: Boolean, order: OrderDetailsVOB2B)
    fun showJobLayout()
    fun hideJobLayout()
    fun initJobNameView()
    fun setJobName(jobName: String)
    fun showUpdateError()
    fun setOrderPrice(price: String)
    fun hideDivider() {}

    fun setDetailContainerViewVisibility(isExpanded: Boolean) {}

    fun updateDetailContainerViewVisibility() {}

    fun setShimmerContainerViewVisibility(show: Boolean) {}
}
