/*
 * Row view contract for BOGO items: toggles for the selected button, plus setters for brand,
 * description, image, price, rating and review count.
 */
package com.garbetor.pip.contracts.bogogift

interface IBOGOViewHolder {

    fun showItemSelectedButton()

    fun disableSelectedButton()

    fun hideItemSelectedButton()

    fun setBrandName(title: String)

    fun setProductDescription(title: String)

    fun setImage(url: String)

    fun setPrice(title: String)

    fun setRating(currentRating: Float, maxRating: Float)

    fun setReviewCount(title: String)
}
