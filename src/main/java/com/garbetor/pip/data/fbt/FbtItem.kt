/*
 * Mutable holder of one bought-together product; every field is nullable and starts null, and the
 * class is not Serializable.
 */
package com.garbetor.pip.data.fbt

import com.garbetor.home.network.certona.response.Info
import com.garbetor.product.pip.irg.ItemPrice

/** A product frequently bought with the page's product: its id, picture, brand and name, price, and the strategy that chose it. */
class FbtItem {
    var itemId: String? = null
    var imageURL: String? = null
    var info: Info? = null
    var itemPrice: ItemPrice? = null
    var strategy: String? = null
}
