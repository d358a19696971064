/*
 * Holds the card's media list, optional installation category and expanded flag, and drives the
 * card view from them. bindData stores both values, runs setDetails, then asks the view to attach
 * click listeners. Afterwards the list adapter reads rows through getMediaListItem and
 * getMediaListCount, and chevron taps flip isExpanded.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import com.garbetor.core.utils.logging.l
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.startup.network.appconfig.response.ApplianceInstallationCategory

class DeliveryAndInstallationCardPresenter(private val view: DeliveryAndInstallationCardContract.View) : DeliveryAndInstallationCardContract.Presenter {
    private var mediaEntries: List<MediaEntry>? = null
    private var applianceInstallationCategory: ApplianceInstallationCategory? = null
    override var isExpanded: Boolean = false

    /**
     * Both data fields are overwritten on each bind but isExpanded is kept, so a rebound card
     * keeps its last expanded or collapsed state.
     */
    override fun bindData(cardData: DeliveryAndInstallationItemData?) {
        if (cardData == null) {
            l.e(this::class.java.simpleName, " No product id provided, unable to display anything.")
            view.hideCard()
            return
        }
        mediaEntries = cardData.mediaEntryList
        applianceInstallationCategory = cardData.applicationInstallationCategory
        setDetails()
        view.setOnClickListeners()
    }

    override fun getMediaListItem(position: Int): MediaEntry? {
        // Null for a missing list or any position outside it; with three entries, position 3 gives
        // null instead of throwing.
        return mediaEntries?.getOrNull(position)
    }

    override fun getMediaListCount(): Int {
        return mediaEntries?.size ?: 0
    }

    override fun expandCollapseChevronPressed() {
        isExpanded = !isExpanded
        if (isExpanded) {
            view.showExpanded()
        } else {
            view.showCollapsed()
        }
    }

    override fun unbindData() {

    }

    /**
     * The list is shown and refreshed first. Without a category the chevron and more-info block
     * are hidden; otherwise the description is set and the current isExpanded chooses the look.
     */
    private fun setDetails() {
        view.setDeliveryAndInstallationListVisibility(true)
        view.updateDeliveryAndInstallationList()

        if (applianceInstallationCategory == null) {
            view.setExpandCollapseChevronVisibility(false)
            view.setMoreInfoVisibility(false)
        } else {
            view.setMoreInfo(applianceInstallationCategory!!.description)
            view.setExpandCollapseChevronVisibility(true)
            view.setMoreInfoVisibility(true)
            if (isExpanded) {
                view.showExpanded()
            } else {
                view.showCollapsed()
            }
        }
    }
}
