/*
 * Pairs optional fulfillment options with optional pricing, and both default to null.
 */
package com.garbetor.collections.textile.data

data class StoreSku(
    var fulfillmentOptions: FulfillmentOptions? = null,
    var pricing:com.garbetor.collections.textile.data.Pricing? = null,
)
