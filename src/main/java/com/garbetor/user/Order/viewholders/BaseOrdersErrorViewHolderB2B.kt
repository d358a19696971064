/*
 * Error row of a B2B orders list whose try-again button hands the retry to the presenter; the
 * holder keeps no state of its own.
 */
package com.garbetor.user.Order.viewholders

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.contracts.orderB2B.BaseOrderContractB2B

class BaseOrdersErrorViewHolderB2B(itemView: View, val presenter: BaseOrderContractB2B.Presenter) : RecyclerView.ViewHolder(itemView) {

    init {

        itemView.findViewById<Button>(R.id.btn_tryagain).setOnClickListener { presenter.onTryAgainClick() }
    }

}
