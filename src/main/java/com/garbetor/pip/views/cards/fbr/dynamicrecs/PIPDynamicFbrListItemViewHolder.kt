/*
 * Wraps a newly built dynamic list item view in a RecyclerView holder. It keeps the itemId it was
 * created with and passes it along on every bind.
 */
package com.garbetor.pip.views.cards.fbr.dynamicrecs

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.pip.data.ProductFbrItemContainer

/**
 * RecyclerView view holder of a dynamic FBR list item
 */
class PIPDynamicFbrListItemViewHolder(context: Context,
                                      private val itemId: Int,
                                      private val fbrView: PIPDynamicFbrListItemView = PIPDynamicFbrListItemView(context))
    : RecyclerView.ViewHolder(fbrView) {

    /**
     * Only the item and position change between binds. The itemId stays fixed for this holder.
     */
    fun bindData(fbrItem: ProductFbrItemContainer, position: Int) {
        fbrView.bindData(fbrItem, position, itemId)
    }

}
