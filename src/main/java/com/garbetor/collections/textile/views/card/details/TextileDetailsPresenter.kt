/*
 * Keeps the last loaded details item data and at once forwards its productDetails list to the
 * view, so each loadData call redraws the detail rows.
 */
package com.garbetor.collections.textile.views.card.details

class TextileDetailsPresenter(val view: TextileDetailsContract.View):
    TextileDetailsContract.Presenter {

    var itemData: TextileDetailsItemData? = null


    fun loadData(textileDetailsItemData: TextileDetailsItemData) {
        itemData = textileDetailsItemData
        populateItemsList()
    }

    private fun populateItemsList() {
        view.setItemDetails(itemData?.productDetails)
    }
}
