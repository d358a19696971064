/*
 * Renders a product-list-page banner slot and reports its analytics. The slot shows either a
 * sponsored banner image or a marketing banner drawn by a fetch view. Binding goes through
 * onBindData, which inflates the layout once and hands off to loadData. loadData hides the card in
 * compare mode, paints the fetch view through initPaintBanner, or, on the card's main-thread
 * coroutine scope, takes a cached or fetched sponsored Banner and shows its image. The chosen
 * Banner is kept in sponsoredBanner, which the click path and the visibility event both read, and
 * the browse or search flags set while loading pick the analytics names and deep-link options
 * those later paths use. Analytics for an item are sent once, tracked both on the card and on the
 * item.
 */
package com.garbetor.search.plp.views.banners

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.PLPAnalyticsDataLayer
import com.garbetor.core.network.Result
import com.garbetor.core.network.isSuccess
import com.garbetor.core.utils.AdobeUtil
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.mobilebanner.Banner
import com.garbetor.core.views.cards.mobilebanner.PLPSponsorEvent
import com.garbetor.fetch.api.FetchView
import com.garbetor.fetch.api.handlers.data.PLPBannerHandlerData
import com.garbetor.fetch.model.storage.FetchDataStore
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.savingscenter.views.ResizableImageView
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.views.skuitem.SkuCard
import com.garbetor.thdwebview.THDWebviewActivity
import com.garbetor.user.model.UserSession
import io.embrace.android.embracesdk.ViewSwazzledHooks
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returned by `$_getClassId` and compared against in onClick.
 */
private const val CLASS_ID = 1931133196L


/**
 * Acts as its own coroutine scope, as an event receiver (cardRegistersForEvents is true) and as
 * the click listener for the sponsored image.
 */
class PLPBannerCard : PLPBaseView<BannerItemData>, FetchDataStore.FetchViewContainer, View.OnClickListener,
    CoroutineScope {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun `$_getClassId`(): Long {
        return CLASS_ID
    }

    /**
     * An empty layout is the base card content; initViews inflates the real banner layout into it.
     */
    override val cardLayoutId: Int = R.layout.empty_layout

    override val cardRegistersForEvents: Boolean = true

    /**
     * True only on API levels below 21.
     */
    override val cardIsTransparent: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    private lateinit var bannerView: FetchView
    /**
     * Copied from the bound item so that setAnalytics runs once per item, even when the card is
     * bound again.
     */
    private var isPLPAnalyticsTriggered = false
    /**
     * Set by the visibility event; while it is true, the click path skips its own banner
     * impression event.
     */
    private var isBannerImpressionAnalyticsTriggered = false
    /**
     * Only loadData sets these two flags, and only to true; they choose the analytics names and
     * deep-link options used on click and on view.
     */
    private var isFromBrowsePlp = false
    private var isFromSearchPlp = false
    /**
     * The banner shown in the sponsored image; the click and view handlers do nothing while it is
     * null.
     */
    private var sponsoredBanner: Banner? = null
    private var plpSponsoredBanner: PLPSponsoredBanner? = null
    /**
     * Breadcrumb labels joined with >, used as the page name for browse impressions.
     */
    private var breadCrumbList: String? = null

    /**
     * Null data logs an error and hides the card instead of binding.
     */
    override fun onBindData(cardData: BannerItemData?) {
        if (cardData == null) {
            l.e(
                javaClass.simpleName,
                " Invalid / empty card data passed, expected a class of type " + BannerItemData::class.simpleName
            )
            hideCard()
            return
        }

        // card_plp_banner is inflated on the first bind only. Later binds reuse that copy, and
        // bannerView and the click listener point at it.
        initViews()
        loadData(cardData)
    }

    /**
     * Every launch in this card is a child of this job and runs on the main dispatcher.
     */
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onInit() {}

    private fun initViews() {
        // The lookup by id tells whether the banner layout is already inside this view; inflating
        // again would add a second copy.
        if (findViewById<View>(R.id.banner_view) == null) {
            View.inflate(context, R.layout.card_plp_banner, this)
        }
        bannerView = findViewById(R.id.banner_view)
        val sponsoredBannerImageView: ResizableImageView = findViewById(R.id.sponsoredBannerImage)
        // Only the sponsored image gets this listener; the fetch view handles its own content.
        sponsoredBannerImageView.setOnClickListener(this@PLPBannerCard)
    }

    override fun onClick(v: View?) {
        // In this class the two values are always equal, because `$_getClassId` returns CLASS_ID,
        // so the Embrace click hook runs before handleClick.
        if (`$_getClassId`() == CLASS_ID) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v)
            handleClick(v)
        } else {
            handleClick(v)
        }
    }

    private fun handleClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.sponsoredBannerImage -> {
                    // Nothing happens unless the banner, its click beacon and its click-through
                    // URL are all present.
                    sponsoredBanner?.let { banner ->
                        banner.onClickBeacon?.let { onClickBeacon ->
                            banner.clickthruURL?.let { clickthruURL ->
                                val tempUrlHolder = AtomicReference<String?>()
                                var clickUrl = clickthruURL
                                if (!clickthruURL.startsWith("http://") && !clickthruURL.startsWith("https://")) {
                                    clickUrl = "https://$clickthruURL"
                                }
                                // The redirect lookup runs on the card's coroutine scope, so the
                                // main thread is not held; what follows runs once it has written
                                // tempUrlHolder.
                                launch {
                                PLPBannerCardOnClickClosure1x1x1x1(tempUrlHolder, clickUrl)(this)

                                // The card view event is tagged by where the banner came from;
                                // with neither flag set, the card name and cards viewed stay
                                // unset.
                                val plpAnalyticsDataLayer =
                                    PLPAnalyticsDataLayer(AnalyticsBaseLayer())
                                if (isFromBrowsePlp) {
                                    plpAnalyticsDataLayer.cardName = "sponsoredproductsbannerBrowseplp"
                                    plpAnalyticsDataLayer.cardsViewed = "sponsoredproductsbannerBrowseplp"
                                }else if (isFromSearchPlp) {
                                    plpAnalyticsDataLayer.cardName = "sponsoredproductsbannerSearchplp"
                                    plpAnalyticsDataLayer.cardsViewed = "sponsoredproductsbannerSearchplp"
                                }
                                plpAnalyticsDataLayer.positionName="1"
                                plpAnalyticsDataLayer.trackEvent("card view")

                                plpAnalyticsDataLayer.viewImpressionCampaignId=sponsoredBanner?.campaignId
                                plpAnalyticsDataLayer.viewImpressionPlacementId=sponsoredBanner?.placementId
                                plpAnalyticsDataLayer.viewImpressionsSlotId = sponsoredBanner?.slotId
                                plpAnalyticsDataLayer.viewImpressionRevCid = sponsoredBanner?.revCid
                                // Sent here only if the visibility event has not already reported
                                // the impression.
                                if (!isBannerImpressionAnalyticsTriggered)
                                    plpAnalyticsDataLayer.trackEvent("banner impression")

                                // The click beacon fires in its own coroutine, so the navigation
                                // below does not wait for it.
                                launch(block = PLPBannerCardOnClickClosure1x1x1x2(onClickBeacon))

                                // The sponsored banner is handed to the deep-link helper only for
                                // browse or search pages.
                                val deepLinkingUtils = DeepLinkingUtils(context)
                                if (isFromBrowsePlp) {
                                    deepLinkingUtils.isFromBrowsePLPSponsoredBanner = true
                                    deepLinkingUtils.sponsoredBanner = sponsoredBanner
                                } else if (isFromSearchPlp) {
                                    deepLinkingUtils.isFromSearchPLPSponsoredBanner = true
                                    deepLinkingUtils.sponsoredBanner = sponsoredBanner
                                }
                                val url = tempUrlHolder.get()
                                var showWebview = true
                                // URLs containing /b/ or /s/ in any case take the deep-link route
                                // instead of the sponsored webview; for instance, a path with /S/
                                // sets showWebview to false.
                                if (
                                    url!!.contains("/b/", ignoreCase = true) ||
                                    url.contains("/s/", ignoreCase = true)
                                )
                                    showWebview = false
                                deepLinkingUtils.showPLPSponsoredBanner = showWebview
                                deepLinkingUtils.performDeepLinkAction(
                                    tempUrlHolder.get(), null, null, null
                                )
                                }

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Chooses between hiding the card, painting the fetch-view banner and showing a sponsored
     * banner.
     */
    private fun loadData(bannerItemData: BannerItemData) {
        when {
            // Compare mode is read from whichever activity hosts the card; a host that is neither
            // the webview activity nor the graph activity is cast to SkuCard.Connector.
            when (context) {
                is THDWebviewActivity -> (context as THDWebviewActivity).isCompareMode
                is PLPActivityGraph -> (context as PLPActivityGraph).isCompareMode
                else -> (context as SkuCard.Connector).isCompareMode
            } -> {
                hideCard()
            }
            else -> {
                isPLPAnalyticsTriggered = bannerItemData.isPLPAnalyticsTriggered
                // Items not flagged for a sponsored banner go straight to the fetch view, and
                // analytics are reported once with the item's banner.
                if(!bannerItemData.showPLPSponsoredBanner) {
                    initPaintBanner(bannerItemData)
                    if (!isPLPAnalyticsTriggered) {
                        when (context) {
                            is THDWebviewActivity ->
                                (context as THDWebviewActivity).setAnalytics(bannerItemData.banner)

                            is PLPActivityGraph ->
                                (context as PLPActivityGraph).setAnalytics(bannerItemData.banner)

                            else ->
                                (context as PLPActivityNew).setAnalytics(bannerItemData.banner)
                        }
                        isPLPAnalyticsTriggered = true
                        // Also stored on the item, so a later bind of the same item copies true
                        // into the card field.
                        bannerItemData.isPLPAnalyticsTriggered = true

                    }
                } else {
                    // Runs on the main thread through the card scope; the repository call below
                    // can suspend without blocking it.
                    launch {
                        var fetchingBannerFromSearchPLP = false
                        // Browse requests omit the keyword that search requests carry; the store
                        // id falls back to an empty string when none is set.
                        if (bannerItemData.isBrowsePLPBanner) {
                            plpSponsoredBanner = PLPSponsoredBanner(
                                UserSession.getInstance().recentUpdatedStoreId ?: "",
                                AdobeUtil.getMarketingCloudId(),
                                bannerItemData.metaCategoryId,
                                bannerItemData.organicSkus
                            )
                            isFromBrowsePlp = true
                            // Null labels become empty strings, so labels A, null and C give A>>C;
                            // a null list gives an empty string.
                            breadCrumbList = bannerItemData.breadCrumbsList?.joinToString(">") { component ->
                                component.label ?:""
                            } ?: ""
                        }else if (bannerItemData.isSearchPLPBanner) {
                            plpSponsoredBanner = PLPSponsoredBanner(
                                UserSession.getInstance().recentUpdatedStoreId ?: "",
                                AdobeUtil.getMarketingCloudId(),
                                bannerItemData.metaCategoryId,
                                bannerItemData.organicSkus,
                                bannerItemData.keyword
                            )
                            isFromSearchPlp = true
                        }
                        // A banner already stored on the item is reused as a success result, so
                        // rebinding does not fetch again.
                        val plpBannerResult: Result<Banner>? = bannerItemData.banner?.let {
                            Result.Success(data = it)
                        } ?: run {
                            // Marks that the banner came from the repository, which triggers the
                            // rebind below.
                            fetchingBannerFromSearchPLP = true
                            // With no request built, the result is null and the fetch-view banner
                            // is painted instead.
                            plpSponsoredBanner?.let { plpSponsoredBanner ->
                                PLPSponsoredBannerRepository().getPLPSponsoredBanner(
                                    plpSponsoredBanner,
                                    isFromBrowsePlp = isFromBrowsePlp,
                                    isFromSearchPlp = isFromSearchPlp
                                )
                            }
                        }
                        plpBannerResult?.let {result ->
                            if (result.isSuccess()) {
                                val fetchedData = (result as Result.Success).data
                                var bannerURL = fetchedData.bannerURL
                                if (!bannerURL.isNullOrEmpty()) {
                                    // A protocol-relative address is given the https: scheme
                                    // before use and is written back to the banner.
                                    if(bannerURL!!.startsWith("//")){
                                        bannerURL = "https:$bannerURL"
                                    }
                                    fetchedData.bannerURL = bannerURL
                                    val sponsoredBannerImageView: ResizableImageView = findViewById(R.id.sponsoredBannerImage)
                                    sponsoredBannerImageView.visibility = View.VISIBLE
                                    loadRemoteImage(bannerURL)
                                    sponsoredBanner = fetchedData
                                    bannerItemData.banner = sponsoredBanner
                                    if(fetchingBannerFromSearchPLP) {
                                        // Binds the item again now that it carries the banner;
                                        // that pass takes the reuse branch above and leaves this
                                        // flag false, so it does not repeat.
                                        bindData(bannerItemData)
                                    }
                                } else {
                                    initPaintBanner(bannerItemData)
                                }
                            } else {
                                initPaintBanner(bannerItemData)
                            }
                        } ?: initPaintBanner(bannerItemData)
                        // Runs after the banner is resolved, so setAnalytics receives the fetched
                        // banner when there is one.
                        if (!isPLPAnalyticsTriggered) {
                            when (context) {
                                is THDWebviewActivity ->
                                    (context as THDWebviewActivity).setAnalytics(bannerItemData.banner)

                                is PLPActivityGraph ->
                                    (context as PLPActivityGraph).setAnalytics(bannerItemData.banner)

                                else ->
                                    (context as PLPActivityNew).setAnalytics(bannerItemData.banner)
                            }
                            isPLPAnalyticsTriggered = true
                            bannerItemData.isPLPAnalyticsTriggered = true

                        }
                    }
                }
            }
        }
    }

    @Suppress("UNUSED")
    fun onEventMainThread(sponsorEvent: PLPSponsorEvent) {
        if (sponsorEvent.visible) {
            sponsoredBanner?.onViewBeacon?.let { onViewBeacon ->
                launch(block = PLPBannerCardOnEventMainThreadClosure1x1(onViewBeacon))
                val plpAnalyticsDataLayer =
                    PLPAnalyticsDataLayer(AnalyticsBaseLayer())
                plpAnalyticsDataLayer.campaignId = sponsoredBanner?.campaignId
                plpAnalyticsDataLayer.placementId = sponsoredBanner?.placementId
                plpAnalyticsDataLayer.slotId = sponsoredBanner?.slotId
                plpAnalyticsDataLayer.revCid = sponsoredBanner?.revCid
                // Browse banners report the breadcrumb trail as the page name; every other case,
                // including neither flag set, reports search results.
                if (isFromBrowsePlp) {
                    plpAnalyticsDataLayer.pageName = breadCrumbList
                    plpAnalyticsDataLayer.pageType = "plp"
                } else {
                    plpAnalyticsDataLayer.pageName = "search results"
                    plpAnalyticsDataLayer.pageType = "search results"
                }
                plpAnalyticsDataLayer.trackEvent("banner impression")
                // Stops the click path from sending a second banner impression.
                isBannerImpressionAnalyticsTriggered = true
            }

        }

    }

    internal fun initPaintBanner(bannerItemData: BannerItemData) {
        // Without a category id the fetch view has nothing to load, so the card is hidden.
        if (bannerItemData.categoryId.isNullOrEmpty())
            hideCard()
        else {
            val sponsoredBannerImageView: ResizableImageView = findViewById(R.id.sponsoredBannerImage)
            // The sponsored image is hidden so that only the fetch view shows.
            sponsoredBannerImageView.visibility = View.GONE
            val handlerData =
                PLPBannerHandlerData(this, bannerItemData.categoryId, PLP_BANNER_VIEW_ID)
            bannerView.initView(handlerData)
        }
    }

    internal fun loadRemoteImage(imageUrl: String) {
        // Picasso fetch downloads the image without a target; the callback receives the URL and
        // this card.
        Picasso.get().load(imageUrl).fetch(PLPBannerCardLoadRemoteImageClosure(imageUrl, this))
    }

    companion object {
        const val PLP_BANNER_VIEW_ID = "search_marketing_banner_view"
    }
}
