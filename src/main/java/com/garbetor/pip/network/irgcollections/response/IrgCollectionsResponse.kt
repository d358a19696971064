/*
 * A mutable holder filled by the parser. Any of its three lists stays null when the answer omits
 * it, so readers must check each one.
 */
package com.garbetor.pip.network.irgcollections.response

import com.garbetor.pip.data.Product

/**
 * The IRG service's answer for a product: the item ids of its collection, the collection's
 * products and their categories.
 */
class IrgCollectionsResponse {
    var collection: List<Int>? = null
    var products: List<Product>? = null
    var categories: List<Category>? = null
}
