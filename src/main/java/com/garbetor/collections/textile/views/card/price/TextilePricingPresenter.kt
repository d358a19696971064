/*
 * Turns a TextilePricingItemData into calls on the pricing view: loadData stores the data, then
 * pushes the formatted price range, then the product count, and last hides the options button for
 * brand collections.
 */
package com.garbetor.collections.textile.views.card.price

import com.garbetor.collections.textile.network.TextileCollectionsWebCallback

import java.text.DecimalFormat

/**
 * Stores and provides the business logic for {@link TextilePricingCard}
 */
class TextilePricingPresenter(val view: TextilePricingContract.View) : TextilePricingContract.Presenter {
    private var textilePricingItemData: TextilePricingItemData? = null

    fun loadData(textilePricingItemData: TextilePricingItemData) {
        this.textilePricingItemData = textilePricingItemData
        populatePricingDetails()
        populateProductCount()
        if (textilePricingItemData.collectionType == TextileCollectionsWebCallback.BRAND_COLLECTION_TYPE) {
            view.hideOptionsButton()
        }
    }

    private fun populateProductCount() {
        // A null productCount skips the call, leaving the count text as the card last set it.
        textilePricingItemData?.productCount?.let { view.setProductCount(it) }
    }

    private fun populatePricingDetails() {
        val minPrice = textilePricingItemData?.minPrice
        val maxPrice = textilePricingItemData?.maxPrice

        // With minimumIntegerDigits 1, 1234.5 gives "1,234.50" and 0.5 gives "0.50" rather than
        // ".50"; separators follow the default locale.
        val decimalFormat = DecimalFormat("#,###.00")
        decimalFormat.minimumIntegerDigits = 1
        val minPriceFormatted = decimalFormat.format(minPrice)
        val maxPriceFormatted = decimalFormat.format(maxPrice)
        if (maxPriceFormatted != null && minPrice != null)
        {
            view.setPrice(minPriceFormatted, maxPriceFormatted)
        }
    }
}
