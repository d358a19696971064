/*
 * Contract for a single store row. The presenter is bound with PIPPickupStoreListData and receives
 * the row's button presses. The view exposes setters for the title, distance, each button, the
 * add-to-cart progress bar and the whole row's visibility. The BOPIS and BOSS variants add nothing
 * to the presenter and extend the view with quantity and stock setters or availability setters.
 */
package com.garbetor.product.contracts.pickup

import com.garbetor.product.model.PIPPickupStoreListData

interface PIPPickupStoreListItemContract {

    interface Presenter {

        fun bind(data: PIPPickupStoreListData)

        fun addToCartPressed()

        fun gotoStorePressed()

        fun viewInCartPressed()

        fun viewInStorePressed()
    }

    interface View {

        fun setStoreTitleText(storeTitle: String)

        fun setStoreDistanceText(storeDistance: String)

        fun setViewInCartButtonVisible(isVisible: Boolean)

        fun setViewInStoreButtonVisible(isVisible: Boolean)

        fun setAddToCartButtonVisible(isVisible: Boolean)

        fun setAddToCartProgressbarVisible(isVisible: Boolean)

        /**
         * Shows or hides the whole row, as opposed to the single-element setters above.
         */
        fun setViewVisible(isVisible: Boolean)

    }

    interface BOPIS {
        interface Presenter: PIPPickupStoreListItemContract.Presenter

        interface View: PIPPickupStoreListItemContract.View {

            fun setQuantityVisible(isVisible: Boolean)

            fun setQuantity(quantity: String, stockStatus: String)

            fun setVisitStoreVisible(isVisible: Boolean)

            fun setLimitedStockVisible(isVisible: Boolean)
        }

    }

    interface BOSS {
        interface Presenter: PIPPickupStoreListItemContract.Presenter

        interface View: PIPPickupStoreListItemContract.View {

            fun setAvailabilityVisible(isVisible: Boolean)

            fun setAvailability(availability: String)
        }

    }
}
