/*
 * Keeps the card's item data and pushes its title to the view when data is loaded.
 */
package com.garbetor.collections.textile.views.card.size

class TextileSizePresenter(var view: TextileSizeContract.View): TextileSizeContract.Presenter {
    var textileSizeItemData: TextileSizeItemData? = null

    override fun loadData(textileSizeItemData: TextileSizeItemData) {
        this.textileSizeItemData = textileSizeItemData
        populateCollectionTitle()
    }

    private fun populateCollectionTitle() {
        // A null item or title leaves the view's title unchanged.
        textileSizeItemData?.title?.let {
            view.setTitle(it)
        }
    }
}
