/*
 * Lets a "view all" item show up to four images.
 */
package com.garbetor.core.views.cards.eventspromotions

interface IRecommendationsViewAllViewHolder {
    fun setImages(topLeftImage: String?, topRightImage: String?, bottomLeftImage: String?, bottomRightImage: String?)
}
