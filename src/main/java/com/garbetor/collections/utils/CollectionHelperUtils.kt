/*
 * Stateless helpers in a companion object that look up their strings through
 * THDApplication.getInstance, so they need the application's onCreate to have run first. Whether a
 * SKU is in stock online is decided by ship-to-home status alone, and both the availability text
 * and the shipping text branch on that test first. constructAddToListData packs a card's fields
 * into an AddToList with a quantity of one.
 */
package com.garbetor.collections.utils

import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.home.network.certona.response.Shipping
import com.garbetor.home.network.certona.response.Sku
import com.garbetor.home.network.certona.response.StoreSku
import com.garbetor.product.model.AddToList

/**
 * The collection shop card's texts and checks of one SKU, from the product information service's
 * answer: the store's stock, its availability, its shipping and the item to put on a list.
 */
class CollectionHelperUtils {
    companion object {
        /** The quantity that the store has to sell, as text; null when unknown. */
        fun loadQuantityMessage(storeSku: StoreSku): String? {
            // A missing inventory becomes -1, which gives null; a quantity of 0 still returns "0".
            val quantity = storeSku.storeInventory?.availableQuantity ?: -1
            return if (quantity < 0) null else quantity.toString()
        }

        /** Where the SKU may be had when the store has none: online only, or not at all. */
        fun loadStoreAvailabilityMessage(storeSku: StoreSku, sku: Sku): String {
            val context = THDApplication.getInstance()
            // "Online only" needs both a shippable SKU and availabilityType "Online" in any case;
            // every other case, shippable ones included, gets the "not at store" text.
            return if (!isOutOfStockOnline(storeSku) && "Online".equals(sku.availabilityType, true)) {
                context.getString(R.string.collection_online_only)
            } else {
                context.getString(R.string.collection_not_at_store)
            }
        }

        /** The shipping line (HTML): free, free over a total that the price doesn't reach, or not shipped. */
        fun loadShippingMessage(shipping: Shipping, storeSku: StoreSku, sku: Sku, price: String): String {
            val context = THDApplication.getInstance()
            if (isOutOfStockOnline(storeSku)) {
                return context.getString(R.string.collection_no_shipping)
            }
            // Strips dollar signs and commas, so "$1,299.00" becomes 1299.0; a threshold that
            // won't parse counts as none.
            val threshold = shipping.freeShippingThreshold?.replace(Regex("[$,]"), "")?.toDoubleOrNull()
            // A price that won't parse counts as 0.0, so it never reaches a positive threshold.
            val amount = price.replace(Regex("[$,]"), "").toDoubleOrNull() ?: 0.0
            // With threshold "$45", a price of "$49.98" gives free shipping, while "$20" gives the
            // "free over" text with the threshold exactly as the service wrote it.
            return if (shipping.isFreeShipping || (threshold != null && amount >= threshold)) {
                context.getString(R.string.collection_free_shipping)
            } else if (threshold != null) {
                context.getString(R.string.collection_free_shipping_over, shipping.freeShippingThreshold)
            } else {
                context.getString(R.string.collection_ships)
            }
        }

        /** Whether the SKU can't be shipped home. */
        fun isOutOfStockOnline(storeSku: StoreSku): Boolean {
            // Null fulfillment options, a null shipToHome or a false status all count as out of
            // stock online.
            return storeSku.fulfillmentOptions?.shipToHome?.isStatus != true
        }

        fun constructAddToListData(brandName: String, itemId: String, imageUrl: String, productLabel: String, price: String): AddToList {
            val addToList = AddToList()
            addToList.brandName = brandName
            addToList.itemId = itemId
            addToList.imageUrl = imageUrl
            addToList.productLabel = productLabel
            addToList.finalPrice = price
            // An item always goes on the list with a quantity of one.
            addToList.quantity = 1
            return addToList
        }
    }
}
