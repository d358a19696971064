/*
 * Holds the promotion's ids and the promotion for the repository's life and turns them into two
 * calls on the network utility: a product fetch, then one cart update per quantity change. The
 * view model keeps the cart line ids and passes them in, so nothing is cached here.
 */
package com.garbetor.multiskubulkcollections.repository

import com.garbetor.pip.data.msb.CartRequest
import com.garbetor.pip.data.msb.CartRequestData
import com.garbetor.pip.data.msb.ItemDetail
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkData
import com.garbetor.pip.utils.PIPMultiSkuBulkNetworkutils
import com.garbetor.product.cart.network.response.AddToCartResponse
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession

/**
 * The multi-SKU bulk screen's data: the promotion's products (by the product page's item ids and
 * store SKUs) and the cart lines of those products, fulfilled as the product page's buy box would
 * (pick-up at the shopper's store when it gives no way).
 */
class MSBCollectionsRepository(
    val title: String,
    val itemIds: String,
    val storeSkus: String,
    private val networkUtils: PIPMultiSkuBulkNetworkutils,
    val msbPromo: MSBPromo?
) {

    /**
     * Both id strings go out unchanged, and the utility's answer, which may be null, is returned
     * as it is.
     */
    suspend fun getMultiSkuBulkProducts(): MultiSkuBulkData? =
        networkUtils.callGetMultiSkuBulkProducts(itemIds, storeSkus)

    /** Sets the quantity of the item's cart line (0 removes it). */
    suspend fun updateQuantity(itemId: String, lineItemId: String?, quantity: Int): AddToCartResponse? {
        // the buy box's tile (STH, BOSS, EXP, BOPIS) as the cart names its way
        val fulfillment = when (msbPromo?.pipMSBFulfillmentMethod) {
            "STH" -> "ShipToHome"
            "BOSS" -> "ShipToStore"
            "EXP" -> "DeliverFromStore"
            else -> "BOPIS"
        }
        val storeId = UserSession.getInstance().recentUpdatedStoreId
        // Shipped and delivered ways are placed by the dynamic ETA zip code and the others by
        // store: a null promotion gives BOPIS at the recent store id.
        val location = if (fulfillment == "ShipToHome" || fulfillment == "DeliverFromStore") PIPUtils.getDynamicETAZipCode() else storeId
        val itemDetail = ItemDetail(location, fulfillment, itemId, lineItemId, quantity)
        // Each request carries one item, so each call changes one line, and it names the recent
        // store whatever the way.
        return networkUtils.updateCart(CartRequestData(CartRequest(arrayListOf(itemDetail), storeId)))
    }
}
