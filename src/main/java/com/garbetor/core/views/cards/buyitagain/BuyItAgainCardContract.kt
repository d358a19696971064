/*
 * Defines the two sides of the buy-it-again card. The presenter takes data binding, button taps,
 * item taps and add-to-cart responses. In reply it calls the view, which renders recently
 * purchased items, hides the card, opens the product, view-all, add-to-list and cart screens, and
 * gives feedback, haptics and analytics.
 */
package com.garbetor.core.views.cards.buyitagain

import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.views.cards.buyitagain.model.RecentlyPurchasedItem
import com.garbetor.graphplp.cards.sku.PLPProductGraph

interface BuyItAgainCardContract {
    interface Presenter {
        fun bindData(cardData: BuyItAgainCardExtraData?)

        fun onViewAllCTAClicked()

        fun onAddToListCTAClicked(plpProduct: PLPProductGraph)

        fun onViewCartCTAClicked()

        fun onAddToCartClicked(plpProduct: PLPProductGraph, position: Int)

        fun onAddToCartResponseReceived(event: AddToCartReceivedEvent)

        /**
         * When the caller gives no position, displayPosition defaults to -1, and the presenter
         * passes it unchanged to launchPIP.
         */
        fun onItemClicked(plpProduct: PLPProductGraph, displayPosition: Int = -1)
    }

    interface View {
        fun loadData(purchasedItemList: List<RecentlyPurchasedItem>)

        fun hideCard()

        fun launchPIP(product: PLPProductGraph, displayPosition: Int = -1)

        /**
         * The ids arrive as the single string the repository holds, together with the total item
         * count.
         */
        fun launchViewAll(itemIds: String, totalItemCount: Int)

        fun launchAddToListView(plpProduct: PLPProductGraph)

        fun launchCart()

        fun updateAddToCartButton(itemId: String?, isAddToCartSuccess: Boolean)

        fun showFeedbackMessageToUser(message: String?)

        fun provideHapticFeedback()

        fun trackViewAllClickedAnalytics()

        fun showCheckCartForOptionsMessage()

        fun trackBIAAddToCartAnalytics(event: AddToCartReceivedEvent)
    }
}
