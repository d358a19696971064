/*
 * A holder filled by the parser. The product list stays null when the answer has no products.
 */
package com.garbetor.pip.network.monetization.response

import com.garbetor.pip.data.Product

/** The sponsored products that the ad service placed for the asked store and customer. */
class MonetizationResponse {
    var products: ArrayList<Product>? = null
}
