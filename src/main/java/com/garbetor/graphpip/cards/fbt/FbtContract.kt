/*
 * Defines how the FBT card's presenter and view split the work. The presenter reacts to clicks,
 * cart results and lifecycle, and the view renders slots, prices and buttons and launches screens.
 * Slot 0 is the main product, and slots 1 and 2 are the bought-together products.
 */
package com.garbetor.graphpip.cards.fbt

import com.garbetor.pip.data.fbt.FbtCartAddAnalyticsItem

const val ID_THIS_ITEM = 0
const val ID_FIRST_FBT_ITEM = 1
const val ID_SECOND_FBT_ITEM = 2
/**
 * Not a slot id. It is passed to renderButtonState as the selected count after a successful add,
 * so the button shows its in-cart state.
 */
const val VIEW_IN_CART = -1

interface FbtContract {
    interface Presenter {
        fun fetchDataRequested(cardData: FbtItemData?)

        fun carrotClicked(id: Int)
        fun imageClicked(id: Int)
        fun checkBoxClicked(id: Int)
        fun chooseYourProductClicked()
        fun addToCartButtonClicked()
        fun registerForEvents()
        fun unregisterForEvents()
    }

    interface View {
        fun showCollapsedView()
        fun showExpandedView()
        fun hideThirdItemInExpandedView()
        fun hideThirdItemInCollapsedView()
        fun hideCard()

        fun setImage(id: Int, url: String)
        fun setProductString(id: Int, productString: CharSequence)
        fun setPriceString(id: Int, price: String, unit: String, wasPrice: String?)

        fun renderPriceState(numberOfSelectedItem: Int)
        fun renderButtonState(numberOfSelectedItem: Int, alphaOn: Float, alphaOff: Float)
        fun setTotalPriceValue(priceValue: String)
        fun setAddToCartToSeePrice()

        /**
         * The presenter reads each slot's checkbox to total prices and to pick item ids.
         */
        fun getCheckbox(id: Int): Boolean
        fun setAlpha(id: Int, alpha: Float)

        fun launchPIP(itemId: String, productString: String?)
        fun performHapticFeedback()
        fun showLoadingButton()
        fun hideLoadingButton()

        fun launchCart()
        fun displayItemAddedToCart()
        fun displayAddToCartCustomError(error: String)
        fun displayAddToCartServerError()
        fun handleLogonFailure()
        fun sendCartAddAnalytics(products: List<FbtCartAddAnalyticsItem>)
    }
}
