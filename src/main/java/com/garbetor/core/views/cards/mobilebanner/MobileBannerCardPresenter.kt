/*
 * Loads a sponsored banner for the current store and browser id, hands the response to the view or
 * hides the card, and forwards clicks to the view. Impression analytics copy fields from the
 * stored banner into the view's analytics layer. PromoteIQ view analytics are sent in a coroutine
 * on the main dispatcher. A helper turns a banner URL string into a URL, adding an https scheme
 * when parsing fails.
 */
package com.garbetor.core.views.cards.mobilebanner

import android.net.Uri
import com.garbetor.core.analytics.HomePageAnalyticsLayer
import com.garbetor.core.network.HomeCardNetworkUtils
import com.garbetor.core.network.HomeWebInterface
import com.garbetor.core.utils.AdobeUtil
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Presenter class for Mobile Banner Card
 */

class MobileBannerCardPresenter
(val view: MobileBannerContract.View, private val networkUtil: HomeCardNetworkUtils.Companion) : MobileBannerContract.Presenter, CoroutineScope {

    private var job: Job = Job()
    // Starts as an empty Banner and is replaced by each non-null response, so impressions tracked
    // before the first response use this default's fields.
    var banner: Banner? = Banner()

    // Every coroutine from launch here runs on the main dispatcher under this Job.
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    companion object {
        const val IMAGE_HTTP = "https:"
    }

    override fun onInitLogic() {
        val request = SponsorBannersRequest()
        // Falls back to an empty store id when the session has none.
        request.storeid = UserSession.getInstance().recentUpdatedStoreId ?: ""
        request.browserid = AdobeUtil.marketingCloudId
        networkUtil.getHomePageBanner(this, this::onSponsorBannersResponseRecieved, request)
    }

    private fun onSponsorBannersResponseRecieved(sponsorBannersResponse: SponsorBannersResponse?) {
        // Only a null response hides the card; a response whose banner is null still goes to
        // loadBanner with null.
        if (sponsorBannersResponse != null){
            banner = sponsorBannersResponse.banner
            view.loadBanner(banner)
        }else{
            view.hideMobileBannerCard()
        }

    }

    override fun onClickBanner(banner: Banner) {
        view.showDeepLink(banner)
    }

    // Reads the stored banner field, not the argument.
    override fun trackAnalytics(promoteIQAnalyticView: Banner?) {
        banner?.let {
            // The cast throws if the layer is non-null but not a HomePageAnalyticsLayer; a null
            // layer skips every step below.
            val cardAnalyticsLayer = view.cardAnalyticsLayer as HomePageAnalyticsLayer?
            cardAnalyticsLayer?.viewImpressionCampaignId = it.campaignId
            cardAnalyticsLayer?.viewImpressionPlacementId = it.placementId
            cardAnalyticsLayer?.viewImpressionsSlotId = it.slotId
            cardAnalyticsLayer?.viewImpressionRevCid = it.revCid
            cardAnalyticsLayer?.trackEvent("banner impression")
        }
    }

    override fun sendPromoteIQViewAnalytic(promoteIQAnalyticView: String?) {
        // Any failure is printed and does not reach the caller; job always holds the latest
        // launch.
        job = launch {
            try {
                sendPromoteIQAnalytics(promoteIQAnalyticView)
            } catch (firstException: Throwable) {
                firstException.printStackTrace()
            }
        }
    }

    private suspend fun sendPromoteIQAnalytics(promoteIQAnalyticClick: String?) {
        try {
            // A null value sends no request.
            promoteIQAnalyticClick?.let {
                val hwi = RetrofitFactory.defaultBuilder(HomeWebInterface::class.java)
                hwi.getPromoteIQAsync(promoteIQAnalyticClick)
            }
        } catch (e: Throwable) {
            // Analytics request failures are ignored
        }
    }


    fun getValideteURL(bannerURL: String?): URL {
        try {
            val url = URL(bannerURL)
            // The parsed Uri is discarded; toURI throws URISyntaxException for characters such as
            // spaces, which sends the call to the https fallback.
            Uri.parse(url.toURI().toString())
            return url
        } catch (e: MalformedURLException) {
            return URL(IMAGE_HTTP + bannerURL)
        } catch (e: URISyntaxException) {
            return URL(IMAGE_HTTP + bannerURL)
        }
    }
}
