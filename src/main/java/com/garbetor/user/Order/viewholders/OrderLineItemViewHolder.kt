/*
 * Holds one thumbnail cell in an order card's horizontal item strip. The cell is either a product
 * image or a "more" label, chosen by viewType when the cell is built. Tapping that view reports
 * the parent order and its card position to the presenter. The image is either loaded from a URL
 * or set directly to the unavailable placeholder.
 */
package com.garbetor.user.Order.viewholders

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.user.Order.interfaces.IOrderLineItemViewHolderB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B

class OrderLineItemViewHolder : RecyclerView.ViewHolder, IOrderLineItemViewHolderB2B {
    val presenter: BaseOrderContractB2B.Presenter
    val order: OrderDetailsVOB2B
    private val positionOfOrderSummaryCard: Int

    /**
     * The listener captures order and positionOfOrderSummaryCard, so every cell in a strip opens
     * the same order whichever thumbnail is tapped.
     */
    constructor(
        view: View,
        viewType: Int,
        presenter: BaseOrderContractB2B.Presenter,
        order: OrderDetailsVOB2B,
        positionOfOrderSummaryCard: Int
    ) :
            super(view) {
        this.presenter = presenter
        this.order = order
        this.positionOfOrderSummaryCard = positionOfOrderSummaryCard
        // View type 0 is the item image; any other type is the "more" label
        (if (viewType == 0) view.findViewById<View>(R.id.order_item_image) else view.findViewById(
            R.id.order_item_more
        )).setOnClickListener { this.presenter.onOrderClick(this.order, this.positionOfOrderSummaryCard) }
    }

    /**
     * Picasso loads the URL without a fade-in and shows the unavailable drawable if loading fails.
     */
    override fun setLineItemImage(lineItemUrl: String) {
        Picasso.get().load(lineItemUrl).noFade().error(R.drawable.imagesunavailable)
            .into(itemView.findViewById<ImageView>(R.id.order_item_image))
    }

    /**
     * Sets the same placeholder directly, with no network request.
     */
    override fun setLineItemDefaultImage() {
        itemView.findViewById<ImageView>(R.id.order_item_image)
            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.imagesunavailable))
    }
}
