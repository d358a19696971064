package com.garbetor.pip.views.cards.appliancepackaging

import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

/**
 * Splits the appliance package card into a passive View and a Presenter that drives it from
 * PIPRecommendationsItemData.
 */
interface PIPAppliancePkgContract {

    interface View {
        /**
         * @return the price text as raw string
         */
        fun getPriceRawText(): String

        /**
         * @return the price unit text as raw string
         */
        fun getPriceUnitRawText(): String

        /**
         * @return the price difference raw string
         */
        fun getPriceDifferenceRawText(): String

        /**
         * Raw review count text, as passed to the rating setters.
         */
        fun getReviewCountRawText(): String

        /**
         * @return the savings price raw string
         */
        fun getSavingsPriceRawText(): String

        /**
         * @return the match title text as raw string
         */
        fun getMatchingTitleRawText(): String

        /**
         * Builds the formatted former price shown next to the total; the result is a CharSequence
         * so styling can be kept, matching setTotalOriginalPriceText.
         */
        fun getWasPriceText(price: String): CharSequence

        fun setCardVisibility(isVisible: Boolean)
        /**
         * Set Anchor Appliance Product Image
         *
         * @param imageUrl
         */
        fun setAnchorImage(imageUrl: String)

        /**
         * Set appliance brand name
         *
         * @param brandName
         */
        fun setAnchorBrand(brandName: String)

        /**
         * Set appliance product name
         *
         * @param productName
         */
        fun setAnchorProduct(productName: String)

        /**
         * Set appliance price
         *
         * @param price
         * @param unit
         */
        fun setAnchorProductPrice(price: String, unit: String)

        /**
         * When visible, the MAP text takes the place of the anchor product's price, as
         * PIPApplianceDetailsView.setMapText does.
         */
        fun setAnchorProductMapPriceVisibility(isVisible: Boolean)

        /**
         * Set appliance product average rating, review count, and visibility
         *
         * @param currentRating
         * @param maxRating
         * @param reviewCount
         * @param ratingVisible
         */
        fun setAnchorProductRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean)

        /**
         * Set the PIP item card title text
         *
         * @param title the PIP card title text
         */
        fun setTitle(title: String)

        /**
         * Set the product choice text to visible or gone
         *
         * @param isVisible if true, product choice text visible, invisible otherwise.
         */
        fun setRecommendationProductChoiceVisibility(isVisible: Boolean)

        /**
         * Set the number of radio buttons to display on the card
         *
         * @param radioCount number of recommendations to display.
         * */
        fun setRecommendationRadioButtonCount(radioCount: Int)

        /**
         * Set the image view
         *
         * @param imageUrl a url that will be used to populate the image view
         */
        fun setRecommendationImage(imageUrl: String)

        /**
         * Set recommendation brand name
         *
         * @param brandName
         */
        fun setRecommendationBrand(brandName: String)

        /**
         * Set recommendation product name
         *
         * @param productName
         */
        fun setRecommendationProduct(productName: String)

        /**
         * Set recommendation price
         *
         * @param price
         * @param unit
         */
        fun setRecommendationProductPrice(price: String, unit: String)

        /**
         * The total section has independent visibility toggles for original price, savings, MAP
         * and free delivery, so the presenter must set each one explicitly rather than rely on the
         * price text.
         */
        fun setTotalPriceText(priceText: String)

        fun setTotalOriginalPriceVisibility(isVisible: Boolean)

        fun setTotalOriginalPriceText(originalPriceText: CharSequence)

        fun setFreeDeliveryVisibility(isVisible: Boolean)

        fun setTotalSavePriceText(savePriceText: String)

        fun setTotalSavePriceVisibility(isVisible: Boolean)

        fun setTotalMapPriceVisibility(isVisible: Boolean)

        /**
         * Same MAP swap as the anchor product, applied to the selected recommendation.
         */
        fun setRecommendationProductMapPriceVisibility(isVisible: Boolean)

        /**
         * Set recommendation product average rating, review count, and visibility
         *
         * @param currentRating
         * @param maxRating
         * @param reviewCount
         * @param ratingVisible
         */
        fun setRecommendationProductRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean)

        /**
         * Sets the text for each radio button.
         *
         * @param buttonText A list of strings containing the text that will populate each radio button on the PIP card
         */
        fun setRecommendationRadioButtonText(buttonText: List<String>)

        /**
         * Opens the product page for the given item id, for example when the recommendation card
         * is pressed.
         */
        fun displayPIPActivity(itemId: String)

        /**
         * Navigates to the cart at the given url, for example after add to cart.
         */
        fun displayCart(url: String)

        /**
         * Set the PIP recommendation card title text
         *
         * @param title string to be set as recommendation title.
         */
        fun setRecommendationTitle(title: String)
    }

    /**
     * Callers bind data before any event method and unbind when the view is recycled so no stale
     * data or view reference is kept.
     */
    interface Presenter {
        /**
         * Bind the view and the data item data. These two work in tandem.
         *
         * @param pipItemData data used to populate the view
         */
        fun bindData(pipItemData: PIPRecommendationsItemData?)

        /**
         * Unbind both view and model completely.
         */
        fun unbindData()

        /**
         * Tells what should happen when the recommendation card is pressed.
         */
        fun recommendationCardPressed()

        /**
         * Tells what should happen when a particular recommendation is selected.
         *
         * @param recommendationIndex recommendation index.
         */
        fun recommendationSelected(recommendationIndex: Int)

        /**
         * Tells what should happen when fetching the data to populate card view is requested.
         */
        fun fetchDataRequested()

        /**
         * Tells what should happen when the Add to Cart button is pressed.
         */
        fun addToCartPressed()
    }
}
