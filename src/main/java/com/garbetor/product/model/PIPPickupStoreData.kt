/*
 * Models one store row in a pickup list. The base class holds the display strings, the store and a
 * mutable cart status, with one subclass for each pickup kind. BOPIS adds quantity and stock text
 * and reads inventory fields from the store's fulfillment options. BOSS adds only availability
 * text.
 */
package com.garbetor.product.model

import com.garbetor.product.network.response.pickup.BuyOnlinePickupInStore
import com.garbetor.product.network.response.pickup.FulfillmentOptions
import com.garbetor.product.network.response.pickup.Store

open class PIPPickupStoreData(
    val titleString: String,
    val distanceString: String,
    val store: Store,
    var cartStatus: CartStatus = CartStatus.NOT_IN_CART
) {
    /**
     * Computed once at construction from the store passed in.
     */
    val storeNumber = store.convertStoreIdToNumber()

    enum class CartStatus {
        NOT_IN_CART,
        ATTEMPTING_ADD_TO_CART,
        ADDED_TO_CART
    }

    class BOPIS(
        val quantityString: String,
        val stockStatusString: String,
        titleString: String,
        distanceString: String,
        store: Store,
        cartStatus: CartStatus = CartStatus.NOT_IN_CART
    ) : PIPPickupStoreData(titleString, distanceString, store, cartStatus) {
        /**
         * Each of these three values falls back to 0 or false when fulfillmentOptions or
         * buyOnlinePickupInStore is null.
         */
        val inventoryCount =
            store.fulfillmentOptions?.buyOnlinePickupInStore?.inventoryCount ?: 0
        val isLimitedInventory =
            store.fulfillmentOptions?.buyOnlinePickupInStore?.isLimitedInventory ?: false
        val isAlphaPrompted =
            store.fulfillmentOptions?.buyOnlinePickupInStore?.isAlphaPrompted ?: false
    }

    class BOSS(
        val availabilityString: String,
        titleString: String,
        distanceString: String,
        store: Store,
        cartStatus: CartStatus = CartStatus.NOT_IN_CART
    ) :
        PIPPickupStoreData(titleString, distanceString, store, cartStatus)
}
