/*
 * Adapter for a RecyclerView whose rows all come from the shopping-list presenter. Position 0 is a
 * store card, the last position is a "want more" card, and every position between them is a
 * product card. The row count is read from presenter.itemNum. Binding passes the presenter and the
 * position to the holder's updateView, so all row content is supplied by the presenter.
 */
package com.garbetor.lists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R

class ShoppingListNewItemAdapter(private val presenter: ShoppingListContract.Presenter) : RecyclerView.Adapter<NewListBaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewListBaseViewHolder {
        // Any view type that is not store or more, including VIEW_PRODUCT, inflates a product
        // card.
        return when (viewType) {
            VIEW_STORE -> NewListStoreCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.native_list_item_store, parent, false), parent.context)
            VIEW_MORE -> NewListWantMoreCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.native_list_item_wantmore, parent, false), parent.context)
            else -> NewListItemCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.native_list_item_product, parent, false), parent.context)
        }
    }

    override fun getItemCount(): Int {
        // The count includes the store and "want more" rows, so the product rows are itemNum minus
        // 2 when itemNum is at least 2.
        return presenter.itemNum
    }

    override fun onBindViewHolder(holder: NewListBaseViewHolder, position: Int) {
        holder.updateView(presenter, position)
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_STORE
            // When itemNum is 1, position 0 matches the first branch, so that single row is a
            // store card and no "want more" row appears.
            presenter.itemNum - 1 -> VIEW_MORE
            else -> VIEW_PRODUCT
        }
    }

    companion object {
        private const val VIEW_STORE = 0
        private const val VIEW_PRODUCT = 1
        private const val VIEW_MORE = 2
    }
}
