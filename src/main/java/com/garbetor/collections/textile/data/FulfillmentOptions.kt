/*
 * Holds fulfillment details, each nullable and null by default when not supplied.
 */
package com.garbetor.collections.textile.data

data class FulfillmentOptions(
    var fulfillable: Boolean? = null,
    var shipToHome: ShipToHome? = null,
    var storeInventory: String? = null,
    var backOrder: Boolean? = null
)
