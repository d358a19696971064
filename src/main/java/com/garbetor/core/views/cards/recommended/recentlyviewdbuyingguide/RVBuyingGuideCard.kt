/*
 * Shows a card of recently viewed buying guides, using the list from
 * HistoryUtils.getLast30DaysRVBuyingGuide, in a horizontal RecyclerView. The card observes its
 * host lifecycle: on ON_RESUME, getHistory loads the list on the IO dispatcher, then on Main it
 * stores the list and either sets up or refreshes the views and shows the card, or hides it. On
 * ON_DESTROY the shared job is cancelled, which stops any load still running. The projects list is
 * the one piece of state shared by the loader, the adapter (through getProject and
 * getProjectCount) and the header button.
 */
package com.garbetor.core.views.cards.recommended.recentlyviewdbuyingguide

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.analytics.HomePageAnalyticsLayer
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.CardActionHeaderView
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.recommended.adapter.RecommendedGuideItemAdapter
import com.garbetor.core.views.cards.recommended.projectguide.RecommendedGuideItemDecoration
import com.garbetor.home.activities.HomeActivity
import com.garbetor.pip.data.Project
import com.garbetor.pip.data.Projects
import com.garbetor.search.history.activities.RecommendedGuideHistoryActivity
import com.garbetor.search.history.utils.HistoryUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RVBuyingGuideCard : CardBaseView<CardExtraData>, LifecycleObserver, RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner,
    CoroutineScope {
    /**
     * Acts as the "already inflated" marker: while null, initViewAndListeners inflates the layout
     * and wires the listeners, and after that it only refreshes the list.
     */
    private var tempView: View? = null

    /**
     * Replaced as a whole by each load rather than changed in place, so the adapter and click
     * handler read whichever list was stored last.
     */
    private var projects = ArrayList<Project>()

    override val cardLayoutId = -1
    override fun onInit() {}
    override val stickToBorders = false

    /**
     * Nothing is shown here when the flag is on; the card only becomes visible after getHistory
     * returns a non-empty list.
     */
    override fun onBindData(cardData: CardExtraData?) {
        // The feature flag hides the card here; an ON_RESUME reload also checks it before showing.
        if (!Environment.isFeatureActive("BuyingGuide")) {
            AppLogger.e(javaClass.simpleName, "Not enabling BuyingGuideCard")
            hideCard()
        }
    }

    override val cardIsTransparent = false
    override val cardRegistersForEvents = false
    override val cardUniqueName = "rv-buyingguides"

    /* Coroutine setup */
    val job = Job()
    /**
     * Launched coroutines resume on the main thread by default, and every child launched from this
     * scope is tied to job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /* Cancel running work on ON_DESTROY and reload the history on ON_RESUME */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearCoroutine() {
        // Once job is cancelled, later launch calls in getHistory start already-cancelled
        // coroutines, so the card does not reload after ON_DESTROY.
        job.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun update() {
        getHistory()
    }


    override fun getProject(position: Int): Project? {
        // Out-of-range positions return null instead of throwing; for example, position 3 with 3
        // projects gives null.
        return if (position >= projects.size || position < 0) null else projects[position]
    }

    override fun getProjectCount(): Int {
        return projects.size
    }

    /**
     * The context must be a HomeActivity, or the cast throws ClassCastException.
     */
    override fun sendAnalytics(widgetName: String, widgetPosition: String) {
        val analyticsLayer: HomePageAnalyticsLayer =
            (context as HomeActivity).getAnalyticsLayer()
        analyticsLayer.widgetName = widgetName
        analyticsLayer.widgetPosition = widgetPosition
        analyticsLayer.trackEvent("recently viewed buying guide")
    }

    internal fun initViewAndListeners() {
        if (tempView == null) {
            AppLogger.i("RecentlyViewedBuyingGuideCard", "tempView==null")
            // Passing this as the root attaches the row layout inside the card, so the
            // findViewById calls below search that layout.
            tempView = inflate(context, R.layout.recently_viewed_buying_guide_row, this)
            (findViewById<View>(R.id.cardActionHeaderView) as CardActionHeaderView).actionButton?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    val guideIntent = Intent(
                        context,
                        RecommendedGuideHistoryActivity::class.java
                    )
                    // The projects property is read when the button is clicked, so the history
                    // screen gets the most recently loaded list, not the list from when the view
                    // was inflated.
                    guideIntent.putExtra("GUIDE_HISTORY_DATA", Projects(projects))
                    context.startActivity(guideIntent)
                }
            })

            val recommendedRecyclerView =
                findViewById<View>(R.id.recently_viewed_buying_guide_recycler_view) as RecyclerView
            //Stop nested recyclerview scroll.
            recommendedRecyclerView.isNestedScrollingEnabled = false
            val layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recommendedRecyclerView.layoutManager = layoutManager
            recommendedRecyclerView.setHasFixedSize(true)
            recommendedRecyclerView.adapter =
                RecommendedGuideItemAdapter(this)
            recommendedRecyclerView.addItemDecoration(
                RecommendedGuideItemDecoration(
                    resources.getDimension(R.dimen.project_guide_item_margin).toInt()
                )
            )
        } else {
            // The adapter reads the swapped list again through getProjectCount and getProject, and
            // the list is scrolled back to the first item.
            AppLogger.i("RecentlyViewedBuyingGuideCard", "notifyDataSetChanged")
            (findViewById<View>(R.id.recently_viewed_buying_guide_recycler_view) as RecyclerView).adapter?.notifyDataSetChanged()
            //scroll to start position
            (findViewById<View>(R.id.recently_viewed_buying_guide_recycler_view) as RecyclerView).scrollToPosition(
                0
            )
        }
        //Prepare previous page for analytics
        AnalyticsModel.previousPage = "homepage"
    }

    /**
     * The lock is held only while the coroutine is launched; the load and the Main block run
     * later, outside it.
     */
    @Synchronized
    private fun getHistory() {
        launch(Dispatchers.IO) {
            // Loaded off the main thread; the list is swapped and the adapter notified on Main.
            val history = HistoryUtils.getLast30DaysRVBuyingGuide()
            // Views and the adapter must be touched on the UI thread, so the list is stored and
            // used here.
            withContext(Dispatchers.Main) {
                projects = history
                // An empty history or a disabled flag hides the card; for example, 0 entries leads
                // to hideCard.
                if (projects.size > 0 && Environment.isFeatureActive("BuyingGuide")) {
                    initViewAndListeners()
                    setCardVisibility(true)
                } else {
                    hideCard()
                }
            }

        }
    }
}
