package com.garbetor.collections.textile.views.card.size

/**
 * Contract interface class for TextileSizeCard
 *
 */
interface TextileSizeContract {

    /**
     * Presenter interface
     */
    interface Presenter {
        /**
         * Called once for each bind that has non-null data.
         */
        fun loadData(textileSizeItemData: TextileSizeItemData)
    }

    /**
     * View interface
     */
    interface View {
        /**
         * The presenter calls this with the collection title to show.
         */
        fun setTitle(collectionTitle: CharSequence)
    }
}
