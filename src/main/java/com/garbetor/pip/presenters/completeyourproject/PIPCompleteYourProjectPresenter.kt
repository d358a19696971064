package com.garbetor.pip.presenters.completeyourproject

import com.garbetor.core.events.PIPHistoryEvent
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.completeyourproject.PIPCompleteYourProjectContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.data.Project
import com.garbetor.pip.events.ProjectGuideReceivedEvent
import com.garbetor.pip.utils.PIPHistoryTask
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import de.greenrobot.event.EventBus
import java.util.concurrent.TimeUnit
import kotlin.math.min

class PIPCompleteYourProjectPresenter(private val view: PIPCompleteYourProjectContract.View) :PIPCompleteYourProjectContract.Presenter {

    private var recommendationAnchorData: PIPRecommendationsItemData? = null
    private val recommendationsList = mutableListOf<Product>()
    private var recommendationsProjectTitle = ""

    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        recommendationAnchorData = pipItemData

        // Register this object for the events it wants to receive.
        registerForEvents()
    }

    override fun unbindData() {
        // Unregister for events. This object will no-longer receive events.
        unregisterForEvents()
    }

    override fun viewAllPressed() {
        // Don't do anything if ViewAll is not visible.
        if (!shouldViewAllBeVisible) {
            return
        }

        // Pass in current PG title and recommendations List to PLP to get
        // the PLPSearchData needed to open the PLP Activity.
        val cardTitle = view.pipCompleteYourProjectTitle
        // A null search data means the full list cannot be opened, and the tap is ignored.
        val plpSearchData = view.getPlpSearchData(recommendationsList, cardTitle) ?: return

        // Got a PLPSearchData object, send this to the PLP Activity to launch.
        view.displayPlpActivity(plpSearchData)
    }

    override fun fetchDataRequested() {
        // Attempt to fetch the Project Guides and display the results on the card.
        setViewFetchingData()
        fetchCompleteYourProject()
    }

    /**
     * Returns the first project that is a project guide, or null if there is none.
     */
    private fun getTopProject(projects: List<Project>) : Project? {
        return projects.firstOrNull { it.isProjectGuide }
    }

    /**
     * Fills the passed list in place and returns the chosen project, or null with the list left
     * empty.
     */
    private fun getTopProjectGuideRecommendationList(recommendationsList: MutableList<Product>, projects: List<Project>): Project? {
        // Empty any previous values from the list.
        recommendationsList.clear()

        // Get the project to use as the top project.
        val project = getTopProject(projects) ?: return null

        // Pull out the first product of each PLP in the top project
        project.projectDetails?.plps?.forEach { plp ->
            plp?.getFirstProduct()?.let { product ->
                recommendationsList.add(product)
            }
        }

        return project
    }

    /**
     * Every time the list is updated, we need to update the visibility of the ViewAll button.
     */
    private val shouldViewAllBeVisible: Boolean
        get() = recommendationsList.size > COMPLETE_PROJECT_MAX_ITEM_DISPLAY

    override fun listUpdateRequested() {
        view.updateProjectLists()
    }

    override fun getRecommendationData(position: Int): Product? {
        // Determine if the index is valid for the list. Return the Rec Object if valid.
        return when (position >= 0 && position < recommendationsList.size) {
            true -> recommendationsList[position]
            false -> null
        }
    }

    override fun getRecommendationCount(): Int {
        // Retrieve the minimum of the Recommendation List Size, and the Max Display constant.
        return min(recommendationsList.size, COMPLETE_PROJECT_MAX_ITEM_DISPLAY)
    }

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String? {
        // Is this a valid index into a list item we are supposed to be displaying?
        if (position < 0 || position >= recommendationsList.size) {
            return null
        }

        // The String Format for this Analytics is as follows:
        /**
         * pg item recs:pip:*:*:n/a:*:n/a:n/a:n/a|eVar104=pg item recs
         * 1st - List Position (1 Indexed, increase the number passed in by 1)
         * 2nd - This PIPs Item ID (* 's for the Rec and Product data)
         * 3rd - Name of the Anchor Product's PG. If 'n/a', list has no display name.
         */
        val listPosition = position + 1
        // The anchor item id fills the second slot; without anchor data it reports "n/a".
        val recommendationId = recommendationAnchorData?.itemId ?: "n/a"
        val recommendationName = when (recommendationsProjectTitle.isNotEmpty()) {
            true -> recommendationsProjectTitle
            false -> "n/a"
        }
        // Position 0, item "123" and title "Deck" give "pg item
        // recs:pip:1:123:n/a:Deck:n/a:n/a:n/a|eVar104=pg item recs".
        return String.format(COMPLETE_PROJECT_ANALYTICS_STRING, listPosition, recommendationId, recommendationName)
    }

    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        // All items in this card are reported as recommendations.
        return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION
    }

    @Suppress("unused")
    fun onEventMainThread(event: ProjectGuideReceivedEvent) {
        // This event is not for us, ignore it.
        when (event.hashcode != hashCode()) {
            true -> return
            false -> projectGuideReceived(event)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: PIPHistoryEvent) {
        // This event is not for us, ignore it.
        when (event.hashCode != hashCode()) {
            true -> return
            false -> pipHistoryReceived(event)
        }
    }

    private fun hideCompleteYourProjectCard() {
        unregisterForEvents()
        view.setCardVisibility(false)
    }

    private fun setViewFetchingData() {
        // Hide list, hide ViewAll Button, show Progress.
        view.setProjectListVisibility(false)
        view.setViewAllVisibility(false)
        view.setProgressVisibility(true)
    }

    private fun pipHistoryReceived(event: PIPHistoryEvent) {
        // Check for an empty list; we cannot perform a complete project this way, so hide the card.
        if (event.productIds.isEmpty()) {
            // Hiding the card also unregisters, so no later responses reach this presenter.
            hideCompleteYourProjectCard()
            return
        }

        // Get "complete your project" recommendations using retrieved product id's
        PIPNetworkUtils.makeCompleteYourProjectCall(/* hashCode = */ this.hashCode(),
                /* productIds = */ event.productIds,
                /* threshold = */ 0.55F,
                /* modelId = */ "model2",
                /* variant = */ "model2")
    }

    private fun fetchCompleteYourProject() {
        // 30 minutes is the fallback window; it is converted to milliseconds, e.g. 30 becomes
        // 1,800,000.
        val minutes = view.getPIPRecommendationTimeInMin(30L)
        val duration = TimeUnit.MINUTES.toMillis(minutes)
        // The history result arrives as a PIPHistoryEvent tagged with this hashCode, which
        // triggers the recommendation call.
        PIPHistoryTask(hashCode = this.hashCode(), searchTimeInMs = duration).execute()
    }

    private fun setupViewAllButton(recommendationCount: Int) {
        // If the button should be visible, display the count of the list size.
        val isButtonVisible = shouldViewAllBeVisible
        view.setViewAllVisibility(isButtonVisible)
        if (isButtonVisible) {
            // The count passed in is the full list size, so the text can show more items than the
            // card displays.
            val viewAllText = String.format(view.pipViewAllRawText, recommendationCount)
            view.setViewAllText(viewAllText)
        }
    }

    private fun setupViewListReceived(listCount: Int) {
        // Display the List.
        view.setProjectListVisibility(true)

        // Call our update function to display the data.
        listUpdateRequested()

        // Setup button displays.
        setupViewAllButton(listCount)
    }

    private fun setupCompleteYourProject(projects: List<Project>): Boolean {
        // Get the Top rated PG Recommendations and store in the list.
        val topProject = getTopProjectGuideRecommendationList(recommendationsList, projects)
        // An empty title makes analytics report "n/a" for the project name.
        recommendationsProjectTitle = topProject?.projectDetails?.pgtitle ?: ""

        // Do we have a successful amount of list items? If so, display this.
        val listSize = recommendationsList.size
        val isSuccess = listSize > 0
        if (isSuccess) {
            setupViewListReceived(listSize)
        }
        return isSuccess
    }

    private fun projectGuideReceived(event: ProjectGuideReceivedEvent) {
        // Update the view, failure or success, hide the progress bar.
        view.setProgressVisibility(false)

        // When to hide complete your project card.
        // 1, the request was not successful.
        // 2, the request was successful but contained no project guide products.
        if (!event.isSuccess || !setupCompleteYourProject(event.projects)) {
            hideCompleteYourProjectCard()
        }
    }

    private fun registerForEvents() {
        val bus = EventBus.getDefault()
        // The check avoids registering the same subscriber twice when bindData runs again.
        when (bus.isRegistered(this)) {
            true -> {}
            false -> bus.register(this)
        }
    }

    private fun unregisterForEvents() {
        val bus = EventBus.getDefault()
        // The check lets unbindData and hiding the card both unregister without failing on the
        // second call.
        when (bus.isRegistered(this)) {
            true -> bus.unregister(this)
            false -> {}
        }
    }

}

// The max count of items to display in the list.
const val COMPLETE_PROJECT_MAX_ITEM_DISPLAY = 5

// Analytics String to be used when reporting recommendation list item data to our analytics.
// 1st - List Position (1 Indexed, increase the number passed in by 1)
// 2nd - This PIPs Item ID (* 's for the Rec and Product data)
// 3rd - Name of the Anchor Product's PG. If 'n/a', list has no display name.
const val COMPLETE_PROJECT_ANALYTICS_STRING = "pg item recs:pip:%1\$d:%2\$s:n/a:%3\$s:n/a:n/a:n/a|eVar104=pg item recs"
