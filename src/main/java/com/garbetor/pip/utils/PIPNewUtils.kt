/*
 * Moves product-page data between the cart, the graph-service answers and the page's buy box card.
 * Each append function finds the buy box through buyBoxOf and changes nothing when the page has
 * none. Graph types become legacy models by a JSON round trip through the shared Gson. The pricing
 * append sets the flag that the badge function later reads, so the badge depends on that call
 * having run first.
 */
package com.garbetor.pip.utils

import com.fennorix.fragment.FulfillmentDetails
import com.fennorix.fragment.PricingDetails
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceInfo
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.data.PIPData
import com.garbetor.pip.views.cards.buybox.BuyBoxItemData
import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.garbetor.R
import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.cart.network.AddToCartTouchCallback
import com.garbetor.product.cart.network.request.CartItem
import com.garbetor.product.cart.network.response.AddToCartResponse
import com.garbetor.product.model.graphql.BopisFulFillment
import com.garbetor.product.model.graphql.Service
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The product page's utilities on the cart, and on the graph services' answer that the page adds
 * to its product data's buy box.
 */
object PIPNewUtils {

    /**
     * One Gson shared by every conversion here; a graph answer is written to JSON and read back as
     * the legacy model, so a field carries over only where its JSON name matches.
     */
    private val gson = Gson()

    /** The cart's lines by their product's item id (a product may stand on several lines); none without an answer. */
    fun getCartModelData(cart: AddToCartResponse?): HashMap<String, ArrayList<MSBItemModel>> {
        val lines = HashMap<String, ArrayList<MSBItemModel>>()
        // Lines with a null itemId are skipped. Two lines of item A and one of B give {A: [line1,
        // line2], B: [line3]}; a null cart or item list gives an empty map.
        cart?.items?.forEach { item ->
            lines.getOrPut(item.itemId ?: return@forEach) { ArrayList() }.add(MSBItemModel(item.lineItemId, item.image))
        }
        return lines
    }

    /** Gives the buy box the stock of each way to get the product ("STH", "BOPIS", "BOSS", "BODFS"...) with its places. */
    fun appendInventoryGraphQLDataToLBuyBoxCard(pipData: PIPData, inventory: Map<String, FulfillmentDetails.Service>) {
        // Replaces the whole inventory map, keeping the service keys as given and converting each
        // value; without a buy box nothing is set.
        buyBoxOf(pipData)?.buyBoxInventoryInfo =
            inventory.mapValues { gson.fromJson(gson.toJson(it.value), Service::class.java) }
    }

    /** Gives the buy box the business user's program tiers' price (now and was, with its pricing strategy). */
    fun appendGraphQLDataToPIPLegacyCallback(pipData: PIPData, pricing: PricingDetails) {
        val buyBox = buyBoxOf(pipData) ?: return
        // Without a current price the buy box keeps its old prices, and the preferred-pricing flag
        // stays as it was.
        val value = pricing.value ?: return
        val priceInfo = PriceInfo()
        priceInfo.specialPrice = value
        // A missing original falls back to the current price, so a value of 9.99 with no original
        // makes both prices 9.99.
        priceInfo.originalPrice = pricing.original ?: value
        priceInfo.mapAboveOriginalPrice = pricing.mapAboveOriginalPrice?.toString()
        buyBox.priceMap = PriceCalculator.calculatePrice(PriceType.PIP, priceInfo)
        // Set only after a price was applied; getBadgeTypeAndNameFromFromPIP reads it.
        buyBox.isPreferredPricingAvailable = true
    }

    /**
     * Gives the buy box the pick-up at the user's store as the graph services see it: whether it
     * can be picked up, whether the store has it, and whether to check the stores nearby (another
     * store has it where the user's has not).
     */
    fun appendBopisGraphQLDataToLegacyCallback(pipData: PIPData, fulfillment: FulfillmentDetails) {
        val buyBox = buyBoxOf(pipData) ?: return
        // Takes the first option offering a non-null service of type "bopis"; with none, the buy
        // box keeps its previous pick-up data.
        val pickup = fulfillment.fulfillmentOptions?.filterNotNull()
            ?.firstOrNull { option -> option.services.orEmpty().any { it?.type == "bopis" } } ?: return
        // first cannot fail here, since the option was picked for holding such a service.
        val locations = pickup.services.orEmpty().filterNotNull().first { it.type == "bopis" }.locations.orEmpty().filterNotNull()
        // Only the first anchor location and the first non-anchor location are read; a missing
        // location or a null stock flag counts as out of stock.
        val anchorInStock = locations.firstOrNull { it.isAnchor == true }?.inventory?.isInStock == true
        val nearbyInStock = locations.firstOrNull { it.isAnchor != true }?.inventory?.isInStock == true
        val bopis = JsonObject()
        bopis.addProperty("fulfillable", pickup.fulfillable == true)
        bopis.addProperty("inStock", anchorInStock)
        // True only when the user's store is out and the first other store has it: anchor out and
        // nearby in give inStock false and buyInStoreCheckNearBy true.
        bopis.addProperty("buyInStoreCheckNearBy", !anchorInStock && nearbyInStock)
        // Built as JSON and parsed, so only these three fields come from this answer.
        buyBox.bopisFulFillment = gson.fromJson(bopis, BopisFulFillment::class.java)
    }

    /**
     * Null when no list item carries buy box data, which makes every append function a no-op.
     */
    private fun buyBoxOf(pipData: PIPData): BuyBoxItemData? =
        pipData.pipItemList.firstNotNullOfOrNull { it.cardExtraData as? BuyBoxItemData }
    /** A promotion's store SKUs as the multi-SKU bulk service takes them: comma-separated, each once. */
    fun getStoreSkusStringFromList(storeSkus: List<Int>?, itemIds: String): String =
        storeSkus.orEmpty().distinct().joinToString(",")

    /**
     * Adds a buy-one-get-one promotion's bought item and its chosen gift to the cart in one
     * request, one of each, each the way its fulfillment allows; the answer comes back as an
     * AddToCartReceivedEvent for the card that shows the promotion.
     */
    fun addBothToCartForBOGO(bogoPromo: BOGOPromo) {
        // The bought item goes first and the gift second, and the item ids reach the callback in
        // that order.
        addToCartForBOGO(bogoPromo, listOf(bogoPromo.anchorSkuId to bogoPromo.anchorSkuFulfillmentOptions,
            bogoPromo.giftId to bogoPromo.giftFulfillmentOptions))
    }

    /** Adds the promotion's chosen gift alone to the cart (its bought item is there already). */
    fun addGiftToCartForBOGO(bogoPromo: BOGOPromo?) {
        bogoPromo?.let { addToCartForBOGO(it, listOf(it.giftId to it.giftFulfillmentOptions)) }
    }

    private fun addToCartForBOGO(bogoPromo: BOGOPromo, items: List<Pair<String?, FulfillmentOptions?>>) {
        // Entries without an item id are dropped, so a missing gift id sends the bought item
        // alone.
        val cartItems = items.filter { it.first != null }.map { (itemId, options) ->
            val way = PIPFulfillmentUtilsNew.getFulfillment(options)
            CartItem().apply {
                setItemId(itemId)
                setQuantity("1")
                setFullfillmentMethod(way)
                setFullfillmentLocation(way?.let { PIPFulfillmentUtilsNew.getLocationId(it) })
            }
        }
        // Same order as the cart items, e.g. "A,G" for bought item A and gift G.
        val itemIds = items.mapNotNull { it.first }.joinToString(",")
        // The fourth argument is true only when both items are sent.
        val callback = AddToCartTouchCallback(itemIds, null, null, cartItems.size > 1, bogoPromo.pipBOGOMultiGiftHashCode)
        CartUtils.addToCart(cartItems, null, callback, null)
    }

    /** Tells the shopper that the promotion's item in the cart is now the newly chosen one. */
    fun displaySnackbar(view: View, activity: Activity, bogoPromo: BOGOPromo?) {
        // A null promotion, or any tag other than "buyOneGetOne", gets the sale message.
        val message = if (bogoPromo?.subExperienceTag == "buyOneGetOne") R.string.bogo_free_item_updated else R.string.bogo_sale_item_updated
        Snackbar.make(view, activity.getString(message), Snackbar.LENGTH_LONG).show()
    }

    /**
     * The badge that the page's analytics report (its type and name): a buy box with the business
     * user's preferred pricing gives the price badge; none otherwise.
     */
    fun getBadgeTypeAndNameFromFromPIP(pipData: PIPData?): Pair<String, String>? =
        if (pipData?.let { buyBoxOf(it) }?.isPreferredPricingAvailable == true) Pair("price", "preferred pricing") else null
}
