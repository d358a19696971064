/*
 * Shows a home screen card with a horizontal list of recommended project guides drawn from the
 * user's recent product history. Binding checks a feature flag, then starts a history task. Its
 * product ids go into a project guide request, and the reply fills the list. Each request carries
 * the card's hashCode, and the two event handlers drop events carrying another hash, so several
 * cards can run at once without mixing results. The adapter reads the filtered list back through
 * getProject and getProjectCount. An empty or failed step at any stage hides the card.
 */
package com.garbetor.core.views.cards.recommended.projectguide

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.events.PIPHistoryEvent
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.recommended.adapter.RecommendedGuideItemAdapter
import com.garbetor.home.activities.HomeActivity
import com.garbetor.pip.data.Project
import com.garbetor.pip.events.ProjectGuideReceivedEvent
import com.garbetor.pip.utils.PIPHistoryTask
import com.garbetor.pip.utils.PIPNetworkUtils
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * This card shows up to 6 recommended Project guides in a horizontal list.
 * User will be able to scroll to see the remaining.
 */
class ProjectGuideCard : CardBaseView<CardExtraData>, RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner {
    override val cardLayoutId: Int
    override var cardIsTransparent = false
    override var stickToBorders = false
    /**
     * Holds at most 6 entries, only those flagged as project guides, refilled on each successful
     * reply.
     */
    private val projects: MutableList<Project> = ArrayList<Project>()

    constructor(context: Context) : super(context) {
        cardLayoutId = R.layout.card_home_project_guide_row
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cardLayoutId = R.layout.card_home_project_guide_row
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        cardLayoutId = R.layout.card_home_project_guide_row
    }

    override fun onInit() {
    }

    override fun onBindData(cardData: CardExtraData?) {
        // When the flag is off, the card is hidden and no history task or network call starts.
        if (!Environment.isFeatureActive("ProjectGuide")) {
            l.e(javaClass.getSimpleName(), "Not enabling BuyingGuideCard")
            hideCard()
            return
        }
        initLogic()
    }

    private fun initLogic() {
        val appConfigData = ApplicationConfig.getInstance().getAppConfigData()
        // The 14-day default applies only when no app config is loaded. 14 days becomes 14 ×
        // 86,400,000 = 1,209,600,000 ms for the task.
        var projectGuideDaysValue: Long = 14
        if (null != appConfigData) {
            projectGuideDaysValue = appConfigData.getHomeRecommendationTimeWindowInDays()
        }
        /*If application receives appConfig, use its recommendation time window for the project guide
         * call, else we use default 14 days for project guide*/
        val diff = TimeUnit.DAYS.toMillis(projectGuideDaysValue)
        PIPHistoryTask(hashCode(), diff).execute()
    }

    /**
     * Positions outside 0 until size, such as -1 or size itself, give null rather than throwing.
     */
    override fun getProject(position: Int): Project? {
        return if (position < projects.size && position >= 0) {
            projects.get(position)
        } else null
    }

    override fun getProjectCount(): Int {
        return projects.size
    }

    override fun sendAnalytics(widgetName: String, widgetPosition: String) {
        // Throws if the context is null or if the card is not hosted in a HomeActivity.
        val analyticsLayer = (Objects.requireNonNull(getContext()) as HomeActivity).analyticsLayer
        analyticsLayer.setWidgetName(widgetName)
        analyticsLayer.setWidgetPosition(widgetPosition)
        analyticsLayer.trackEvent("project guide")
    }

    // PIPHistoryEvent handler
    fun onEventMainThread(event: PIPHistoryEvent) {
        // Ignoring if event hashcode does not match
        if (event.getHashCode() != hashCode()) {
            return
        }
        // No recent products means there is nothing to base recommendations on, so the card hides
        // instead of calling the network.
        if (event.getProductIds().isEmpty()) {
            historyTaskFailed()
            return
        }
        // Passing hashCode again lets the reply handler match this card's
        // ProjectGuideReceivedEvent.
        PIPNetworkUtils.makeProjectGuideCall(hashCode(), event.getProductIds(), 0.55f, "model2", "model2")
    }

    // ProjectGuideEvent handler
    fun onEventMainThread(event: ProjectGuideReceivedEvent) {
        // Ignoring if event hashcode does not match
        if (event.getHashcode() != hashCode()) {
            return
        }
        if (!event.isSuccess() || event.getProjects().isEmpty()) {
            historyTaskFailed()
        } else {
            // Items are kept in reply order. If 10 projects arrive and 8 are guides, the first 6
            // guides are kept.
            projects.clear()
            for (project in event.getProjects()) {
                if (projects.size < 6 && project.isProjectGuide) {
                    projects.add(project)
                }
            }
            if (projects.size > 0) {
                val recyclerView = findViewById<RecyclerView>(R.id.home_project_guide_rv)
                // A missing adapter marks the first successful load. Setup runs only then, because
                // running it again would add another item decoration on top of the first.
                if (recyclerView.getAdapter() == null) {
                    initViewAndListeners()
                    setCardVisibility(true)
                } else {
                    // Later replies reuse the existing adapter, which reads the refreshed list.
                    recyclerView.getAdapter()!!.notifyDataSetChanged()
                }
            } else {
                historyTaskFailed()
            }
        }
    }

    private fun historyTaskFailed() {
        hideCard()
    }

    private fun initViewAndListeners() {
        val recyclerView = findViewById<RecyclerView>(R.id.home_project_guide_rv)
        // Nested scrolling is turned off so the horizontal list does not take part in the parent's
        // nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
        // Fixed size tells RecyclerView that content changes never resize the list itself, so
        // refreshes skip a full relayout.
        recyclerView.setHasFixedSize(true)
        recyclerView.setAdapter(RecommendedGuideItemAdapter(this))
        recyclerView.addItemDecoration(
            RecommendedGuideItemDecoration(
                getResources()
                    .getDimension(R.dimen.project_guide_item_margin).toInt()
            )
        )
        // This runs once, when the list is first shown.
        AnalyticsModel.previousPage = "homepage"
    }

    override val cardUniqueName: String get() {
        return "contentrecs-projectguides"
    }
}
