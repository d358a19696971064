/*
 * View holder contract for a multi-SKU bulk row. It covers add-to-cart progress and quantity
 * views, a top padding toggle, and setters for product text, image, prices and rating.
 */
package com.garbetor.pip.contracts.multibulksku

interface IMultiSkuBulkViewHolder {

    fun showAddToCartProgressBar()

    fun hideAddToCartProgressBar()

    fun showAddToCartView(qtyInCart: Int)

    fun setExtraTopPadding()

    fun hideExtraTopPadding()

    fun setBrandName(title: String)

    fun setProductDescription(title: String)

    fun setImage(url: String?)

    fun setPrice(title: String)

    fun setWasPrice(title: String)

    fun setRating(currentRating: Float, maxRating: Float)

    fun setReviewCount(title: String)
}
