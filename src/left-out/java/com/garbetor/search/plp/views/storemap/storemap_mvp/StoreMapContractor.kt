package com.garbetor.search.plp.views.storemap.storemap_mvp

import com.garbetor.home.models.InStoreMapParcelable
import com.garbetor.search.plp.views.storemap.StoreMapItemData

/**
 * Contractor for the StoreMap card.
 * Used to break out the presentation logic away from the native view.
 */
interface StoreMapContractor{
    /**
     * The presenter side. bindData must run before onClick, because onClick reads the pins it
     * stores.
     */
    interface Presenter {
        /**
         * Called when a view is clicked.
         */
        fun onClick(): Unit
        /**
         * Bind the data within the view holder
         */
        fun bindData(cardData: StoreMapItemData?)
    }

    /**
     * The view side. The presenter calls these and never touches Android views directly.
     */
    interface View {
        /**
         * Bind in store map data to the fields that the user sees.
         */
        fun updateAisleInfo(aisleInfo: String?, isMajorAppliance:Boolean = false): Unit

        /**
         * Bind the store name to the fields that the user sees.
         */
        fun updateStoreName(storeName: String): Unit

        /**
         * Hide the store card.
         */
        fun hideStoreMapCard() : Unit

        /**
         * Start new activity goes to InStoreMap.
         */
        fun startActivity(inStoreMapParcelable: InStoreMapParcelable, isFromInStore:Boolean): Unit

        /**
         * Getting the string stored to pass on to product vo from presenter
         */

        fun getString(mostAisleDescription:Int, s: String): String
    }
}
