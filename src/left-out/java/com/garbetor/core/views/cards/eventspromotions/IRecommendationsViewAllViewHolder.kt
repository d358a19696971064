package com.garbetor.core.views.cards.eventspromotions

interface IRecommendationsViewAllViewHolder {
    /**
     * Up to four preview images; any may be null.
     */
    fun setImages(imgSrc1: String?, imgSrc2: String?, imgSrc3: String?, imgSrc4: String?)
}
