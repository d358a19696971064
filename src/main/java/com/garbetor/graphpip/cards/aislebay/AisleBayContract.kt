/*
 * Defines the MVP contract for the aisle-and-bay location card, with both View and Presenter
 * nested inside AisleBayContract. View exposes paired show and hide calls for each section, plus
 * setters for its text, icons and colors, so a presenter lays the card out one section at a time
 * rather than through a single state object. Presenter receives the card data through
 * setAisleBayCardData and offers action methods with no arguments. The matching View actions take
 * AisleBayItemData, so an implementation needs that data before it handles a tap.
 * registerForEvents and unregisterForEvents bracket event delivery.
 */
package com.garbetor.graphpip.cards.aislebay

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import com.garbetor.product.model.ProductVO
import com.garbetor.product.pip.aislebin.StoreSku
import com.garbetor.store.models.StoreVO

class AisleBayContract {

    interface View {

        val productInfoLocationText: String

        /**
         * Exposes the sub-text TextView itself rather than only its content, so callers can change
         * it beyond what setProductInfoLocationSubText does.
         */
        val viewProductInfoLocationSubText: TextView

        fun showMarkerIcon()

        fun hideMarkerIcon()

        fun showPrimaryLocationMsgView()

        fun hidePrimaryLocationMsgView()

        fun showLocationDetailsLayout()

        fun hideLocationDetailsLayout()

        fun showprimaryProductQuantityMsg()

        fun hideprimaryProductQuantityMsg()

        fun setprimaryProductQuantityMsg(primaryStoreProductQuantityMsg: Spanned)

        fun showStockInfoLayout()

        fun hideStockInfoLayout()

        fun showAdditionalLocations()

        fun hideAdditionalLocations()

        fun setSecondaryStoreSkus(skus: List<StoreSku>)

        /**
         * Overloaded with a Spanned version below, so either plain or already styled text can be
         * shown.
         */
        fun setProductInfoLocationText(innerHtml: String)

        fun setProductInfoLocationText(innerHtml: Spanned)

        fun setProductInfoLocationSubText(storesAvailableText: String)

        fun showProductInfoLocationSubText()

        fun hideProductInfoLocationSubText()

        fun showProductQuantity()

        fun hideProductQuantity()

        fun setProductQuantity(quantity: String)

        fun setProductQuantityAppearance(style: Int)

        fun showCheckMarkIcon()

        fun hideCheckMarkIcon()

        fun showLayoutDivider()

        fun hideLayoutDivider()

        fun setProductQuantityColor(resourceId: Int)

        /**
         * Takes a ready Drawable, unlike setProductQuantityColor, which takes a resource id.
         */
        fun setCheckMarkIcon(productInStockImageId: Drawable)

        fun showCheckNearByStoresLayout()

        fun hideCheckNearByStoresLayout()

        fun hideStoreAddress()

        fun showStoreAddress()

        fun setStoreAddress(formattedAddress: String)

        fun hideInventoryDetailsLayout()

        fun showInventoryDetailsLayout()

        fun hideBrioLayout()

        fun showBrioLayout()

        fun hideStoreDetailsLayout()

        fun showStoreDetailsLayout()

        fun showBrioContact()

        fun hideBrioContact()

        fun setBrioContact(brioContact: String)

        /**
         * Needs the product and store objects as well as the card data.
         */
        fun launchInStoreMapActivity(productVO: ProductVO, storeVO: StoreVO,
                                     aisleBayItemData: AisleBayItemData)

        fun constructIntentDataForNearByStores(aislebayItemData: AisleBayItemData)

        fun callStore(aislebayItemData: AisleBayItemData)

        fun launchBRIO(aislebayItemData: AisleBayItemData)

        fun hideCard()

        fun hidePipeDivider()

        fun showPipeDivider()
    }

    interface Presenter {

        fun setAisleBayCardData(aislebayItemData: AisleBayItemData)

        fun launchInStoreMap()

        fun constructIntentDataForNearByStores()

        fun callStore()

        fun launchBRIO()

        fun registerForEvents()

        fun unregisterForEvents()
    }
}
