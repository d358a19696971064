/*
 * Shows the user's recently viewed project guides as a horizontally scrolling card. The card stays
 * empty until it is registered as a lifecycle observer; on each resume, if the ProjectGuide
 * feature is active, getHistory reads the history on an IO thread. It then swaps in the list on
 * the main thread and either builds the view or refreshes it, hiding the card when the list is
 * empty. The adapter reads the list through getProject and getProjectCount. Cancelling the job on
 * destroy stops any pending load.
 */
package com.garbetor.core.views.cards.recommended.recentlyviewedprojectguide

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
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.CardActionHeaderView
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.recommended.adapter.RecommendedGuideItemAdapter
import com.garbetor.core.views.cards.recommended.projectguide.RecommendedGuideItemDecoration
import com.garbetor.home.activities.HomeActivity
import com.garbetor.pip.data.Project
import com.garbetor.search.history.activities.RecommendedGuideHistoryActivity
import com.garbetor.search.history.utils.HistoryUtils
import java.io.Serializable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class RVProjectGuideCard : CardBaseView<CardExtraData>, LifecycleObserver,
    RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner, CoroutineScope {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardRegistersForEvents: Boolean = false
    override val cardLayoutId: Int = -1
    override val stickToBorders = false
    override val cardIsTransparent = false

    /**
     * Replaced as a whole on the main thread by getHistory; the adapter and the history screen
     * both read this list.
     */
    var projects = arrayListOf<Project>()

    /**
     * Stays null until the first inflate, so it marks whether initViewAndListeners must build the
     * view or only refresh it.
     */
    private var tempView: View? = null

    val job: CompletableJob = Job()
    /**
     * Coroutines started here run on the main thread by default and are children of job, so
     * clearCoroutine cancels them all.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onInit() {
        /*do  nothing*/
    }

    /**
     * Only hides the card when the feature is off; the card's content arrives from update on
     * resume, not from cardData.
     */
    override fun onBindData(cardData: CardExtraData?) {
      if (!Environment.isFeatureActive("ProjectGuide")) {
            AppLogger.e(this::class.java.simpleName, "Not enabling RVProjectGuideCard")
            hideCard()
            return
      }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearCoroutine() {
        // After this, coroutines launched in this scope start already cancelled, so a later resume
        // loads nothing.
        job.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun update() {
        // Same feature check as onBindData, so no history is read while the card is disabled.
        if (!Environment.isFeatureActive("ProjectGuide")) return
        getHistory()
    }

    override val cardUniqueName: String = "rv-projectguides"

    override fun getProject(position: Int): Project? {
        // Out-of-range positions give null instead of throwing; for example, with 3 projects,
        // position 3 or -1 returns null.
        return if (position < projects.size && position >= 0) {
            projects[position]
        } else {
            null
        }
    }

    override fun getProjectCount(): Int = projects.size

    override fun sendAnalytics(widgetName: String, widgetPosition: String) {
        context.let {
            // The card's context must be a HomeActivity, or this cast throws.
            with((context as HomeActivity).analyticsLayer) {
                setWidgetName(widgetName)
                setWidgetPosition(widgetPosition)
                trackEvent("recently viewed project guide")
            }
        }
    }

    fun initViewAndListeners() {
        // The first call inflates and wires the views; later calls only refresh the list that is
        // already bound.
        if (null == tempView) {
            AppLogger.i("RecentlyViewedProjectGuideCard", "tempView==null")

            // Passing this as root attaches the row layout to the card itself.
            tempView = inflate(context, R.layout.recently_viewed_project_guide_row, this)

            findViewById<CardActionHeaderView>(R.id.cardActionHeaderView).actionButton?.let {
                it.setOnClickListener {
                    val intent = Intent(context, RecommendedGuideHistoryActivity::class.java)
                    // The list is wrapped when the button is clicked, so the history screen gets
                    // whatever projects holds at that moment.
                    val projects = com.garbetor.pip.data.Projects(this.projects)
                    intent.putExtra("GUIDE_HISTORY_DATA", projects as Serializable)
                    context.startActivity(intent)
                }
            }

            findViewById<RecyclerView>(R.id.recently_viewed_project_guide_recycler_view).apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
                adapter = RecommendedGuideItemAdapter(this@RVProjectGuideCard)
                addItemDecoration(
                    RecommendedGuideItemDecoration(
                        resources.getDimension(R.dimen.project_guide_item_margin).toInt()
                    )
                )
            }
        } else {
            AppLogger.i("RecentlyViewedProjectGuideCard", "notifyDataSetChanged")

            findViewById<RecyclerView>(R.id.recently_viewed_project_guide_recycler_view)
                .adapter?.notifyDataSetChanged()

            // Returns to the first item so the refreshed list is shown from its start.
            findViewById<RecyclerView>(R.id.recently_viewed_project_guide_recycler_view)
                .scrollToPosition(0)
        }
        AnalyticsModel.previousPage = "homepage"
    }

    /**
     * The lock covers only starting the coroutine; the history read and the view update run later,
     * outside it.
     */
    @Synchronized
    private fun getHistory() {
        launch(Dispatchers.IO) {
            // History is read on the IO thread; the list is replaced on main, where the adapter
            // reads it, just before the view refresh.
            val history = HistoryUtils.getLast30DaysRVProjectGuide()
            withContext(Dispatchers.Main) {
                projects = history
                // A non-empty history builds or refreshes the view before showing the card; an
                // empty one hides it.
                if (projects.size > 0) {
                    initViewAndListeners()
                    setCardVisibility(true)
                } else {
                    hideCard()
                }
            }
        }
    }
}
