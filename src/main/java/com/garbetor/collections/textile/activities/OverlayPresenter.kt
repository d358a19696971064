/*
 * Turns a TextileDescriptionItemData into a series of calls on the overlay view. saveContent
 * stores the data and sends the title and top-level bullets. loadMarketingCopy and loadDescription
 * then read the stored data and send the remaining pieces. Both load methods depend on saveContent
 * having run first.
 */
package com.garbetor.collections.textile.activities

import com.garbetor.collections.textile.views.card.description.TextileDescriptionItemData

class OverlayPresenter(private val overlayView: TextileDescriptionOverlayContract.OverlayView) :
    TextileDescriptionOverlayContract.OverlayPresenter {


    /**
     * Set only by saveContent; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var textileDescriptionItemData: TextileDescriptionItemData
    var screenTitile: String = "Description & Care"

    override fun saveContent(textileDescriptionItemData: TextileDescriptionItemData) {
        this.textileDescriptionItemData = textileDescriptionItemData
        overlayView.showScreen(screenTitile)
        this.textileDescriptionItemData.description.bulletList?.let { bulletList ->
            for (bulletpoints in bulletList) {
                overlayView.showBullets(bulletpoints.bulletText)
            }
        }
    }

    override fun loadMarketingCopy() {
        val markertingCopy = this.textileDescriptionItemData.description.marketingCopy
        markertingCopy?.let { copy ->
            overlayView.showMarketingCopy(copy.description)
        }
    }

    override fun loadDescription() {
        // For each entry the view gets the header, then the optional text, then the optional
        // bullets, so every section appears in that order.
        for (descriptionData in this.textileDescriptionItemData.description.descriptor.descriptionList) {
            overlayView.showDescriptionHeader(descriptionData.heading.headingText)
            descriptionData.description?.let { descriptionText ->
                overlayView.showDescriptionText(descriptionText.text)
            }
            descriptionData.bulletList?.let { bulletList ->
                for (eachBullet in bulletList) {
                    overlayView.showDescriptionBullets(eachBullet.bulletText)
                }
            }

        }

    }

}
