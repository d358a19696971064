/*
 * Shows a horizontal row of up to six project guides picked from the user's recent product
 * history. Binding clears any old projects, then fetchData starts a PIPHistoryTask keyed by this
 * card's hashCode. The matching PIPHistoryEvent starts a project guide network call, and the
 * matching ProjectGuideReceivedEvent fills projects and either populates the list or hides the
 * card. The adapter reads projects through getProject and getProjectCount, and analytics are
 * reported through sendAnalytics. initializeViews must run before any method that touches the
 * lateinit projectRecyclerView.
 */
package com.garbetor.pip.views.cards.recommendations.projectguide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.events.PIPHistoryEvent
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.views.cards.recommended.adapter.RecommendedGuideItemAdapter
import com.garbetor.core.views.cards.recommended.projectguide.RecommendedGuideItemDecoration
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.pip.data.Project
import com.garbetor.pip.events.ProjectGuideReceivedEvent
import com.garbetor.pip.utils.PIPHistoryTask
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import java.util.concurrent.TimeUnit

class PIPProjectGuideCard: PIPRecommendationsCard, RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * The list of projects that are to be displayed on this card.
     */
    private val projects: ArrayList<Project> = arrayListOf()
    /**
     * The recycler view for the list of [projects] that are to be displayed on this card.
     */
    private lateinit var projectRecyclerView: RecyclerView

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // Clears the previous projects before the base binding, so items from an earlier bind are
        // not shown while new data loads; projectRecyclerView must already be initialized here.
        resetProjectsAndAdapter()
        super.onBindData(cardData)
    }

    override fun fetchData() {
        fetchProjectGuide()
    }

    override fun populateLists() {
        val adapter = projectRecyclerView.adapter
        // The adapter and item decoration are created only on the first populate; later calls just
        // notify, so the margin decoration is never stacked more than once.
        if (adapter == null) {
            projectRecyclerView.adapter = RecommendedGuideItemAdapter(this)
            projectRecyclerView.addItemDecoration(RecommendedGuideItemDecoration(resources.getDimension(R.dimen.project_guide_item_margin).toInt()))
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun initializeViews() {
        super.initializeViews()
        // Inflated without attaching to this view, then added to listsContainer below.
        val projectGuideRowView = LayoutInflater.from(context).inflate(R.layout.card_pip_projectguide_row, this, false)
        projectRecyclerView = projectGuideRowView.findViewById(R.id.project_guide_rv)
        projectRecyclerView.isNestedScrollingEnabled = false
        projectRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        projectRecyclerView.setHasFixedSize(true)
        // Sets the shared AnalyticsModel.previousPage as a side effect of building the views.
        AnalyticsModel.previousPage = "pip"

        listsContainer.addView(projectGuideRowView)
    }

    // RecommendedGuideItemAdapterOwner
    override fun getProject(position: Int): Project? {
        // Out-of-range positions return null rather than throwing; with six projects, position 6
        // or -1 gives null.
        return if (position < projects.size && position >= 0) {
            projects[position]
        } else {
            null
        }
    }

    override fun getProjectCount(): Int {
        return projects.size
    }

    override fun sendAnalytics(widgetName: String, widgetPosition: String) {
        // Only these two activity types report analytics; any other context drops the event
        // silently.
        if (context is PIPActivity) {
            val analyticsLayer = (context as PIPActivity).analyticsLayer
            analyticsLayer.widgetName = widgetName
            analyticsLayer.widgetPosition = widgetPosition

            analyticsLayer.trackEvent("project guide")
        } else if (context is PIPActivityGraph) {
            val pipAnalyticsLayer = (context as PIPActivityGraph).pipAnalyticsLayer
            // The graph activity's analytics layer is nullable, and nothing is tracked when it is
            // null.
            if (pipAnalyticsLayer != null) {
                pipAnalyticsLayer.widgetName = widgetName
                pipAnalyticsLayer.widgetPosition = widgetPosition

                pipAnalyticsLayer.trackEvent("project guide")
            }
        }
    }

    fun onEventMainThread(event: PIPHistoryEvent) {
        // Events carry the hashCode of the card that asked, so every instance ignores replies
        // meant for other cards.
        if (event.hashCode != hashCode()) {
            return
        }
        // No recent product history means no guides to ask for, so the card hides without making a
        // network call.
        if (event.productIds.isEmpty()) {
            hideCard()
            return
        }
        // Passes this card's hashCode so the reply can be matched in the ProjectGuideReceivedEvent
        // handler.
        PIPNetworkUtils.makeProjectGuideCall(hashCode(), event.productIds, 0.55f, "model2", "model2")
    }

    fun onEventMainThread(event: ProjectGuideReceivedEvent) {
        if (event.hashcode != hashCode()) {
            return
        }
        // Cleared before filtering, so a failed response leaves the list empty and the card is
        // hidden.
        projects.clear()
        if (event.isSuccess) {
            // Keeps only entries flagged as project guides, in response order, and stops at six;
            // with ten results of which eight are guides, the first six guides are kept.
            for (project in event.projects) {
                if (project.isProjectGuide) {
                    projects.add(project)
                    if (projects.size >= 6) {
                        break
                    }
                }
            }
        }
        if (projects.size > 0) {
            populateLists()
        } else {
            hideCard()
        }
    }

    private fun resetProjectsAndAdapter() {
        projects.clear()
        // Safe call, because the adapter does not exist until populateLists first runs.
        projectRecyclerView.adapter?.notifyDataSetChanged()
    }

    private fun fetchProjectGuide() {
        // The time window comes from app config and falls back to 30 minutes, which is 1,800,000
        // ms after conversion.
        val recommendationTime = ApplicationConfig.getInstance().appConfigData?.pipRecommendationTimeWindowInMins ?: 30L
        val recommendationTimeInMillis = TimeUnit.MINUTES.toMillis(recommendationTime)
        PIPHistoryTask(hashCode(), recommendationTimeInMillis).execute()
    }
}
