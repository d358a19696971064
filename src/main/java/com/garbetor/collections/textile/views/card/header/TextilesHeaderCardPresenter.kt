/*
 * Decides what the header card shows. loadData keeps the item, sends the formatted title, and
 * loads the image if imageUrl is non-empty, otherwise hiding the gallery. A later tap forwards the
 * kept item to full screen.
 */
package com.garbetor.collections.textile.views.card.header

import com.garbetor.pip.utils.PIPHelperUtils

class TextilesHeaderCardPresenter(var view: TextilesHeaderCardContract.View) :
        TextilesHeaderCardContract.Presenter {

    /**
     * Null until loadData runs; it is kept so launchGalleryActivity can pass it on.
     */
    var textilesHeaderItemData: TextilesHeaderItemData? = null

    override fun loadData(textilesHeaderItemData: TextilesHeaderItemData) {
        this.textilesHeaderItemData = textilesHeaderItemData
        populateProductLabel()
        populateGalleryViewPager()
        // An empty string skips setGalleryViewPager, then the gallery is hidden.
        if (textilesHeaderItemData.imageUrl.isNullOrEmpty())
            view.hideGallery()
    }

    private fun populateProductLabel() {
        val formattedProductTitle = PIPHelperUtils.getFormattedProductTitle(
            textilesHeaderItemData?.brandName,
            textilesHeaderItemData?.productLabel,
            false,
            null
        )
        view.setBrandAndDescription(formattedProductTitle)
    }

    private fun populateGalleryViewPager() {
        // A null or empty URL skips loading; hiding is decided separately in loadData.
        textilesHeaderItemData?.imageUrl?.takeIf { it.isNotEmpty() }?.let { view.setGalleryViewPager(it) }
    }

    /**
     * Throws if the card is tapped before any loadData call, since the item is still null then.
     */
    override fun launchGalleryActivity() {
        view.fullScreen(textilesHeaderItemData!!)
    }


}
