/*
 * Shows a horizontal carousel of sponsored products on the home screen, behind a feature flag, and
 * sends each product's view beacon once as it scrolls into sight. onInit gets a view model scoped
 * to the activity, subscribes to its progress and product LiveData, and sets up the RecyclerView.
 * onBindData then either uses the products it is given or asks the model to fetch them. Fetched
 * lists are written back into the stored extra data and drawn through loadData, which also
 * triggers impression tracking. The set of already-reported indices lives in the model and is
 * cleared, with a refetch, on every activity resume.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.CardAnalyticsInterface
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.events.LifecycleEvent
import com.garbetor.core.views.cards.utils.PaddedDividerItemDecoration
import com.garbetor.home.activities.HomeActivity
import com.garbetor.pip.data.Product
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class HomeSponsoredProductsCarouselCard : CardBaseView<HomeSponsoredProductsCarouselCardExtraData>, CoroutineScope, LifecycleObserver {

    private var homeSponsoredProductsCarouselCardExtraData: HomeSponsoredProductsCarouselCardExtraData? = null
    private lateinit var model: HomeSponsoredProductsCarouselViewModel

    val job: CompletableJob = Job()

    /**
     * Coroutines launched from this card run on the main thread as children of job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardLayoutId = R.layout.card_home_sponsored_products_carousel

    override val stickToBorders: Boolean
        get() = false

    override val cardUniqueName: String
        get() = "homesponsoredcarouselcard"

    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = true

    override val cardUnregisterFromEventsWhenHidden: Boolean
        get() = false

    /**
     * The host must be a HomeActivity or null, or the cast throws.
     */
    override val analyticsLayer: CardAnalyticsInterface?
        get() = (contextAsAbstractActivity as HomeActivity?)?.analyticsLayer

    override fun onInit() {
        // The model is scoped to the host activity, so every card instance in that activity shares
        // it. It must be assigned before init() and setupRecyclerView(), which both depend on it
        // or on the list layout.
        model = ViewModelProviders.of(
            context as AbstractActivity,
            HomeSponsoredProductsCarouselViewModelFactory(HomeSponsoredProductsCarouselRepository())
        ).get(HomeSponsoredProductsCarouselViewModel::class.java)
        init()
        setupRecyclerView()
    }

    override fun onBindData(cardData: HomeSponsoredProductsCarouselCardExtraData?) {
        // When the flag is off, the card hides before any data is stored or fetched.
        if (!Environment.isFeatureActive("EnableHomeSponsoredProductsCarousel")) {
            AppLogger.e(this::class.java.simpleName, "Not enabling Home Sponsored Products Carousel Card")
            hideCard()
            return
        }

        homeSponsoredProductsCarouselCardExtraData = cardData

        // With no products yet, a fetch starts, and loadData below hides the card until the
        // LiveData delivers a list.
        if (cardData?.sponsoredProducts == null) {
            model.getSponsoredProducts()
        }
        loadData(cardData)
    }

    private fun init() {
        // Existing observers for this activity are removed first, so repeated inits on the shared
        // model do not stack duplicate callbacks.
        model.showProgressLiveData.removeObservers(context as AbstractActivity)
        model.showProgressLiveData.observe(context as AbstractActivity, {
            onShowProgressChanged(it)
        })
        model.sponsoredProductsLiveData.removeObservers(context as AbstractActivity)
        model.sponsoredProductsLiveData.observe(context as AbstractActivity, {
            onSponsoredProductsChanged(it)
        })
    }

    private fun onShowProgressChanged(showProgress: Boolean) {
        // The list is only hidden here, never reshown; loadData makes it visible again once
        // products arrive.
        if (showProgress) {
            setViewVisible(findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView), false)
        }
        setViewVisible<ProgressBar>(findViewById(R.id.sponsoredProgressBar), showProgress)
    }

    private fun onSponsoredProductsChanged(products: ArrayList<Product>?) {
        // If onBindData received null extra data, this assignment is skipped, and loadData(null)
        // hides the card.
        homeSponsoredProductsCarouselCardExtraData?.sponsoredProducts = products
        loadData(homeSponsoredProductsCarouselCardExtraData)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView).apply {
            isNestedScrollingEnabled = false
            // The layout manager must stay a LinearLayoutManager, because impression tracking
            // casts to it.
            layoutManager = LinearLayoutManager(this@HomeSponsoredProductsCarouselCard.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            isFocusable = false
        }

        findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                getVisibleProductsAndSendPromoteIQAnalytics()
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // The two-argument getDrawable, which takes a theme, is used only from Lollipop on.
        val drawable: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.resources.getDrawable(R.drawable.list_divider, null)
        } else {
            context.resources.getDrawable(R.drawable.list_divider)
        }

        findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView)
            .addItemDecoration(PaddedDividerItemDecoration(context, LinearLayoutManager.HORIZONTAL).apply {
                setDrawable(drawable)
                // The divider gets 12dp of padding at the top and bottom.
                setPaddingInDp(0, 12, 0, 12)
            })
    }

    private fun loadData(cardData: HomeSponsoredProductsCarouselCardExtraData?) {
        if (cardData?.sponsoredProducts == null) {
            hideCard()
            return
        }
        // Null entries are dropped before display. The adapter is created only once and then
        // reused through submitList.
        cardData.sponsoredProducts?.let { products ->
            (products as List<Product?>?)?.filterNotNull()?.let { filteredProducts ->
                showCard()
                setViewVisible<RecyclerView>(findViewById(R.id.sponsoredProductsRecyclerView), true)

                if (findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView).adapter == null) {
                    findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView)
                        .adapter = HomeSponsoredProductsCarouselItemAdapter(context)
                }

                (findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView).adapter)?.let {
                    if (it is HomeSponsoredProductsCarouselItemAdapter) {
                        it.submitList(filteredProducts)
                    }
                }
            }
        }
        // Runs after every load, so items visible without any scrolling are reported too.
        getVisibleProductsAndSendPromoteIQAnalytics()
    }

    // region PromoteIQ Analytic Events

    private fun getVisibleProductsAndSendPromoteIQAnalytics() {
        // Indices here refer to the stored list, not to the filtered list the adapter shows.
        val viewedSponsoredProductsListSize = homeSponsoredProductsCarouselCardExtraData?.sponsoredProducts?.size ?: 0

        val lastSponsoredProductIndex = viewedSponsoredProductsListSize - 1

        val sponsoredProductsRecyclerViewManager = (findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView).layoutManager) as LinearLayoutManager

        val sponsoredProductsRecyclerViewFirstVisibleItemPosition = sponsoredProductsRecyclerViewManager.findFirstVisibleItemPosition()

        // The child count of the layout serves as the number of visible items, counted from the
        // first visible position.
        val sponsoredProductsRecyclerViewLastVisibleItemPosition = (findViewById<RecyclerView>(R.id.sponsoredProductsRecyclerView).layoutManager as LinearLayoutManager).childCount

        // Stops when there are fewer than two products or no children are laid out. This also
        // covers findFirstVisibleItemPosition returning -1 on an empty layout.
        if (lastSponsoredProductIndex <= 0 || sponsoredProductsRecyclerViewLastVisibleItemPosition <= 0) return

        // Example: with 5 products, the first visible item at 2 and 4 children, indices 2, 3 and 4
        // are checked, and 5 is skipped as past the last index, 4.
        repeat(sponsoredProductsRecyclerViewLastVisibleItemPosition) { productIndex ->
            if (productIndex + sponsoredProductsRecyclerViewFirstVisibleItemPosition > lastSponsoredProductIndex) return@repeat

            (productIndex + sponsoredProductsRecyclerViewFirstVisibleItemPosition).let { absoluteIndex ->
                homeSponsoredProductsCarouselCardExtraData?.sponsoredProducts?.getOrNull(absoluteIndex).let { product ->
                    if (model.viewedSponsoredProductsListLiveData.value?.contains(absoluteIndex) != true) {
                        // The index is recorded even when the product has no beacon, so each index
                        // is tried at most once until the list is cleared.
                        model.addProductIndexToViewedSponsoredProductsList(absoluteIndex)

                        product?.onViewBeacon?.let { onViewBeacon ->
                            model.sendPromoteIQAnalytics(onViewBeacon)
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region LIFECYCLE EVENT

    fun onEventMainThread(event: LifecycleEvent) {
        // Each resume clears the viewed indices and refetches, so impressions are reported again
        // for the new session.
        if (event.isActivityResume && Environment.isFeatureActive("EnableHomeSponsoredProductsCarousel")) {
            model.clearViewedSponsoredProductsListLiveData()
            model.getSponsoredProducts()
        }
    }

    // endregion
}
