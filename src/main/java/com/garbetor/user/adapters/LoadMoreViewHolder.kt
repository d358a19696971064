/*
 * Backs the load-more row; when the contract asks it to make a request, it calls the presenter's
 * load-more handler and binds no views itself.
 */
package com.garbetor.user.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.user.contracts.payment.ILoadMoreViewHolder
import com.garbetor.user.presenters.payment.PaymentCardsPresenter

class LoadMoreViewHolder(itemView: View, val presenter: PaymentCardsPresenter) : RecyclerView.ViewHolder(itemView), ILoadMoreViewHolder {
    override fun makeRequest() {
        presenter.onLoadMoreRequested()
    }
}
