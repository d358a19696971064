/*
 * Feeds the presenter's stores into a RecyclerView. The item count comes from the presenter, and
 * each bound row gets only its position, with the holder given the presenter at creation.
 */
package com.garbetor.core.views.cards.mystore.multistore

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R

class MultiStoreCardItemsAdapter(private val presenter: MultiStoreCardContract.Presenter) :
    RecyclerView.Adapter<MultiStoreCardViewHolder>() {

    override fun getItemCount(): Int {
        return presenter.getStoresCount()
    }

    override fun onBindViewHolder(holder: MultiStoreCardViewHolder, position: Int) {
        holder.updateStoreDetails(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiStoreCardViewHolder {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.multi_store_item, parent, false)
        return MultiStoreCardViewHolder(view, parent.context, presenter)
    }
}
