package com.garbetor.product.network.response.pickup

/**
 * How a store can fulfil the product: pick-up from its stock, ship to the store, whether either
 * works now.
 */
data class FulfillmentOptions(
    val fulfillable: Boolean?,
    val buyOnlinePickupInStore: BuyOnlinePickupInStore?,
    val buyOnlineShipToStore: BuyOnlineShipToStore?
) {
    /** The ship-to-store dates. */
    data class BuyOnlineShipToStore(val estStartDeliveryDate: String?, val estEndDeliveryDate: String?)

    /** The store sells the product for pick-up. */
    val isBOPIS: Boolean
        get() = buyOnlinePickupInStore != null

    /** The product can be shipped to the store. */
    val isBOSS: Boolean
        get() = buyOnlineShipToStore != null
}
