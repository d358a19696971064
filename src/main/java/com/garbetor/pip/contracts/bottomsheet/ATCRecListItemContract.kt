/*
 * Contract for one recommended item in an add-to-cart list. The presenter binds a nullable
 * ATCRecListItem and handles the add-to-cart and view-product presses. The view exposes visibility
 * and content setters, navigation to the PIP activity or the cart, and an add-to-cart call by
 * product ID and quantity. It also provides raw text strings that the presenter can read.
 */
package com.garbetor.pip.contracts.bottomsheet

import com.garbetor.pip.data.atc.ATCRecListItem

public interface ATCRecListItemContract {

    public interface View {

        fun setVisibility(isVisible: Boolean)

        fun setProductImage(imageURL: String)

        fun setProductTitle(title: CharSequence)

        fun setProductRatingVisibility(isVisible: Boolean)

        /**
         * The rating, the star maximum and the review count text are all set in one call.
         */
        fun setProductRating(rating: Float, maxNumStars: Float, reviewCount: String)

        fun setProductPriceVisibility(isVisible: Boolean)

        fun setProductPrice(amount: String, unit: String)

        fun setProductMapPriceVisibility(isVisible: Boolean)

        fun setAddToCartButtonVisible(isVisible: Boolean)

        fun setAddToCartButtonText(text: String)

        fun setAddToCartProgressBarVisible(isVisible: Boolean)

        fun displayPIPActivity(productID: String)

        fun addToCart(productID: String, quantity: Int)

        fun viewCart()

        val addToCartText: String

        val reviewCountRawText: String

        val viewInCartText: String

        val priceUnitRawText: String

        val priceRawText: String
    }

    public interface Presenter {
        fun bindData(atcRecItem: ATCRecListItem?)

        fun addToCartPressed()

        fun viewProductPressed()
    }
}
