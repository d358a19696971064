/*
 * Holds one product's pickup request inputs and derives whether the localized store is the chosen
 * pickup store.
 */
package com.garbetor.product.model

data class PIPPickupProductData(
    val productId: String,
    val pickupStoreId: String,
    val localizedStoreId: String,
    val quantity: Int,
    val isBOPIS: Boolean,
    val isBOSS: Boolean,
    val hideETA: Boolean,
    val isFromInStore: Boolean
) {
    /**
     * False when localizedStoreId is empty; otherwise the comparison ignores case, so "ab1"
     * matches "AB1".
     */
    val localizedStoreIsSameAsPickupStore: Boolean =
        localizedStoreId.isNotEmpty() && localizedStoreId.equals(pickupStoreId, true)
}
