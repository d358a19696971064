/*
 * Pairs the full-screen gallery view, which shows a title and an image with an optional fallback
 * URL, with a presenter that is fed the item data.
 */
package com.garbetor.collections.textile.views.card.header

interface GalleryFullScreenContract {
    interface View {
        fun setBrandAndDescription(brandAndDescription: CharSequence)
        fun setGalleryImage(imageID: String, imageSecondary: String?)
    }

    interface Presenter {
        fun loadData(textilesHeaderItemData: TextilesHeaderItemData)

    }
}
