/*
 * Shows a sponsored banner image on the home page as a card, with MobileBannerCardPresenter doing
 * the loading and analytics work and this view running its callbacks. Loading starts through
 * initLogic, either when non-null data is bound or when a LifecycleEvent reports an activity
 * resume. If the presenter throws, the card is hidden. loadBanner draws the image and sends taps
 * to the presenter, and showDeepLink opens the banner's click-through target. An impression flag
 * is shared by the visibility event handler and showDeepLink.
 */
package com.garbetor.core.views.cards.mobilebanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.analytics.CardAnalyticsInterface
import com.garbetor.core.network.HomeCardNetworkUtils
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.events.LifecycleEvent
import com.garbetor.home.activities.HomeActivity
import com.garbetor.search.plp.utils.PLPHelperUtils
import com.garbetor.savingscenter.views.ResizableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MobileBannerCard : CardBaseView<MobileBannerCardExtraData>, MobileBannerContract.View {

    override val cardLayoutId: Int
        get() = R.layout.card_mobile_banner_view

    override val cardIsTransparent: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = false

    override val cardUnregisterFromEventsWhenHidden: Boolean
        get() = false

    /**
     * Set only by the visible SponsorEvent handler. While it is still false, showDeepLink tracks
     * analytics for presenter.banner itself.
     */
    private var isBannerImpressionAnalyticsTriggered = false

    /**
     * The presenter gets this view as its contract view, so its callbacks come back to the methods
     * below.
     */
    private val presenter: MobileBannerCardPresenter = MobileBannerCardPresenter(this,HomeCardNetworkUtils)
    
    /**
     * This is null when contextAsAbstractActivity is null; otherwise the value is the
     * HomeActivity's analyticsLayer.
     */
    override val analyticsLayer: CardAnalyticsInterface?
        get() = (contextAsAbstractActivity as HomeActivity?)?.analyticsLayer

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        setCardVisibility(true)
    }

    override fun hideMobileBannerCard() {
        hideCard()
    }

    override fun onBindData(cardData: MobileBannerCardExtraData?) {
        if (cardData != null) {
        // When the data is null, nothing loads and the card keeps the visibility set in onInit.
        initLogic()
    }
    }

    private fun initLogic(){
    // Any exception from the presenter hides the card instead of being passed on.
    try {
        presenter.onInitLogic()
    } catch (e: Exception) {
        this.hideMobileBannerCard()
    }
}

    override fun showDeepLink(banner: Banner?) {
        val bannerClickThroughBeacon = banner?.onClickBeacon
        presenter.sendPromoteIQViewAnalytic(bannerClickThroughBeacon)
        val deepLinkingUtils = DeepLinkingUtils(context)
        deepLinkingUtils.isFromHomPageSponsoredBanner = true
        deepLinkingUtils.sponsoredBanner = banner
        // This stays null when the banner or its clickthruURL is null, and performDeepLinkAction
        // then receives null.
        var clickThruUrl: String? = null
        // launch returns at once, so the analytics check below runs before the redirect is
        // resolved and the deep link fires.
        CoroutineScope(Dispatchers.Main).launch {
        banner?.clickthruURL?.let{
            var url = it
            url = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "https://$url"
            } else {
                url
            }

            // Resolves the redirect target on the IO dispatcher and waits for it
            withContext(Dispatchers.IO) {
                clickThruUrl = PLPHelperUtils.getRedirectedUrl(url).toString()
            }

        }
        // This runs on the Main dispatcher after withContext resumes, so it uses the resolved URL.
        deepLinkingUtils.performDeepLinkAction(clickThruUrl, null, null, null)
        }

        if (!isBannerImpressionAnalyticsTriggered) {
            presenter.trackAnalytics(presenter.banner)
        }
    }

    override fun loadBanner(banner: Banner?) {
        // When the banner URL is null or empty, the view gets neither an image nor a click
        // listener.
        if (!StringUtils.isEmpty(banner?.bannerURL)) {
            // The presenter's getValideteURL result is what Picasso loads into the resizable image
            // view.
            Picasso.get().load(presenter.getValideteURL(banner?.bannerURL).toString()).priority(Picasso.Priority.NORMAL)
                    .into(findViewById<View>(R.id.bannerImageView) as ResizableImageView)

            findViewById<View>(R.id.bannerImageView).setOnClickListener {
                // The captured banner is checked on each tap, so a null banner makes the click do
                // nothing.
                if (banner != null) {
                    run {
                        presenter.onClickBanner(banner)
                    }

                }
            }
        }
    }

    /**
     * Only a visible event fires the view beacon and analytics and marks the impression as
     * recorded. Repeated visible events send them again.
     */
    fun onEventMainThread(sponsorEvent: SponsorEvent) {
        if (sponsorEvent.visible) {
            val bannerImpressionBeacon = presenter.banner?.onViewBeacon
            presenter.sendPromoteIQViewAnalytic(bannerImpressionBeacon)
            presenter.trackAnalytics(presenter.banner)
            isBannerImpressionAnalyticsTriggered = true
        }
    }

    /**
     * This is a fixed name for this card.
     */
    override val cardUniqueName: String?
        get() = "sponsoredproductsbannerHomepage"

    override val cardAnalyticsLayer: CardAnalyticsInterface?
        get() = analyticsLayer

    override val cardRegistersForEvents: Boolean
        get() = true

    /**
     * Each activity resume runs initLogic again, so the presenter reloads the banner.
     */
    fun onEventMainThread(event: LifecycleEvent) {
        AppLogger.d(TAG, "LifecycleEvent")
        if (event.isActivityResume) {
            AppLogger.d(TAG, "onEventMainThread --- onResume")
            initLogic()
        }
    }

    companion object {

        private const val TAG = "MobileBannerCard"
    }
}
