/*
 * Splits the card into a view that only shows the title, list, progress and card, and a presenter
 * that binds the card's data, fetches, and serves the rows by position. Rows are
 * ProductFbrItemContainers, and the presenter's itemId lets a row tell that it is the anchor.
 */
package com.garbetor.pip.contracts.dynamicrecs

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.ProductFbrItemContainer
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

/**
 * The product page's bought-related card from the dynamic recommendations service: the product
 * first, then the products recommended with it, under the service's title.
 */
interface PIPDynamicFbrContract {

    interface View {
        fun setTitleText(titleText: String)
        fun setProjectListVisibility(isVisible: Boolean)
        fun setProgressVisibility(isVisible: Boolean)
        /** The list shows the presenter's rows again. */
        fun updateProjectLists()
        fun setCardVisibility(visible: Boolean)
    }

    interface Presenter {
        /**
         * Takes nullable data, unlike the Java card contracts.
         */
        fun bindData(pipItemData: PIPRecommendationsItemData?)
        fun unbindData()
        /** The screen is gone: nothing more is asked for. */
        fun viewDestroyed()
        fun fetchDataRequested()
        fun listUpdateRequested()
        /** The row at a position of the list, none outside it. */
        fun getFbrData(position: Int): ProductFbrItemContainer?
        fun getFbrCount(): Int
        /**
         * The string may be null for a row, but the type never is.
         */
        fun getFbrAnalyticsStringForListItem(position: Int): String?
        fun getFbrAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType
        /** The bound product's id, which marks the list's anchor row. */
        val itemId: Int
    }
}
