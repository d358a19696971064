/*
 * Builds add-to-cart requests and opens the appliance cart page. The item methods turn ids into
 * CartItems with no fulfillment method and pick an AddToCartTouchCallback that describes the
 * request. They all end in addToCart, which wraps the items with a store id, posts them to the
 * AddToCartTouch address with the bot manager sensor data, and then calls the callback before the
 * optional listener. The callback posts the events, and listenerKey becomes its hash code so
 * subscribers can tell whose request was answered. Appliances skip the service and load a web page
 * in THDWebActivity instead.
 */
package com.garbetor.product.cart

import android.content.Intent
import com.akamai.botman.CYFMonitor
import com.garbetor.Environment
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.cart.network.AddToCartTouchCallback
import com.garbetor.product.cart.network.AddToCartWebInterface
import com.garbetor.product.cart.network.request.AddToCartRequest
import com.garbetor.product.cart.network.request.CartItem
import com.garbetor.product.cart.network.request.CartItemList
import com.garbetor.product.cart.network.response.AddToCart
import com.garbetor.user.model.UserSession
import retrofit2.Callback

/**
 * Adds products to the cart from the app's screens. The answer comes back as an
 * AddToCartReceivedEvent carrying listenerKey (the requester's hash code); a listener, when
 * given, is told as well.
 */
object CartUtils {

    /**
     * Adds quantity of one item, fulfilled the way the cart service prefers at the store (pick-up
     * when the store has it, else shipping to storeZip).
     */
    @JvmStatic
    @JvmOverloads
    fun makeAddToCartTouchWebService(itemId: String?, quantity: Int, storeId: String?, storeZip: String?,
                                     cartItemId: String?, requestTag: String?, listener: Callback<AddToCart>?,
                                     listenerKey: Int, isStickyATC: Boolean = false) {
        // With fulfillmentMethod null and isAddAllToCart false, the event reports the preferred
        // fulfillment type. storeId travels as the event's fulfillment location, while the item
        // itself carries storeZip.
        val callback = AddToCartTouchCallback(itemId, storeId, null, false, listenerKey, isStickyATC)
        // A one-element list. addToCart falls back to the localized store when storeId is null.
        addToCart(listOf(cartItem(itemId, quantity, null, storeZip)), storeId, callback, listener)
    }

    /** Adds quantity of each item, each as the cart service prefers at the store. */
    @JvmStatic
    fun addToCartMultiItems(itemIds: List<String>?, quantity: Int, storeId: String?, storeZip: String?,
                            cartItemId: String?, requestTag: String?, listener: Callback<AddToCart>?, listenerKey: Int) {
        // A null itemIds becomes an empty list, so the request then carries no items. Every item
        // gets the same quantity and storeZip.
        val items = itemIds.orEmpty().map { cartItem(it, quantity, null, storeZip) }
        // The event's item id is the ids joined by commas, e.g. ["100", "200"] gives "100,200".
        // isAddAllToCart true makes the event report no preferred fulfillment type.
        val callback = AddToCartTouchCallback(itemIds.orEmpty().joinToString(","), storeId, null, true, listenerKey)
        addToCart(items, storeId, callback, listener)
    }

    /** As above, with no listener. */
    @JvmStatic
    fun addToCartMultiItems(itemIds: List<String>?, quantity: Int, storeId: String?, storeZip: String?,
                            requestTag: String?, listener: Callback<AddToCart>?, listenerKey: Int) {
        // Passes null as cartItemId and hands on the listener and key unchanged.
        addToCartMultiItems(itemIds, quantity, storeId, storeZip, null, requestTag, listener, listenerKey)
    }

    /**
     * Appliances go in through the cart's web page (delivery and haul-away are chosen there),
     * at the current store.
     */
    @JvmStatic
    fun addToCartForAppliances(activity: AbstractActivity?, itemId: String?) {
        // Returns quietly when there is no activity or item id, and nothing is opened.
        if (activity == null || itemId == null) {
            return
        }
        // The backslash keeps Kotlin from reading ${...} as a string template, so the literal
        // placeholders are matched. The timestamp is the current time in milliseconds, and the
        // host placeholder is not replaced here.
        var url = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY
                .replace("\${timestamp}", System.currentTimeMillis().toString())
                .replace("\${itemType}", itemId)
        val storeNumber = UserSession.getInstance().currentStoreVO?.number
        // The store placeholder is replaced only when the current store has a non-empty number.
        if (!storeNumber.isNullOrEmpty()) {
            url = url.replace("\${storeNumber}", storeNumber)
        }
        val intent = Intent(activity, THDWebActivity::class.java)
        // The page address goes through getUrlWithDomainName and is passed under "Cart_URL".
        // "prevent_web_view_go_back" is set to true for THDWebActivity.
        intent.putExtra("Cart_URL", Environment.getInstance().getUrlWithDomainName(url, null))
        intent.putExtra("prevent_web_view_go_back", true)
        activity.startActivity(intent)
        activity.startActivityAnimation("")
    }

    /**
     * Callers in this object always give a null method, so the service picks the fulfillment. The
     * quantity is sent as text, e.g. 3 becomes "3".
     */
    private fun cartItem(itemId: String?, quantity: Int, method: String?, location: String?): CartItem {
        val cartItem = CartItem()
        cartItem.setItemId(itemId)
        cartItem.setQuantity(quantity.toString())
        cartItem.setFullfillmentMethod(method)
        cartItem.setFullfillmentLocation(location)
        return cartItem
    }

    /** Posts the items for the store and hands the answer to the callback (and the listener). */
    @JvmStatic
    fun addToCart(items: List<CartItem>, storeId: String?, callback: AddToCartTouchCallback, listener: Callback<AddToCart>?) {
        val cartItemList = CartItemList()
        cartItemList.setItemDetails(items)
        // An explicit storeId wins. Only when it is null is the localized store's record id sent,
        // and that may itself be null.
        cartItemList.setLocalStoreId(storeId ?: UserSession.getInstance().localizedStoreVO?.recordId)
        val request = AddToCartRequest()
        request.setCartRequest(cartItemList)
        val url = Environment.getInstance().getCompleteUrl("AddToCartTouch", null)
        // The url is complete, so the interface's @Url carries it. The sensor data is read at call
        // time for the X-Sensor-Data header.
        RetrofitFactory.defaultBuilder(AddToCartWebInterface::class.java)
                .addToCartTouch(request, url, CYFMonitor.getSensorData())
                .enqueue(object : Callback<AddToCart> {
                    override fun onResponse(call: retrofit2.Call<AddToCart>, response: retrofit2.Response<AddToCart>) {
                        // The callback runs first, so its events are posted before the caller's
                        // listener hears of the answer. A failed call reaches both through
                        // onFailure.
                        callback.onResponse(call, response)
                        listener?.onResponse(call, response)
                    }

                    override fun onFailure(call: retrofit2.Call<AddToCart>, t: Throwable) {
                        callback.onFailure(call, t)
                        listener?.onFailure(call, t)
                    }
                })
    }
}
