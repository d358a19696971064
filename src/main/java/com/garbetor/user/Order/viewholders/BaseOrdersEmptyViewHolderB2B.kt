/*
 * Shows the empty state of a B2B orders list, with text picked by which message method is called
 * and an add-card button whose clicks go back to the same presenter, passing this holder along.
 */
package com.garbetor.user.Order.viewholders

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.Order.interfaces.INoOrdersViewHolderB2B
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B

class BaseOrdersEmptyViewHolderB2B(itemView: View, val presenter: BaseOrderContractB2B.Presenter,
                               val context: Context) : RecyclerView.ViewHolder(itemView), INoOrdersViewHolderB2B {

    init {

        itemView.findViewById<Button>(R.id.btn_add_card).setOnClickListener { presenter.onAddCardButtonClick(this) }
    }

    override fun showBroadenSearchMessage() {
        // PayPal filtering gets its own text with a trailing newline; any other filter gets the
        // general text.
        itemView.findViewById<TextView>(R.id.description).text = if (presenter.isShowingPayPalOrders())
            context.getString(R.string.orders_empty_line_b2b_filter_paypal) + "\n"
        else context.getString(R.string.orders_empty_line_b2b_filter)
        // Hidden only while PayPal orders are shown; the no-purchases message leaves this
        // visibility unchanged.
        itemView.findViewById<Button>(R.id.btn_add_card).visibility = if (presenter.isShowingPayPalOrders()) View.GONE else View.VISIBLE
    }

    override fun showNoPurchasesMadeMessage() {
        itemView.findViewById<TextView>(R.id.description).text = context.getString(R.string.orders_empty_line_b2b_no_history)
    }

    /**
     * Looked up on each read, not cached.
     */
    override val addCardButton: View get() = itemView.findViewById<View>(R.id.btn_add_card)
}
