/*
 * Footer row of a B2B orders list with an end-of-list text and a progress bar, each toggled
 * between visible and gone by its own pair of calls; the holder keeps no state, so the caller sets
 * both.
 */
package com.garbetor.user.Order.viewholders

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.Order.interfaces.IOrderLoadMoreViewHolderB2B

class BaseOrdersLoadMoreViewHolderB2B(itemView: View) : RecyclerView.ViewHolder(itemView),
        IOrderLoadMoreViewHolderB2B {


    override fun showEndOfProductsText() {
        itemView.findViewById<TextView>(R.id.endOfOrders).visibility = View.VISIBLE
    }

    override fun hideEndOfProductsText() {
        // GONE rather than INVISIBLE, so the text also gives up its space in the row.
        itemView.findViewById<TextView>(R.id.endOfOrders).visibility = View.GONE
    }

    override fun showProgressBar() {
        itemView.findViewById<ProgressBar>(R.id.loadMoreProgressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        itemView.findViewById<ProgressBar>(R.id.loadMoreProgressBar).visibility = View.GONE
    }
}
