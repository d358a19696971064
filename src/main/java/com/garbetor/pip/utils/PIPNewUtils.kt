package com.garbetor.pip.utils

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.garbetor.R
import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.cart.network.AddToCartTouchCallback
import com.garbetor.product.cart.network.request.CartItem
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

    /** A promotion's store SKUs as the multi-SKU bulk service takes them: comma-separated, each once. */
    fun getStoreSkusStringFromList(storeSkus: List<Int>?, itemIds: String): String =
        storeSkus.orEmpty().distinct().joinToString(",")

    /**
     * Adds a buy-one-get-one promotion's bought item and its chosen gift to the cart in one
     * request, one of each, each the way its fulfillment allows; the answer comes back as an
     * AddToCartReceivedEvent for the card that shows the promotion.
     */
    fun addBothToCartForBOGO(bogoPromo: BOGOPromo) {
        addToCartForBOGO(bogoPromo, listOf(bogoPromo.anchorSkuId to bogoPromo.anchorSkuFulfillmentOptions,
            bogoPromo.giftId to bogoPromo.giftFulfillmentOptions))
    }

    /** Adds the promotion's chosen gift alone to the cart (its bought item is there already). */
    fun addGiftToCartForBOGO(bogoPromo: BOGOPromo?) {
        bogoPromo?.let { addToCartForBOGO(it, listOf(it.giftId to it.giftFulfillmentOptions)) }
    }

    private fun addToCartForBOGO(bogoPromo: BOGOPromo, items: List<Pair<String?, FulfillmentOptions?>>) {
        val cartItems = items.filter { it.first != null }.map { (itemId, options) ->
            val way = PIPFulfillmentUtilsNew.getFulfillment(options)
            CartItem().apply {
                setItemId(itemId)
                setQuantity("1")
                setFullfillmentMethod(way)
                setFullfillmentLocation(way?.let { PIPFulfillmentUtilsNew.getLocationId(it) })
            }
        }
        val itemIds = items.mapNotNull { it.first }.joinToString(",")
        val callback = AddToCartTouchCallback(itemIds, null, null, cartItems.size > 1, bogoPromo.pipBOGOMultiGiftHashCode)
        CartUtils.addToCart(cartItems, null, callback, null)
    }

    /** Tells the shopper that the promotion's item in the cart is now the newly chosen one. */
    fun displaySnackbar(view: View, activity: Activity, bogoPromo: BOGOPromo?) {
        val message = if (bogoPromo?.subExperienceTag == "buyOneGetOne") R.string.bogo_free_item_updated else R.string.bogo_sale_item_updated
        Snackbar.make(view, activity.getString(message), Snackbar.LENGTH_LONG).show()
    }
}
