/*
 * Contract that pairs FbrCard with its presenter: View lists the calls the presenter makes back
 * into the card, and Presenter exposes the count, the items and the per-position analytics that
 * the card's adapter reads.
 */
package com.garbetor.graphpip.cards.fbr

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer

interface FbrContract {

    interface Presenter {
        fun fetchDataRequested(fbrItemData: FbrItemData)
        /**
         * The result is nullable, so callers must handle a position that has no item.
         */
        fun getFbrData(position: Int): FbrItemContainer?
        val fbrCount: Int
        val itemId: Int
        fun registerForEvents()
        fun unregisterForEvents()
        fun getFbrAnalyticsStringForListItem(position: Int): String?
        fun getFbrAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType
    }

    interface View {
        fun updateProjectLists()
        fun setProgressVisibility(isVisible: Boolean)
        fun setProjectListVisibility(isVisible: Boolean)
        fun setTitleText(titleText: String)

        // card inherited methods
        fun listUpdateRequested()
        fun hideCard()
        fun setCardVisibility(isVisible: Boolean)
    }
}
