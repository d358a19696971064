/*
 * Splits the card into a presenter that owns the media list and expanded flag, and a view that
 * only displays. The card's adapter reads rows through getMediaListItem and getMediaListCount, and
 * the presenter answers taps by calling the view's display methods.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import com.garbetor.home.network.certona.response.MediaEntry

interface DeliveryAndInstallationCardContract {

    interface Presenter {
        var isExpanded: Boolean
        fun bindData(cardData: DeliveryAndInstallationItemData?)
        fun getMediaListItem(position: Int) : MediaEntry?
        fun getMediaListCount(): Int
        fun expandCollapseChevronPressed()
        fun unbindData()
    }

    interface View {
        fun setOnClickListeners()
        fun setDeliveryAndInstallationListVisibility(isVisible: Boolean)
        fun updateDeliveryAndInstallationList()
        fun showExpanded()
        fun showCollapsed()
        fun setMoreInfo(text: String)
        fun setExpandCollapseChevronVisibility(isVisible: Boolean)
        fun setMoreInfoVisibility(isVisible: Boolean)
        fun hideCard()
    }
}
