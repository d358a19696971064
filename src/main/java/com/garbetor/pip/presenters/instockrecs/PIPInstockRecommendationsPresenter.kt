/*
 * Drives an in-stock recommendations card. bindData stores the anchor item, and fetchDataRequested
 * then shows a spinner and launches a coroutine on the main dispatcher that calls the network
 * helper. That coroutine fills the product list, stores analytics metadata and then shows or hides
 * the card. The view's list then reads items, counts and per-position analytics strings through
 * the getters, all backed by the same list. bindData must come before fetchDataRequested, or the
 * card is hidden without any request.
 */
package com.garbetor.pip.presenters.instockrecs

import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.instockrecs.PIPInstockRecommendationsContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.utils.PIPInstockRecsNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Five positional slots: API name, 1-based position, anchor item id, product strategy and version;
 * the remaining fields are fixed text.
 */
const val INSTOCK_RECS_ANALYTICS_STRING = "%1\$s:pip:%2\$d:%3\$s:n/a:%4\$s:%5\$s:n/a:n/a"

private const val TAG = "PIPInstockPresenter"

class PIPInstockRecommendationsPresenter(private val view: PIPInstockRecommendationsContract.View, private val instockNetworkUtils: PIPInstockRecsNetworkUtils = PIPInstockRecsNetworkUtils) :
    PIPInstockRecommendationsContract.Presenter, CoroutineScope {

    /**
     * Replaced by each launched fetch, so viewDestroyed cancels only the most recent one.
     */
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    private var recommendationAnchorData: PIPRecommendationsItemData? = null
    private val recommendationsList = mutableListOf<Product>()

    // PIP Analytics data taken from the response metadata
    private var apiName: String? = null
    /**
     * Stays n/a until a response carries metadata; apiName instead stays null, which String.format
     * writes as the text null.
     */
    private var version: String = "n/a"

    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        recommendationAnchorData = pipItemData
    }

    /**
     * Only the products are cleared; the anchor item and analytics metadata are kept for the next
     * fetch.
     */
    override fun unbindData() {
        recommendationsList.clear()
    }

    override fun viewDestroyed() {
        job.cancel()
    }

    override fun fetchDataRequested() {
        // Without an anchor item id there is nothing to request, so the card is hidden at once and
        // no spinner is shown.
        if (recommendationAnchorData?.itemId != null) {
            setViewFetchingData()
            fetchInstockRecs(recommendationAnchorData?.itemId!!)
        } else {
            view.setCardVisibility(false)
        }
    }

    override fun listUpdateRequested() {
        view.updateProjectLists()
    }

    /**
     * Out-of-range positions, including any asked after unbindData, give null instead of throwing.
     */
    override fun getRecommendationData(position: Int): Product? {
        return if (position in recommendationsList.indices) {
            recommendationsList[position]
        } else {
            null
        }
    }

    override fun getRecommendationCount(): Int {
        return recommendationsList.size
    }

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String? {
        if (position in recommendationsList.indices) {
            // Example: position 2 with an anchor id and a null strategy fills the slots with
            // apiName, 3, the id, n/a and version.
            return String.format(INSTOCK_RECS_ANALYTICS_STRING,
                apiName,
                position + 1,
                recommendationAnchorData?.itemId ?: "n/a",
                recommendationsList[position].strategy ?: "n/a",
                version)
        } else {
            return null
        }
    }

    /**
     * Returns the same type whatever the position.
     */
    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION
    }

    private fun setViewFetchingData() {
        view.setProjectListVisibility(false)
        view.setProgressVisibility(true)
    }

    private fun fetchInstockRecs(itemId: String) {
        job = launch {
            try {
                val recsResponse = instockNetworkUtils.callGetInstockRecs(itemId)
                recsResponse?.metadata?.let {
                    apiName = it.apiName
                    version = it.version ?: "n/a"
                }
                // The spinner is hidden once a response or null arrives. If the call throws, the
                // spinner and the card are hidden.
                view.setProgressVisibility(false)
                // Products replace those of an earlier fetch.
                recommendationsList.clear()
                recsResponse?.let { response ->
                    response.products?.forEach { product: Product? ->
                        if (product != null) {
                            // Null entries are dropped, so list indices match what the view shows.
                            recommendationsList.add(product)
                        }
                    }
                }
                // An absent response, a null product list or a list of only null entries all reach
                // the else branch and hide the card.
                if (recommendationsList.isNotEmpty()) {
                    // A missing metadata title falls back to empty text instead of leaving an old
                    // title.
                    view.setTitleText(recsResponse?.metadata?.title ?: "")
                    view.setProjectListVisibility(true)
                    listUpdateRequested()
                } else {
                    view.setCardVisibility(false)
                }

            } catch (e: Exception) {
                AppLogger.e(TAG, "Instock Recommendations API Failed: ${e.localizedMessage}")
                view.setProgressVisibility(false)
                view.setCardVisibility(false)
            }
        }
    }
}
