/*
 * Fills a RecyclerView with one B2B order's line items and leaves counting and binding to the
 * presenter. Positions below the presenter's max count are image rows, and any later position is a
 * "more" row. When the list is longer than that max, getItemCount adds one slot for the more row.
 * For example, with a max of 4, six items and a presenter count of 4, there are 5 rows and
 * position 4 is the more row.
 */
package com.garbetor.user.Order.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.Order.viewholders.OrderLineItemViewHolder
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B

class BaseOrdersLineItemAdapterB2B(
    val order: OrderDetailsVOB2B,
    private val sortedlineItemList: List<LineItemB2B>,
    private val positionOfOrderSummaryCard: Int,
    val presenter: BaseOrderContractB2B.Presenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_MORE = 1
    }

    /**
     * The view type picks the layout, and the holder also receives the presenter, order and
     * summary card position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        OrderLineItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == VIEW_TYPE_IMAGE)
                    R.layout.order_item_image else R.layout.order_item_more, parent, false
            ), viewType, presenter, order, positionOfOrderSummaryCard
        )

    override fun getItemCount(): Int {
        val lineItemAdapterCount = presenter.getLineItemAdapterCount(sortedlineItemList)
        return if (sortedlineItemList.size > presenter.getMaxLineItemAdapterCount())
            lineItemAdapterCount + 1
        else
            lineItemAdapterCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_IMAGE -> presenter.onBindLineItemAtPosition(
                holder as OrderLineItemViewHolder,
                sortedlineItemList,
                position
            )
            // The more row has no per-position data to bind.
            VIEW_TYPE_MORE -> {}
        }
    }

    override fun getItemViewType(position: Int) = if (position < presenter.getMaxLineItemAdapterCount()) {
        VIEW_TYPE_IMAGE
    } else {
        VIEW_TYPE_MORE
    }
}
