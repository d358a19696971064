/*
 * Drives a card with five fixed image slots. The view fills the images, the more-items count and
 * the texts, and the presenter fetches the collection for an item id and its product.
 */
package com.garbetor.pip.contracts.irgcollections

import com.garbetor.pip.data.Product

/**
 * The product page's collection card: the collection of the product's brand, the product's picture and
 * up to four of the others', how many more, and View All with the collection's count.
 */
interface PIPIrgCollectionsContract {

    interface View {
        fun setFirstImage(imageUrl: String)
        fun setSecondImage(imageUrl: String)
        fun setThirdImage(imageUrl: String)
        fun setFourthImage(imageUrl: String)
        fun setFifthImage(imageUrl: String)
        /**
         * The count arrives as text, ready to show.
         */
        fun setMoreItemsCount(count: String)
        fun setViewAllProductsButtonText(brandName: String)
        fun setTitle(brandName: String)
        fun setCardVisibility(visible: Boolean)
    }

    interface Presenter {
        /** Asks for the collection of the product (its item id). */
        fun fetchDataRequested(itemId: String?, product: Product)
    }
}
