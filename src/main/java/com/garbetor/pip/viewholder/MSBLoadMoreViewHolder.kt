/*
 * Footer row with a spinner for loading more collections. Creating this holder starts
 * viewModel.fetchCollections, so a fetch runs each time RecyclerView creates a new instance, not
 * on each bind.
 */
package com.garbetor.pip.viewholder

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.multiskubulkcollections.viewmodel.MSBCollectionsViewModel
import com.garbetor.pip.contracts.multibulksku.IMSBLoadMoreViewHolder

class MSBLoadMoreViewHolder(itemView: View, viewModel: MSBCollectionsViewModel) : RecyclerView.ViewHolder(itemView), IMSBLoadMoreViewHolder {

    init {
        viewModel.fetchCollections()
    }

    override fun hideLoading() {
        itemView.findViewById<ProgressBar>(R.id.ProgressBar_loadMoreMsb).visibility = View.GONE
    }

    override fun showLoading() {
        itemView.findViewById<ProgressBar>(R.id.ProgressBar_loadMoreMsb).visibility = View.VISIBLE
    }
}
