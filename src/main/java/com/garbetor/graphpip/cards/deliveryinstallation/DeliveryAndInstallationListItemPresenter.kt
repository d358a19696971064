/*
 * Fills one delivery and installation row from a MediaEntry and handles its two taps. bindData
 * stores the entry, hides the row when it is null, and otherwise sets the row details before
 * asking the view to attach click listeners. The tap handlers later read the stored entry.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.home.network.certona.response.MediaEntry

class DeliveryAndInstallationListItemPresenter(private val view: DeliveryAndInstallationListItemContract.View) :
        DeliveryAndInstallationListItemContract.Presenter {
    private var mediaEntry: MediaEntry? = null

    /**
     * The entry is stored before the null check, so a null bind also clears it and later taps do
     * nothing.
     */
    override fun bindData(mediaEntry: MediaEntry?, position: Int) {
        this.mediaEntry = mediaEntry
        if (mediaEntry == null) {
            l.e(this::class.java.simpleName, " No product exists, unable to setup view, hiding product from user.")
            view.setItemVisibility(false)
        } else {
            view.setItemVisibility(true)
            setDetails(mediaEntry)
            view.setOnClickListeners()
        }
    }

    override fun learnMoreAboutDeliveryAndInstallationPressed() {
        // Does nothing when no entry is bound or its linkurl is null; playVideo behaves the same
        // way with video.
        mediaEntry?.let {
            it.linkurl?.let { linkurl -> view.openLearnMoreorShopAllUrl(linkurl) }
        }
    }

    override fun playVideo() {
        mediaEntry?.let {
            it.video?.let { linkurl -> view.openVideo(linkurl) }
        }
    }

    private fun setDetails(mediaEntry: MediaEntry) {
        // Only a mediaType exactly equal to "BRIGHTCOVE SUPPLEMENT 1" gets the installation and
        // delivery title; any other value, null included, gets the how-to-measure title.
        if (mediaEntry.mediaType == "BRIGHTCOVE SUPPLEMENT 1") {
            view.setTitle(view.getInstallationAndDeliveryTitle())
        } else {
            view.setTitle(view.getHowToMeasureTitle())
        }

        if (StringUtils.isNotEmpty(mediaEntry.linktext)) {
            view.setLearnMoreAboutDeliveryAndInstallationButtonVisibility(true)
            view.setLearnMoreAboutDeliveryAndInstallationButtonText(mediaEntry.linktext)
        } else {
            view.setLearnMoreAboutDeliveryAndInstallationButtonVisibility(true)
        }

        // For that same mediaType the entry's shortDescription is ignored in favour of the view's
        // text; otherwise a null shortDescription falls back to the how-to-measure default.
        val shortDescription: CharSequence = when (mediaEntry.mediaType) {
            "BRIGHTCOVE SUPPLEMENT 1" -> {
                view.getInstallationAndDeliveryShortDescription()
            }
            else -> {
                mediaEntry.shortDescription ?: view.getHowToMeasureDefaultShortDescription()
            }
        }
        view.setShortDescription(shortDescription)

        if (StringUtils.isEmpty(mediaEntry.videoStill)) {
            view.setVideoThumbnailPlaceholder()
        } else {
            view.setVideoThumbnail(mediaEntry.videoStill)
        }

        view.setVideoPlayButtomVisibility(!StringUtils.isEmpty(mediaEntry.video))
    }
}
