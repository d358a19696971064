/*
 * Splits one list card into two sides: the presenter decides what to show and calls the View
 * setters, while the View supplies localized format strings and colors and carries out navigation
 * and shopping-list actions.
 */
package com.garbetor.graphpip.cards.fbr

interface FbrListItemContract {
    interface View {
        fun setItemVisibility(visible: Boolean)
        /**
         * Receives an already formatted original price and returns the styled was-price text.
         */
        fun getWasPriceText(productPriceOriginal: String): CharSequence
        fun bindData(fbrItem: FbrItemContainer?, position: Int, itemId: Int)
        fun setWasPrice(value: CharSequence)
        fun setProductImage(imageUrl: String)
        fun setProductImageVisibility(visible: Boolean)
        fun setBrandName(brand: String)
        fun setProductName(productName: String)

        fun setPriceVisibility(visible: Boolean)
        fun setPriceUnitVisibility(visible: Boolean)

        fun setPrice(price: String, unit: String)

        fun setWasPriceVisibility(visible: Boolean)

        fun setWasPriceBarrierVisibility(visible: Boolean)

        fun setSavePriceVisibility(visible: Boolean)
        fun setSavePrice(savePrice: String)
        fun setMapPriceVisibility(visible: Boolean)
        fun setFullPriceBarrierVisibility(visible: Boolean)

        fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String)

        /**
         * The presenter passes a price of zero when the product has no unit price.
         */
        fun addToShoppingList(fbrItem: Product, price: Float, quantity: Int)
        fun setViewDetailsTextColor(textColor: Int)
        fun setViewDetails(viewDetailsString: String)

        /**
         * The presenter calls this only for non-anchor items that have a known product id.
         */
        fun displayPIPActivity(productId: Int, fbrAnalyticsString: String)

        /**
         * The presenter reads these colors and texts; the raw texts act as String.format patterns
         * that it fills with prices, units or counts.
         */
        val viewDetailsColor: Int
        val anchorViewDetailsColor: Int
        val viewDetailsText: String
        val detailsAboveText: String
        val savingsPriceRawText: String
        val priceRawText: String
        val priceUnitRawText: String
        val reviewCountRawText: String
    }

    interface Presenter {
        fun setItemID(itemID: Int)
        fun bindData(fbrItem: FbrItemContainer?, position: Int, itemId: Int)
        fun isAnchorItem(): Boolean
        fun addToListPressed()
        fun viewDetailsPressed()

    }

}
