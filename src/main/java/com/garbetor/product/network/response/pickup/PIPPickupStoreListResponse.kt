package com.garbetor.product.network.response.pickup

/**
 * The answer of the store fulfillment service (ProductStoresFulfillmentV3) that the pick-up store
 * list asks for.
 */
data class PIPPickupStoreListResponse(val storeFulfillment: StoreFulfillment?)
