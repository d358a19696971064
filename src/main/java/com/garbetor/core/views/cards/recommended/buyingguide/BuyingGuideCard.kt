/*
 * Shows a home-screen card of up to six buying guides built from products the user recently
 * viewed. When the feature flag is off, binding hides the card; otherwise it starts a history task
 * over a configured time window. The task's history event triggers a buying guide network call,
 * and the reply event fills the project list, then creates or refreshes the adapter. Both events
 * are matched to this card by its hashCode, and any empty or failed step hides the card. The card
 * also acts as the adapter's owner, serving projects by position and forwarding click analytics.
 */
package com.garbetor.core.views.cards.recommended.buyingguide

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
import com.garbetor.core.views.cards.recommended.projectguide.RecommendedGuideItemDecoration
import com.garbetor.home.activities.HomeActivity
import com.garbetor.pip.data.Project
import com.garbetor.pip.events.BuyingGuideReceivedEvent
import com.garbetor.pip.utils.PIPHistoryTask
import com.garbetor.pip.utils.PIPNetworkUtils

import java.util.concurrent.TimeUnit

class BuyingGuideCard : CardBaseView<CardExtraData>, RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner {

    override val cardLayoutId: Int = R.layout.card_home_buying_guide_row

    override var cardIsTransparent: Boolean = false

    override var stickToBorders: Boolean = false

    /**
     * Read by the adapter through getProject and getProjectCount; it is replaced on each
     * successful reply and never holds more than six projects.
     */
    private val projects: MutableList<Project> = ArrayList()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override val cardUniqueName: String get() {

        return "contentrecs-buyingguides"
    }

    override fun onInit() {}

    override fun onBindData(cardExtraData: CardExtraData?) {

        // When the feature is off, the card hides before any history or network work starts.
        if (!Environment.isFeatureActive("BuyingGuide")) {
            l.e(javaClass.simpleName, "Not enabling B2B Card")
            hideCard()
            return
        }

        initLogic()
    }

    private fun initLogic() {

        // Defaults to 14 days when the config is missing; 14 days becomes 1,209,600,000 ms for the
        // history task.
        val recommendationTimeWindowInDays = ApplicationConfig.getInstance().appConfigData?.homeRecommendationTimeWindowInDays
                ?: 14L

        val timeInMS = TimeUnit.DAYS.toMillis(recommendationTimeWindowInDays)
        PIPHistoryTask(hashCode(), timeInMS).execute()
    }

    override fun getProject(position: Int): Project? {
        // Out-of-range positions return null, which the adapter binds as blank text.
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
        // The card's context must be a HomeActivity; the cast does not allow any other host.
        val analyticsLayer = (context as HomeActivity).analyticsLayer
        analyticsLayer.setWidgetName(widgetName)
        analyticsLayer.setWidgetPosition(widgetPosition)
        analyticsLayer.trackEvent("buying guide")
    }

    fun onEventMainThread(historyEvent: PIPHistoryEvent) {

        // The hashCode tags requests made by this instance, so events raised for other cards are
        // ignored.
        if (historyEvent.getHashCode() != hashCode()) {
            return
        }

        val productIds = historyEvent.productIds

        // With no viewed products there is nothing to ask for, so the card hides.
        if (productIds.isEmpty()) {
            historyTaskFailed()
        } else {

            // The viewed product ids go out with fixed arguments and this card's hashCode, which
            // lets the reply be matched.
            PIPNetworkUtils.makeBuyingGuideCall(hashCode(), productIds, 0.55f, "model6", "model6")
        }
    }

    fun onEventMainThread(event: BuyingGuideReceivedEvent) {

        if (event.hashcode != hashCode()) {
            return
        }

        if (event.isSuccess && event.projects.isNotEmpty()) {

            // Clearing first makes a repeated reply replace the list instead of appending to it.
            projects.clear()

            for (project in event.projects) {
                // Only buying guides are kept, the first six in reply order; ten results holding
                // seven guides keep the first six guides.
                if (projects.size < 6 && project.isBuyingGuide) {
                    projects.add(project)
                }
            }

            if (projects.size > 0) {

                val recyclerView = findViewById<RecyclerView>(R.id.home_buying_guide_rv)
                val recommendedItemsAdapter = recyclerView.adapter

                // The first usable reply builds the list and reveals the card; later replies only
                // refresh the existing adapter.
                if (recommendedItemsAdapter == null) {
                    initViewAndListeners()
                    setCardVisibility(true)
                } else {
                    recommendedItemsAdapter.notifyDataSetChanged()
                }
            } else {
                historyTaskFailed()
            }
        } else {
            historyTaskFailed()
        }
    }

    /**
     * Every failure path ends here, leaving the card hidden.
     */
    private fun historyTaskFailed() {

        hideCard()
    }

    private fun initViewAndListeners() {

        val recyclerView = findViewById<RecyclerView>(R.id.home_buying_guide_rv)

        // The list scrolls horizontally inside the home screen, with nested scrolling off and a
        // fixed size.
        recyclerView.isNestedScrollingEnabled = false

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)

        val recommendedGuideAdapter = RecommendedGuideItemAdapter(this, false)

        recyclerView.adapter = recommendedGuideAdapter

        // The margin dimension is truncated to whole pixels for the spacing decoration.
        val margin = resources.getDimension(R.dimen.project_guide_item_margin).toInt()
        val itemDecoration = RecommendedGuideItemDecoration(margin)
        recyclerView.addItemDecoration(itemDecoration)

        AnalyticsModel.previousPage = "homepage"
    }
}
