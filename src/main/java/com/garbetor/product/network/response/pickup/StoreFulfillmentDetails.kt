package com.garbetor.product.network.response.pickup

/** The product, the shopper's store and the stores near the place asked for. */
data class StoreFulfillmentDetails(val sku: Sku?, val primaryStore: Store?, val alternateStores: AlternateStores?)
