/*
 * View and presenter declare bindData and unbindData with the same product and analytics
 * arguments. The view supplies raw texts and the built title, and it is handed each piece to
 * display. The presenter takes the row's taps for viewing the product, adding it to a list, adding
 * it to the cart and opening the cart.
 */
package com.garbetor.pip.contracts.recommendations

import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product
import com.garbetor.product.model.AddToList

/**
 * One product of a product page's recommendation list: its picture, title, rating and price; a tap
 * opens its page, and it can be added to the cart or a list.
 */
interface PIPRecommendationsListItemContract {

    interface View {
        /**
         * Raw texts the view holds for the review count, the price and the price unit.
         */
        fun getReviewCountRawText(): String
        fun getPriceRawText(): String
        fun getPriceUnitRawText(): String
        /**
         * Returns CharSequence rather than String, so the built title can carry styled spans.
         */
        fun getProductTitle(brand: String, productName: String): CharSequence
        fun bindData(product: Product?, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?)
        fun unbindData()
        fun setProductImage(imageUrl: String)
        fun setProductTitle(productTitleText: CharSequence)
        /**
         * The rating comes as a current and a maximum value, and the review count is already text.
         */
        fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String)
        fun setProductPrice(price: String, unit: String)
        fun setProductRatingVisibility(isVisible: Boolean)
        fun setProductPriceVisibility(isVisible: Boolean)
        fun setProductMapPriceVisibility(isVisible: Boolean)
        fun setVisibility(isVisible: Boolean)

        /** Opens the product's page; a sponsored product's ad fields go with it. */
        fun displayPIPActictivity(productId: Int, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?, promoteIQAnalyticClick: String?, slotId: String?, campaignId: String?, placementId: String?, revCid: String? = null)
        /**
         * Appliances go through their own add-to-cart start, keyed by the product id as a String.
         */
        fun startAddToCartForAppliance(productid: String)
        /**
         * Reports the outcome of one add to cart for an item id, with the message to show.
         */
        fun updateATCButton(itemid: String, isSuccess: Boolean, message: String)
        fun showATCLoadingView()
        fun showListBottomSheet(addToListContent: AddToList, listsAnalyticsLayer: ListsAnalyticsLayer)
        fun startCart()
        fun showAnimationForATCIcon()
    }

    interface Presenter {
        fun bindData(product: Product?, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?)
        fun unbindData()
        fun viewProductPressed()
        fun sendPromoteIQClickAnalytic(promoteIQAnalyticClick: String?)
        fun addToListClicked()
        fun addToCartClicked()
        fun viewInCartClicked()
    }
}
