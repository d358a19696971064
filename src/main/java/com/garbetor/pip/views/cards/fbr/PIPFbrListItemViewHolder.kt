package com.garbetor.pip.views.cards.fbr

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.pip.data.fbr.FbrItemContainer

/**
 * The card is built from the context unless a view is supplied, so a caller can pass a prepared
 * view instead.
 */
class PIPFbrListItemViewHolder(context: Context,
                               private val fbrView: PIPFbrListItemView = PIPFbrListItemView(context))
    : RecyclerView.ViewHolder(fbrView) {

    /**
     * Bind the data from the view holder to the view
     */
    fun bindData(fbrItem: FbrItemContainer?, position : Int) {
        // A null item is forwarded as is, and the presenter decides how to show it.
        fbrView.bindData(fbrItem,position)
    }
}
