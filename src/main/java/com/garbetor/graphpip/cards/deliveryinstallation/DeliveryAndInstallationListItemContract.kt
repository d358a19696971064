/*
 * Pairs a list row's presenter with its view. The presenter receives the entry and the two tap
 * events. The view exposes setters for title, text, thumbnail and buttons, openers for the video
 * and link URLs, and getters that supply the fixed titles and default descriptions the presenter
 * picks between.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import com.garbetor.home.network.certona.response.MediaEntry

interface DeliveryAndInstallationListItemContract {

    interface Presenter {
        fun bindData(mediaEntry: MediaEntry?, position: Int)
        fun learnMoreAboutDeliveryAndInstallationPressed()
        fun playVideo()
    }

    interface View {
        fun setOnClickListeners()
        fun setItemVisibility(isVisible: Boolean)
        fun bindData(mediaEntry: MediaEntry?, position: Int)
        fun setShortDescription(text: CharSequence)
        fun setVideoThumbnail(url: String)
        fun setVideoThumbnailPlaceholder()
        fun setVideoPlayButtomVisibility(isVisible: Boolean)
        fun setLearnMoreAboutDeliveryAndInstallationButtonTitle(text: String)
        fun setLearnMoreAboutDeliveryAndInstallationButtonVisibility(isVisible: Boolean)
        fun setTitle(text: String)
        fun openVideo(url: String)
        fun openLearnMoreorShopAllUrl(url: String)
        fun getInstallationAndDeliveryShortDescription(): CharSequence
        fun getHowToMeasureDefaultShortDescription(): CharSequence
        fun getInstallationAndDeliveryTitle(): String
        fun getHowToMeasureTitle(): String
        fun setLearnMoreAboutDeliveryAndInstallationButtonText(text: String)
        fun getLearnMoreAboutDeliveryAndInstallationButtonText(): String
    }
}
