/*
 * Holds one recommendation answer exactly as parsed: both fields stay null until filled, and the
 * product list may itself contain null entries.
 */
package com.garbetor.pip.network.dynamicrecs.response

import com.garbetor.pip.data.Product

/** A recommendation service's answer: what the list is (its title, the model that made it) and the products, best first. */
class DynamicRecommendationsResponse {
    var metadata: Metadata? = null
    var products: ArrayList<Product?>? = null
}
