package com.garbetor.pip.presenters.dynamicrecs

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.dynamicrecs.PIPDynamicRecommendationsContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.network.dynamicrecs.response.DynamicRecommendationsResponse
import com.garbetor.pip.utils.DynamicRecommendationsNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

/**
 * Format takes a 1-based position then the anchor item id, so slot 0 for anchor "123" gives
 * "rec:pip:1:123:n/a:n/a:n/a:n/a:n/a".
 */
const val DYNAMIC_RECOMMENDATIONS_ANALYTICS_STRING = "rec:pip:%1\$d:%2\$s:n/a:n/a:n/a:n/a:n/a"

/**
 * Defines the Presenter for the Product Item Page's Recommendations Card.
 * @param view The view that should be bound to the presenter.
 */
class PIPDynamicRecommendationsPresenter(
        private val view: PIPDynamicRecommendationsContract.View,
        private val dynamicRecommendationsNetworkUtils: DynamicRecommendationsNetworkUtils = DynamicRecommendationsNetworkUtils
):
        PIPDynamicRecommendationsContract.Presenter,
        CoroutineScope
{
    /**
     * Stores the data that anchors the recommendations (e.g., the item we are seeking recommendations for)
     */
    private var recommendationAnchorData: PIPRecommendationsItemData? = null

    /**
     * List to store the items received from the dynamic recommendation request
     */
    private val recommendationsList: ArrayList<Product> = ArrayList()

    /**
     * Coroutine job context
     */
    private val job = Job()

    /**
     * The CoroutineScope scope that is required to run the coroutines
     */
    override val coroutineContext = Dispatchers.Main + job

    // PRESENTER INTERFACE IMPLEMENTATION


    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        recommendationAnchorData = pipItemData
    }

    override fun unbindData() {
        // Cancels in-flight fetches but keeps the job usable, so the presenter can be bound and
        // fetch again.
        job.cancelChildren()
        recommendationsList.clear()
    }

    override fun viewDestroyed() {
        // Cancelling the job itself is final; later launches in this scope will not run.
        job.cancel()
    }

    override fun fetchDataRequested() {
        // Without an item id there is nothing to anchor the request, so the card is hidden.
        recommendationAnchorData?.itemId?.let {
            setViewFetchingData()
            fetchDynamicRecommendations(it)
        } ?: run {
            view.setCardVisibility(false)
        }
    }

    override fun listUpdateRequested() {
        view.updateProjectLists()
    }

    override fun getRecommendationData(position: Int): Product? {
        // Out-of-range positions return null instead of throwing.
        return if (position in 0 until recommendationsList.size) {
            recommendationsList[position]
        } else {
            null
        }
    }

    override fun getRecommendationCount(): Int = recommendationsList.size

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String? = if (position in 0 until recommendationsList.size) {
        String.format(DYNAMIC_RECOMMENDATIONS_ANALYTICS_STRING, (position + 1), recommendationAnchorData?.itemId ?: "n/a")
    } else {
        null
    }

    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType = PIPAnalyticsLayer.RecommendationType.RECOMMENDATION

    // PRIVATE METHODS

    /**
     * Adjusts the view's list and progress state in accordance with needing to fetch data
     */
    private fun setViewFetchingData() {
        view.setProjectListVisibility(false)
        view.setProgressVisibility(true)
    }

    /**
     * Fetches the recommendations needed to populate the card.
     *
     * @param itemId the product id of the item whose recs we are seeking
     */
    private fun fetchDynamicRecommendations(itemId: String) {
        // Passes this presenter as the scope, so the call is tied to the job cancelled in
        // unbindData and viewDestroyed.
        dynamicRecommendationsNetworkUtils.callGetDynamicRecommendations(itemId, this) {
            dynamicRecommendationsReceived(it)
        }
    }

    /**
     * Processes the list of dynamic recommendations and updates the view as needed.
     */
    private fun dynamicRecommendationsReceived(recommendations: DynamicRecommendationsResponse?) {
        view.setProgressVisibility(false)
        // Results replace any earlier ones, so a second fetch without an unbind does not add
        // duplicates.
        recommendationsList.clear()
        recommendations?.let { safeRecs ->
            safeRecs.products?.let { list ->
                for (product in list) {
                    // Null entries in the response are dropped, so the list never holds nulls.
                    product?.let {
                        recommendationsList.add(product)
                    }
                }
            }
        }
        // An empty or null response hides the whole card rather than showing an empty list.
        if (recommendationsList.isNotEmpty()) {
            // A missing title falls back to an empty string instead of keeping a previous title.
            view.setTitleText(recommendations?.metadata?.title ?: "")
            view.setProjectListVisibility(true)
            listUpdateRequested()
        } else {
            view.setCardVisibility(false)
        }
    }



}
