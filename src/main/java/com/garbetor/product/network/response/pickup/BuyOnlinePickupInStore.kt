/*
 * Holds one store's pick-up stock count and answers stock questions from it.
 */
package com.garbetor.product.network.response.pickup

/** The store's stock of the product for pick-up. */
data class BuyOnlinePickupInStore(val inventoryCount: Int, val isLimitedInventory: Boolean, val isAlphaPrompted: Boolean) {
    val isInStockAtStore: Boolean
        get() = inventoryCount > 0

    /**
     * The check is inclusive: a count of 3 covers a quantity of 3 but not 4.
     */
    fun hasEnoughQuantity(quantity: Int): Boolean = inventoryCount >= quantity
}
