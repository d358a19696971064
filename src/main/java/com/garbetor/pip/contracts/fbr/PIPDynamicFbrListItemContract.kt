/*
 * Keeps each row's logic in the presenter and its resources in the view. The presenter asks the
 * view for raw texts, colours and the was-price text, then sets each part and its visibility. The
 * bound itemId lets the presenter tell whether the row is the anchor, which picks the details text
 * and its colour.
 */
package com.garbetor.pip.contracts.fbr

import com.garbetor.pip.data.Product
import com.garbetor.pip.data.ProductFbrItemContainer

/**
 * A row of the bought-related list: the product's picture, brand, name, price (with was price,
 * savings or MAP), rating, and View Details (Details Above for the product on the page).
 */
interface PIPDynamicFbrListItemContract {

    interface View {
        /**
         * Receives the row, its position and the page's product id.
         */
        fun bindData(fbrItem: ProductFbrItemContainer, position: Int, itemId: Int)
        fun getReviewCountRawText(): String
        fun getPriceRawText(): String
        fun getPriceUnitRawText(): String
        fun getSavingsPriceRawText(): String
        fun getWasPriceText(price: String): CharSequence
        fun getViewDetailsText(): String
        fun getDetailsAboveText(): String
        /**
         * The colour of View Details on ordinary rows; the anchor row's colour comes from
         * getAnchorViewDetailsColor.
         */
        fun getViewDetailsColor(): Int
        fun getAnchorViewDetailsColor(): Int
        fun setProductImage(imagePath: String)
        fun setBrandName(brand: String)
        fun setProductName(product: String)
        fun setPrice(price: String, unit: String)
        fun setWasPrice(wasPrice: CharSequence)
        fun setSavePrice(savePrice: String)
        fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String)
        fun setViewDetails(detailsText: String)
        fun setViewDetailsTextColor(detailsColor: Int)
        fun setProductImageVisibility(isVisible: Boolean)
        fun setPriceVisibility(isVisible: Boolean)
        fun setPriceUnitVisibility(isVisible: Boolean)
        fun setWasPriceVisibility(isVisible: Boolean)
        fun setSavePriceVisibility(isVisible: Boolean)
        fun setMapPriceVisibility(isVisible: Boolean)
        fun setWasPriceBarrierVisibility(isVisible: Boolean)
        fun setFullPriceBarrierVisibility(isVisible: Boolean)
        fun setItemVisibility(isVisible: Boolean)
        /**
         * Adds the row's product to a shopping list with a price and a quantity.
         */
        fun addToShoppingList(product: Product, price: Float, quantity: Int)
        /**
         * Opens the product page for the product id with its analytics string, which may be null.
         */
        fun displayPIPActivity(productId: Int, analytics: String?)
    }

    interface Presenter {
        fun setItemID(itemId: Int)
        fun bindData(fbrItem: ProductFbrItemContainer?, position: Int, itemId: Int)
        fun isAnchorItem(): Boolean
        fun addToListPressed()
        fun viewDetailsPressed()
    }
}
