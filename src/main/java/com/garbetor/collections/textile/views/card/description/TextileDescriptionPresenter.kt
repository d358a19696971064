/*
 * Presenter that keeps the description item data passed to saveItemData and drives the description
 * view from it. Saving triggers showCardDescription, loadBulletsDescription sends bullet texts to
 * the view one at a time, and gotoOverlayScreen passes the stored data to the view's overlay
 * navigation. saveItemData must run before the other two, because they read the lateinit field.
 */
package com.garbetor.collections.textile.views.card.description

import com.garbetor.collections.textile.data.CollectionAttributes

class TextileDescriptionPresenter(val descriptionView: TextileDescriptionContract.DescriptionView) : TextileDescriptionContract.DescriptionPresenter {
    lateinit var textileDescriptionItemDataInfo: TextileDescriptionItemData
    override fun gotoBack() {
    }

    override fun gotoOverlayScreen() {
        descriptionView.navigateToOverlay(textileDescriptionItemDataInfo)
    }



    override fun loadBulletsDescription() {
        val bulletList = textileDescriptionItemDataInfo.description.bulletList
        if (bulletList != null)
            // A null bulletList skips the loop. Otherwise showBullets is called once per shown
            // bullet, in list order.
            for (i in 0..bulletList.size - 1) {
                // only the first five bullets are shown
                if (i < 5) {
                    descriptionView.showBullets(bulletList[i].bulletText)
                }
            }
    }

    override fun saveItemData(textileDescriptionItemData: TextileDescriptionItemData) {
        textileDescriptionItemDataInfo = textileDescriptionItemData
        val carddescriptionInfo: CollectionAttributes = textileDescriptionItemData.description
        descriptionView.showCardDescription()

    }


}
