package com.garbetor.collections.textile.views.card.price

/**
 * Contract interface which provides access to view and presenter interfaces for PIP.
 */
interface TextilePricingContract {
    /**
     * Pricing View interface
     */
    interface View {
        fun setProductCount(count: String)
        fun setPrice(minPrice: String, maxPrice: String)
        /**
         * Hides the divider and the options button holder together.
         */
        fun hideOptionsButton()
    }

    interface Presenter
}
