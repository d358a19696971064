/*
 * Splits a carousel row into a passive view and a presenter. The view only draws, opens screens
 * and supplies resource text. The presenter receives the product and analytics values, handles
 * clicks, and registers for and leaves events.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product

interface EciPbYesProductsCarouselListItemContract {

        interface View {

            fun bindData(itemPosition: Int, product: Product, recommendationAnalyticsString: String, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType)

            fun unbindData()

            /**
             * Opens the product page; the analytics values may be null when sent.
             */
            fun displayPIPActictivity(itemPosition: Int, productId: Int, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?)

            fun startCart()

            fun setVisibility(isVisible: Boolean)

            fun setProductImage(imageUrl: String)

            fun setProductBrand(productBrand:String)

            fun getProductTitle(productName: String): CharSequence

            fun setProductTitle(productTitleText: CharSequence)

            /**
             * The raw-text getters let the presenter take resource strings without holding an
             * Android context.
             */
            fun getReviewCountRawText(): String

            fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String)

            fun setProductRatingVisibility(isVisible: Boolean)

            fun getPriceRawText(): String

            fun getPriceUnitRawText(): String

            fun setProductPrice(price: String, unit: String)

            fun setProductPriceVisibility(isVisible: Boolean)

            fun setProductMapPriceVisibility(isVisible: Boolean)
        }

        interface Presenter {

            /**
             * Every argument may be null, so the presenter must cope with a missing product or
             * analytics value.
             */
            fun bindData(itemPosition: Int, product: Product?, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?)

            fun unbindData()

            /**
             * Registers the presenter for events again, as bindData does, for a row that returns.
             */
            fun registerForEvents()

            fun onProductClicked()
        }

    }
