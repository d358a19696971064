/*
 * Binds banner card data and decides how the banner image is loaded and what a press does.
 * bindData either hides the card or stores the name, callback and deep link, then loads a local
 * resource or resolves imageSrc, where two marker names pick bundled fallback images. A press runs
 * the stored callback if one exists, otherwise it posts a deep-link event.
 */
package com.garbetor.user.presenters.account

import com.garbetor.core.events.DeeplinkEvent
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.user.contracts.account.ProAccountBannerContract
import com.garbetor.user.data.account.ProAccountBannerData

import de.greenrobot.event.EventBus

class ProAccountBannerPresenter(
    private val view: ProAccountBannerContract.View
) : ProAccountBannerContract.Presenter {

    private var bannerName: String? = null
    private var bannerCTA: (() -> Unit)? = null
    private var bannerDeepLinkUrl: String? = null

    override fun bindData(cardData: ProAccountBannerData?) {
        if (cardData == null) {
            view.hideCard()
        } else {
            if (cardData.stickCardToBorders) {
                view.stickCardToBorder()
            }
            bannerName = cardData.bannerName
            bannerCTA = cardData.bannerCTA
            bannerDeepLinkUrl = cardData.deepLinkUrl
            // -1 means there is no static resource, so the image comes from imageSrc.
            if (cardData.staticImageResourceId != -1) {
                view.loadLocalImage(cardData.staticImageResourceId)
            } else {
                initBannerImage(cardData.imageSrc)
            }
        }
    }

    override fun bannerPressed() {
        // The callback takes priority; without it, both name and URL must be non-empty before a
        // DeeplinkEvent is posted on the default EventBus.
        if (bannerCTA != null) bannerCTA?.invoke()
        else bannerName?.takeIf { it.isNotEmpty() }?.let { name ->
            bannerDeepLinkUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                EventBus.getDefault().post(DeeplinkEvent(url, name))
            }
        }
    }

    /**
     * A failed image load hides the banner.
     */
    override fun bannerImageLoadFailed() = view.setBannerVisible(false)

    private fun initBannerImage(imagePath: String) {
        val hasImagePath = imagePath.isNotEmpty()
        view.setBannerVisible(hasImagePath)
        if (hasImagePath) {
            //for no network cases, we show a fallback asset
            if (imagePath == "NO_NETWORK_IMAGE_NAME") {
                view.loadLocalImage(view.getLowConnectResourceId())
            } else if (imagePath == "HERO_DEFAULT_IMAGE_NAME") { //Appliance Card
                // This overwrites the deep link stored in bindData, which runs just before this
                // method, so pressing the hero banner opens the appliance deep link.
                bannerDeepLinkUrl = DeepLinkingUtils.APPLIANCE_DEEPLINK_URL
                view.loadLocalImage(view.getDefaultHeroResourceId())
            } else {
                view.loadRemoteImage(imagePath)
            }
        }
    }
}
