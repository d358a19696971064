/*
 * Contract for the view-more or view-less row: after bind, toggleViewStateVisibility flips the
 * state, and the view has separate visibility setters for the more and less text and for each
 * arrow.
 */
package com.garbetor.product.contracts.pickup

import com.garbetor.product.model.PIPPickupStoreListData

interface PIPPickupStoreListViewOptionsListItemContract {

    interface Presenter {

        fun bind(data: PIPPickupStoreListData)

        fun toggleViewStateVisibility()
    }

    interface View {

        fun updateViewMoreTextVisibility(isVisible: Boolean)

        fun updateViewLessTextVisibility(isVisible: Boolean)

        fun updateViewLessArrowVisibility(isVisible: Boolean)

        fun updateViewMoreArrowVisibility(isVisible: Boolean)

    }

}
