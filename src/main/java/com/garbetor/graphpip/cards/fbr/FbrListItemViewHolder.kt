package com.garbetor.graphpip.cards.fbr

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder used to represent a single FBR list item
 */
class FbrListItemViewHolder(
        context: Context,
        private val itemId: Int,
        private val fbrView: FbrListItemView = FbrListItemView(context)
) : RecyclerView.ViewHolder(fbrView) {

    /**
     * Binds the list item data to the FBR item view
     *
     * @param fbrItem Data to be bound
     * @param position Position of the item
     */
    fun bindData(fbrItem: FbrItemContainer?, position: Int) {
        // The holder passes its own fixed itemId, so every item in one adapter shares the id given
        // at construction.
        fbrView.bindData(fbrItem, position, itemId)
    }

}
