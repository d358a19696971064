/*
 * Reuses the dynamic recommendations Metadata type, so both answers carry the same fields. Both
 * fields stay null until parsed, and the product list may hold nulls.
 */
package com.garbetor.pip.network.instockrecs.response

import com.garbetor.pip.data.Product
import com.garbetor.pip.network.dynamicrecs.response.Metadata

/** The in-stock recommendations of a product at a store: the list's title and model, and the products (each with the strategy that chose it). */
class InstockRecommendationsResponse {
    var metadata: Metadata? = null
    var products: ArrayList<Product?>? = null
}
