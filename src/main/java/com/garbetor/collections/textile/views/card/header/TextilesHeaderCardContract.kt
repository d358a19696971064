/*
 * Contract between the header card and its presenter: the presenter sets the title, loads or hides
 * the gallery image, and asks the view to open the full-screen gallery.
 */
package com.garbetor.collections.textile.views.card.header

interface TextilesHeaderCardContract {
    interface View {
        fun setBrandAndDescription(brandAndDescription: CharSequence)
        fun hideGallery()
        fun setGalleryViewPager(imageUrl: String)
        fun fullScreen(textilesHeaderItemData: TextilesHeaderItemData)
    }

    interface Presenter {
        fun loadData(textilesHeaderItemData: TextilesHeaderItemData)

        fun launchGalleryActivity()
    }
}
