/*
 * Sends clicks on the whole row, the order number text and the view-details button to
 * presenter.onOrderClick, with the order and its layoutPosition. The order is taken from data when
 * the click happens, so the call uses whatever order is bound at that moment.
 */
package com.garbetor.user.Order.viewholders

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.garbetor.R
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B

class OrderSummaryViewHolderB2B(itemView: View, presenter: BaseOrderContractB2B.Presenter, context: Context) : BaseOrdersViewHolderB2B(itemView, presenter, context) {
    init {
        itemView.setOnClickListener {
            val orderDetailsVO: OrderDetailsVOB2B? = data

            // When nothing is bound, data is null and the click is ignored.
            if (orderDetailsVO != null) {
                presenter.onOrderClick(orderDetailsVO, layoutPosition)
            }
        }

        itemView.findViewById<TextView>(R.id.order_number).setOnClickListener {
            val orderDetailsVO: OrderDetailsVOB2B? = data

            if (orderDetailsVO != null) {
                presenter.onOrderClick(orderDetailsVO, layoutPosition)
            }
        }

        itemView.findViewById<Button>(R.id.view_details_button).setOnClickListener {
            val orderDetailsVO: OrderDetailsVOB2B? = data

            if (orderDetailsVO != null) {
                presenter.onOrderClick(orderDetailsVO, layoutPosition)
            }
        }

    }
}
