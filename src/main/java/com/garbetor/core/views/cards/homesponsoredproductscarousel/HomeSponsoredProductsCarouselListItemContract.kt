/*
 * Defines the contract between a sponsored carousel product card and its presenter. Binding enters
 * through View.bindData, which passes to Presenter.bindData; the presenter then fills the card
 * through View's setters and visibility toggles. Taps reach the presenter through its click
 * methods, and it answers with View calls for loading, the result of an add, navigation or the
 * list sheet.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product
import com.garbetor.product.model.AddToList

interface HomeSponsoredProductsCarouselListItemContract {

    /**
     * Implemented by the card's view holder; every member is called by the presenter except
     * bindData and unbindData.
     */
    interface View {

        fun showListBottomSheet(
            addToListContent: AddToList,
            listsAnalyticsLayer: ListsAnalyticsLayer
        )

        fun bindData(
            product: Product?,
            recommendationAnalyticsString: String?,
            recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?
        )

        fun unbindData()

        fun setProductImage(imageUrl: String)
        fun setProductTitle(productTitleText: CharSequence)
        fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String)
        fun setProductPrice(price: String, unit: String)
        fun setProductRatingVisibility(isVisible: Boolean)
        fun setProductPriceVisibility(isVisible: Boolean)
        fun setProductMapPriceVisibility(isVisible: Boolean)
        fun setVisibility(isVisible: Boolean)

        fun showATCLoadingView()
        fun updateATCButton(
            itemid: String,
            isSuccess: Boolean,
            message: String,
        )

        fun startAddToCartForAppliance(productid: String)

        /**
         * The promotion parameters default to null, so a caller can open the product page without
         * them.
         */
        fun displayPIPActictivity(
            productId: Int,
            recommendationAnalyticsString: String?,
            recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?,
            promoteIQAnalyticClick: String? = null,
            slotId: String? = null,
            campaignId: String? = null,
            placementId: String? = null,
            revCid: String? = null
        )

        /**
         * These getters expose resource strings so the presenter can get templates and titles
         * through the view.
         */
        fun getReviewCountRawText(): String

        fun getPriceRawText(): String

        fun getPriceUnitRawText(): String

        fun getProductTitle(brand: String, productName: String): CharSequence
        fun startCart()

        fun showAnimationForATCIcon()
    }

    /**
     * Receives the data to bind and every user action from the view.
     */
    interface Presenter {
        fun bindData(
            product: Product?,
            recommendationAnalyticsString: String?,
            recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?
        )

        fun unbindData()

        fun viewProductPressed()

        fun sendPromoteIQClickAnalytics(promoteIQAnalyticClick: String?)

        fun addToListClicked()

        fun addToCartClicked()

        /**
         * Called when the cart control already shows a successful add.
         */
        fun viewInCartClicked()
    }
}
