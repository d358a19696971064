/*
 * Shows a horizontal row of up to six buying guides, picked from the user's recent product
 * history. Binding clears the current guides. fetchData then runs PIPHistoryTask, tagged with this
 * card's hashCode and a configurable time window. A matching PIPHistoryEvent either hides the card
 * when it has no product IDs or starts a buying-guide network call. A matching
 * BuyingGuideReceivedEvent fills the guides list, and the card then populates the list or hides
 * itself. The hashCode tag on every request lets each handler ignore events meant for other cards.
 * The adapter reads the guides list through getProject and getProjectCount, the owner callbacks.
 */
package com.garbetor.pip.views.cards.recommendations.buyingguide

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
import com.garbetor.pip.events.BuyingGuideReceivedEvent
import com.garbetor.pip.utils.PIPHistoryTask
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

import java.util.concurrent.TimeUnit

class PIPBuyingGuideCard : PIPRecommendationsCard, RecommendedGuideItemAdapter.RecommendedGuideItemAdapterOwner {
    private lateinit var buyingGuideRecyclerView: RecyclerView
    /**
     * This is shared state: the event handler fills it and the adapter reads it through the owner
     * callbacks.
     */
    private val guides = ArrayList<Project>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // Clearing happens before the superclass bind, so the adapter never shows guides left over
        // from an earlier bind.
        resetGuidesAndAdapter()
        super.onBindData(cardData)
    }

    override fun fetchData(){
        fetchBuyingGuide()
    }

    override fun populateLists(){
        val adapter = buyingGuideRecyclerView.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            // On the first call the adapter and the item decoration are created together. Each
            // addItemDecoration call stacks another margin, so it must run only once, which is why
            // later calls only notify.
            buyingGuideRecyclerView.adapter = RecommendedGuideItemAdapter(this)
            buyingGuideRecyclerView.addItemDecoration(RecommendedGuideItemDecoration(resources.getDimension(R.dimen.project_guide_item_margin).toInt()))
        }
    }

    override fun initializeViews() {
        super.initializeViews()
        // The row is inflated without attaching it to this card and is added to listsContainer at
        // the end of the method.
        val view = LayoutInflater.from(context).inflate(R.layout.card_pip_buyingguide_row, this, false)
        buyingGuideRecyclerView = view.findViewById(R.id.buying_guide_rv)
        buyingGuideRecyclerView.isNestedScrollingEnabled = false
        buyingGuideRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        buyingGuideRecyclerView.setHasFixedSize(true)
        AnalyticsModel.previousPage = "pip"
        listsContainer.addView(view)
    }

    override fun getProject(position: Int): Project? {
        // Out-of-range positions return null. For example, with 6 guides, positions 0 to 5 return
        // a Project, while 6 or -1 return null.
        if (position < guides.size && position >= 0) {
            return guides[position]
        }
        return null
    }

    override fun getProjectCount(): Int {
        return guides.size
    }

    override fun sendAnalytics(widgetName: String, widgetPosition: String) {
        // Two host activity types are handled, each with its own analytics layer. In any other
        // context, nothing is tracked.
        if (context is PIPActivity) {
            val analyticsLayer = (context as PIPActivity).analyticsLayer
            analyticsLayer.widgetName = widgetName
            analyticsLayer.widgetPosition = widgetPosition
            analyticsLayer.trackEvent("buying guide")
        } else if(context is PIPActivityGraph){
            val analyticsLayer = (context as PIPActivityGraph).pipAnalyticsLayer
            analyticsLayer?.apply {
                this.widgetName = widgetName
                this.widgetPosition = widgetPosition
                trackEvent("buying guide")
            }
        }
    }

    fun onEventMainThread(event: PIPHistoryEvent) {
        // Another card's history result carries a different hashCode, so it is ignored here.
        if (event.hashCode != hashCode()) {
            return
        }

        if (event.productIds.isEmpty()) {
            hideCard()
            return
        }
        // The request carries this card's hashCode, so the matching BuyingGuideReceivedEvent can
        // be recognised below.
        PIPNetworkUtils.makeBuyingGuideCall(hashCode(), event.productIds, 0.55f, "model6", "model6")
    }

    fun onEventMainThread(event: BuyingGuideReceivedEvent) {
        // Check if eventbus has same hashcode
        if (event.hashcode != hashCode()) {
            return
        }

        // The list is cleared even when the call failed, so a failure leaves it empty and the card
        // hides.
        guides.clear()
        if (event.isSuccess) {
            for (p in event.projects) {
                if (p.isBuyingGuide) {
                    guides.add(p)
                    // Only buying-guide projects count. For example, if 10 of them arrive, the
                    // loop stops after the sixth.
                    if (guides.size >= 6) {
                        break
                    }
                }
            }
        }

        if (guides.size > 0) {
            populateLists()
        } else {
            hideCard()
        }
    }

    private fun fetchBuyingGuide() {
        val appConfigData = ApplicationConfig.getInstance().appConfigData
        // Missing app config falls back to 30 minutes. TimeUnit turns that into 1,800,000 ms for
        // PIPHistoryTask.
        val timeIntervalInMins: Long = if (appConfigData != null) appConfigData.pipRecommendationTimeWindowInMins else 30
        val timeInMillisecs: Long = TimeUnit.MINUTES.toMillis(timeIntervalInMins)

        //Perform Async Task
        PIPHistoryTask(hashCode(), timeInMillisecs).execute()
    }

    private fun resetGuidesAndAdapter() {
        guides.clear()
        // The adapter is null until populateLists first runs, so a bind before that only clears
        // the list.
        buyingGuideRecyclerView.adapter?.notifyDataSetChanged()
    }
}
