/*
 * Splits the collection card into a view, which receives images, counts, title and label text, and
 * a presenter, which fetches from the item data and is registered for events per bind.
 */
package com.garbetor.graphpip.cards.irg.collection

interface CollectionContract {

    interface View {
        fun setFirstImage(imageUrl: String)
        fun setSecondImage(imageUrl: String)
        fun setThirdImage(imageUrl: String)
        fun setFourthImage(imageUrl: String)
        fun setFifthImage(imageUrl: String)
        fun setViewAllProductsButtonText(brandName: String)
        fun setMoreItemsCount(count: String)
        fun setTitle(brandName: String)
        fun hideCard()
    }

    interface Presenter{
        fun fetchDataRequested(collectionItemData: CollectionItemData)
        fun registerForEvents()
        fun unregisterForEvents()
    }
}
