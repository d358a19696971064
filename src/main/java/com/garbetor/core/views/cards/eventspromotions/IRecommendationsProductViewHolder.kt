/*
 * Lets a product list item show its identifier, image, brand and name, and its price fields, each
 * of which can be set or hidden.
 */
package com.garbetor.core.views.cards.eventspromotions

interface IRecommendationsProductViewHolder {
    fun setProductId(productId: Int?)

    fun strikePrice()
    fun setSavePrice(savePricing: String)

    fun hideWasPrice()
    fun setWasPrice(wasPricing: String)

    fun showMapPricing()
    fun hideMapPricing()

    fun hidePrice()

    fun hidePriceUnit()
    fun setPriceUnit(unit: String)

    fun hideSavePrice()
    fun setPrice(price: String)

    fun setImage(imageUrl: String)

    fun setProductDescription(brand: String?, productName: String?)
}
