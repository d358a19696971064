package com.garbetor.pip.utils

import com.garbetor.pip.data.MSBItemModel
import com.garbetor.product.cart.network.response.AddToCartResponse

/**
 * The product page's helpers on the cart.
 */
object PIPNewUtils {

    /** The cart's lines by their product's item id (a product may stand on several lines); none without an answer. */
    fun getCartModelData(cart: AddToCartResponse?): HashMap<String, ArrayList<MSBItemModel>> {
        val lines = HashMap<String, ArrayList<MSBItemModel>>()
        cart?.items?.forEach { item ->
            lines.getOrPut(item.itemId ?: return@forEach) { ArrayList() }.add(MSBItemModel(item.lineItemId, item.image))
        }
        return lines
    }
}
