/*
 * Pairs the description card's view calls with its presenter's calls. The view draws bullets and
 * opens the overlay, while the presenter stores the item data and exposes the load, overlay and
 * back actions.
 */
package com.garbetor.collections.textile.views.card.description

/**
 * Description Contract for communication between [TextileDescriptionPresenter] and [TextileCollectionDescriptionCard]
 */

interface TextileDescriptionContract
{
    interface DescriptionView
    {
        fun showBullets(descriptionText : String)
        fun showCardDescription()
        fun navigateToOverlay(textileDescriptionItemData : TextileDescriptionItemData)
    }

    interface DescriptionPresenter
    {
        fun saveItemData(textileDescriptionItemData : TextileDescriptionItemData)
        fun loadBulletsDescription()
        fun gotoOverlayScreen()
        fun gotoBack()
    }
}
