/*
 * Both parts are nullable, so an answer may carry store details, address candidates, either or
 * neither.
 */
package com.garbetor.product.network.response.pickup

/**
 * The product's fulfillment at the stores near a place, or, for a place that names several, the
 * addresses it may mean.
 */
data class StoreFulfillment(val storeFulfillmentDetails: StoreFulfillmentDetails?, val didYouMean: DidYouMean?) {
    data class DidYouMean(val addresses: List<AddressDidYouMean>?)
}
