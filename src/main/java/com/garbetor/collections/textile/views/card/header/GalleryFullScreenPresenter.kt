/*
 * Turns a textile header item into calls on the full-screen gallery view. loadData stores the
 * item, then sends the formatted brand-and-label title and the image URLs to the view.
 */
package com.garbetor.collections.textile.views.card.header

import com.garbetor.pip.utils.PIPHelperUtils

class GalleryFullScreenPresenter(var view: GalleryFullScreenContract.View) :
        GalleryFullScreenContract.Presenter {

    /**
     * Read by both populate methods, which run only from loadData after this is set.
     */
    lateinit var productData: TextilesHeaderItemData

    override fun loadData(textilesHeaderItemData: TextilesHeaderItemData) {
        this.productData = textilesHeaderItemData
        populateBrandAndDescription()
        populaterGallery()
    }

    private fun populateBrandAndDescription() {
        val formattedProductTitle = PIPHelperUtils.getFormattedProductTitle(
            productData.brandName,
            productData.productLabel,
            false,
            null
        )
        view.setBrandAndDescription(formattedProductTitle)
    }

    private fun populaterGallery() {
        // If the large URL is null no image call is made; the plain imageUrl goes along only as
        // the fallback for a failed large load.
        val imageUrl = productData.imageUrl1000
        imageUrl?.let { view.setGalleryImage(imageUrl, productData.imageUrl) }
    }


}
