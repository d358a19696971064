/*
 * Recycler row holder whose item view is a DeliveryAndInstallationListItemView, built from the
 * context unless one is passed in.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.home.network.certona.response.MediaEntry

class DeliveryAndInstallationListItemViewHolder constructor(
    context: Context, private val deliveryAndInstallationListItemView: DeliveryAndInstallationListItemView = DeliveryAndInstallationListItemView(context)
) : RecyclerView.ViewHolder(deliveryAndInstallationListItemView) {

    /**
     * Binding only forwards the entry and position to that view.
     */
    fun bindData(mediaEntry: MediaEntry?, position: Int) {
        deliveryAndInstallationListItemView.bindData(mediaEntry, position)
    }

}
