/*
 * Pairs a passive view with a presenter for a BOGO multi-gift card. The presenter takes
 * add-to-cart and card clicks, along with the cart items map, which is keyed by string and holds
 * lists of MSBItemModel. The view offers show and hide toggles for the collection page button, the
 * add-to-cart layout and button, and the loading state, plus a way to open the BOGO collections
 * screen.
 */
package com.garbetor.pip.contracts.bogogift

import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.data.bogo.BOGOPromo

interface BogoMultiGiftContract {
    interface View {
        fun setATCViewInCardListener()

        fun showCollectionPageButton()

        fun showAddToCartLayout()

        fun setATCText(atcText  : String)

        fun setCartItemsMap(cartItemsData  : HashMap<String ,ArrayList<MSBItemModel>>?)

        fun setAddToCartListenerForATCButton()

        fun hideCollectionPageButton()

        fun setData(bogoPromo: BOGOPromo?)

        fun showAddToCartButton()

        fun hideAddToCartButton()

        fun hideAddToCartLayout()

        fun startBOGOCollectionsActivity(bogoPromo: BOGOPromo)

        fun showLoading()

        fun hideLoading()

        fun isFromBOGOCollection(): Boolean
    }

    interface Presenter {
        fun addToCard(bogoPromo: BOGOPromo?)

        fun setCartItemsMapData(cartItemsData  : HashMap<String ,ArrayList<MSBItemModel>>?)

        fun onCardClicked(bogoPromo: BOGOPromo?)
    }
}
