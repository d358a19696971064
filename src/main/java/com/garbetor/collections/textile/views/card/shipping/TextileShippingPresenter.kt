/*
 * Keeps the last data passed to loadData. It stays null until the first call, and each later call
 * replaces it.
 */
package com.garbetor.collections.textile.views.card.shipping

class TextileShippingPresenter(val view: TextileShippingContract.View) :
    TextileShippingContract.Presenter {

    var textileShippingItemData: TextileShippingItemData? = null


    fun loadData(textileShippingItemData: TextileShippingItemData) {
        this.textileShippingItemData = textileShippingItemData
    }
}
