package com.garbetor.graphpip.utils

import com.garbetor.graphpip.cards.fbr.Product
import com.garbetor.product.model.AddToList

/**
 * What the graph product page's cards hand to the lists: a product of a card as the list sheet
 * adds it.
 */
object PIPHelperUtilsNew {

    /** The bought-related product as the list sheet adds it (one, at its price); null without an id. */
    @JvmStatic
    fun constructAddToListFbrData(product: Product): AddToList? {
        val itemId = (product.productId ?: product.id) ?: return null
        val addToList = AddToList()
        addToList.itemId = itemId.toString()
        addToList.imageUrl = product.imageURL
        addToList.brandName = product.brand
        addToList.productLabel = product.productName
        addToList.quantity = 1
        (product.price ?: product.originalPrice)?.let { addToList.finalPrice = String.format(java.util.Locale.US, "%.2f", it) }
        return addToList
    }
}
