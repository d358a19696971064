/*
 * Defines the MVP contract for the appliance bundle card, which pairs an anchor appliance with one
 * chosen matching recommendation and shows their combined price. View supplies raw format patterns
 * through its get...RawText methods and receives finished text, visibility flags, image paths and
 * rating values. Presenter reacts to binding, fetch requests, slot selection and taps.
 */
package com.garbetor.graphpip.cards.appliancepackaging

import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

interface ApplianceBundleContract {
    interface View {
        /**
         * ApplianceBundlePresenter fills these patterns with String.format. Price and unit take
         * one argument each, savings takes the amount and the percentage, price difference takes
         * the label, sign and amount, and matching title takes the category.
         */
        fun getPriceUnitRawText(): String
        fun getPriceRawText(): String
        fun getSavingsPriceRawText(): String
        fun getPriceDifferenceRawText(): String
        fun getReviewCountRawText(): String
        fun getMatchingTitleRawText(): String

        /**
         * Returns CharSequence, so the result may be styled text rather than a plain String.
         */
        fun getWasPriceText(price: String): CharSequence

        fun setCardVisibility(isVisible: Boolean)

        fun setTitle(addressText: String)
        fun setAnchorBrand(brand: String)
        fun setAnchorProduct(productDescription: String)
        fun setAnchorProductPrice(price: String, priceUnit: String)
        fun setAnchorImage(imagePath: String)
        fun setAnchorProductMapPriceVisibility(visibility: Boolean)
        fun setAnchorProductRating(
            currentRating: Float,
            maxRating: Float,
            textRating: String,
            visibility: Boolean
        )

        fun setRecommendationTitle(recommendationTitleText: String)
        fun setTotalPriceText(totalPriceText: String)
        fun setTotalSavePriceText(totalSavePriceText: String)
        fun setTotalOriginalPriceText(totalOriginalPriceText: CharSequence)
        fun setTotalSavePriceVisibility(visible: Boolean)
        fun setTotalOriginalPriceVisibility(visible: Boolean)
        fun setTotalMapPriceVisibility(visible: Boolean)

        fun setRecommendationBrand(brandText: String)
        fun setRecommendationProduct(productDescriptionText: String)
        fun setRecommendationProductPrice(originalPriceText: String, priceUnitText: String)
        fun setRecommendationProductMapPriceVisibility(visibility: Boolean)
        fun setRecommendationProductRating(
            currentRating: Float,
            maxRating: Float,
            textRating: String,
            visibility: Boolean
        )

        fun setRecommendationProductChoiceVisibility(visibility: Boolean)

        /**
         * The presenter sets the count for every response, but it sets the texts only when there
         * are at least two recommendations.
         */
        fun setRecommendationRadioButtonCount(radioButtonCount: Int)
        fun setRecommendationRadioButtonText(buttonText: List<String>)
        fun displayPIPActivity(itemId: String)
        fun displayCart(shoppingCartURL: String)
        fun setRecommendationImage(imagePath: String)
        fun setFreeDeliveryVisibility(visibility: Boolean)
    }

    interface Presenter {
        fun addToCartPressed()
        fun recommendationCardPressed()
        fun fetchDataRequested()
        fun recommendationSelected(recommendationIndex: Int)
        fun bindData(pipItemData: PIPRecommendationsItemData?)
        fun unbindData()
    }
}
