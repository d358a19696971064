/*
 * Splits a textile shop card into a View, which renders and toggles the widgets of each product
 * card, and a Presenter, which takes the events and user actions the card responds to. Nearly
 * every View method takes a productId, so one view can hold several SKU cards and change each on
 * its own. Most card fields come as hide/show or hide/update pairs, so each field can be switched
 * off or refreshed separately. Presenter inputs cover card setup, product info and super SKU
 * responses, swatch clicks, add-to-cart and add-to-list actions, and the add-to-cart result.
 */
package com.garbetor.collections.textile.views.card.shop

import android.text.Spanned
import com.garbetor.collections.textile.data.Attribute
import com.garbetor.collections.textile.data.Item
import com.garbetor.collections.textile.data.TextileSkuCardData
import com.garbetor.collections.textile.events.TextileCollectionProductsEvent
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuClickEvent
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuEvent
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.product.model.AddToList

/**
 * The contract for a TextilesShopCard.
 */
interface TextilesShopCardContract {

    /**
     * Methods keyed by productId act on that product's card; the rest, such as the progress bar,
     * toast, cart launch, logon failure and haptic feedback, act on the view as a whole.
     */
    interface View {

        fun hideShippingMessage(productId: String)
        fun showShippingMessage(productId: String, message: Spanned)
        fun hideAddToList(productId: String)
        fun showAddToList(productId: String)
        fun hideRating(productId: String)
        fun showRating(productId: String, totalRatings: String, averageRating: String)
        fun hideSavePrice(productId: String)
        fun updateSavePrice(productId: String, savePrice: String)
        fun hideWasPrice(productId: String)
        fun updateWasPrice(productId: String, wasPrice: String)
        fun showMapPricing(productId: String)
        fun hideMapPricing(productId: String)
        fun hideSavingsImage(productId: String)
        fun updateSavingsImage(productId: String, imageId: Int)
        fun hideFinalPrice(productId: String)
        /**
         * The price and its unit are passed separately, matching the finalPrice and finalPriceUnit
         * fields of TextileSkuCardViewData.
         */
        fun updateFinalPrice(productId: String, perUnitPrice: String, perUnitPriceUnit: String)
        fun launchPIP(itemId: String)
        fun hideAddToCartButton(productId: String)
        fun updateTitle(productId: String, title: CharSequence)
        fun hideQuantityMessage(productId: String)
        fun showQuantityMessage(productId: String, message: String)
        fun hideStoreAvailablityMessage(productId: String)
        fun showStoreAvailablityMessage(productId: String, message: String)
        fun updateItemImage(productId: String, url: String?)
        /**
         * Gives callers string resources through the view, so they need not hold a context
         * themselves.
         */
        fun getString(resID: Int): String
        fun setSkuCount(title: String)
        fun inflateSkuCard(skuDataList: Map<String, TextileSkuCardData>)
        fun enableProgressBar()
        fun disableProgressBar()
        /**
         * listsAnalyticsLayer may be null.
         */
        fun launchBottomAddToListFragment(addToListBean: AddToList, listsAnalyticsLayer: ListsAnalyticsLayer?)
        fun launchCart()
        /**
         * otherSwatchesIds holds a map of attributes under each String key, and swatchesLoadFailed
         * holds a separate failure flag under each key.
         */
        fun reloadSuperSkuSets(productId: String, otherSwatchesIds: Map<String, Map<String, Attribute>>, swatchesLoadFailed: Map<String, Boolean>)
        fun disablePIPNavigationArrow(productId: String)
        fun enablePIPNavigationArrow(productId: String)
        fun updateFinalPriceStrikeThrough(productId: String, perUnitPrice: String, perUnitPriceUnit: String)
        fun enableAddToCartButton(productId: String)
        fun disableAddToCartButton(productId: String)
        fun updateAddToCartButtonText(productId: String, message: String)
        fun showToast(message: String)
        fun showAddToCartLoading(productId: String)
        fun hideAddToCartLoading(productId: String)
        fun handleLogonFailure()
        fun performHapticFeedback()
        /**
         * Returns null when the view has no item list to give for this product and attribute
         * filter.
         */
        fun getSelectedItemListForSpecifiedAttributes(productId: String,filterTextileAttributes: String): List<Item>?
    }

    /**
     * Receives the card's lifecycle calls, event-bus results and user actions.
     */
    interface Presenter {
        fun onShopCardInitialized()
        fun onSuperSkuSelectionChanged(event: TextileCollectionSuperSkuClickEvent)
        fun onNavigateToPIP(productId: String)
        fun onProdfuctInfoReceived(productsEvent: TextileCollectionProductsEvent)
        fun onSuperSkuResponseRecieved(event: TextileCollectionSuperSkuEvent)
        /**
         * The quantity arrives as a String, not a number.
         */
        fun onAddToCartClicked(itemId : String, quantity: String)
        fun onAddToCartRecieved(addToCartReceivedEvent : AddToCartReceivedEvent)
        fun onAddToListClicked(productId: String)
        /**
         * Returns a CharSequence, so the result can carry styled text.
         */
        fun getSelectedAttributeNameAndValue(productId : String, filterTextileAttributes: String) : CharSequence
    }
}
