/*
 * Pairs the presenter and view roles of the overlay: the presenter takes the item data and pushes
 * each piece to the view through one show method per kind of content.
 */
package com.garbetor.collections.textile.activities

import com.garbetor.collections.textile.views.card.description.TextileDescriptionItemData

interface TextileDescriptionOverlayContract {

    interface OverlayPresenter {
        fun saveContent(textileDescriptionItemData: TextileDescriptionItemData)
        fun loadMarketingCopy()
        fun loadDescription()
    }

    interface OverlayView {
        fun showScreen(title : String)
        fun showBullets(eachText: String)
        fun showMarketingCopy(contentTextInfo: String)
        fun showDescriptionHeader(headingText: String)
        fun showDescriptionBullets(desBullets: String)
        fun showDescriptionText(desTextInfo: String)
    }

}
