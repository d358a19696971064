/*
 * Loads and shows a card of visually similar products for the anchor item stored by bindData.
 * fetchDataRequested shows progress and launches a coroutine on the main dispatcher that calls the
 * network utility, then keeps the metadata and the non-null products. The view either gets a
 * titled list or the card is hidden. The list reads products and analytics strings by position,
 * and both return null outside the current list range.
 */
package com.garbetor.pip.presenters.visuallysimilar

import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.visuallysimilar.PIPVisuallySimilarContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.utils.VisuallySimilarNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

private const val TAG = "PIPVisuallySimilarPresenter"
/**
 * The slots are the API name, the 1-based position, the anchor item id, the product strategy and
 * the version; for example "vs", position 0, "123", "s1" and "n/a" give
 * "vs:pip:1:123:n/a:s1:n/a:n/a:n/a".
 */
const val VISUALLY_SIMILAR_ANALYTICS_STRING =
    "%1\$s:pip:%2\$d:%3\$s:n/a:%4\$s:%5\$s:n/a:n/a"

class PIPVisuallySimilarPresenter(
    private val view: PIPVisuallySimilarContract.View,
    private val visuallySimilarNetworkUtils: VisuallySimilarNetworkUtils = VisuallySimilarNetworkUtils
) : PIPVisuallySimilarContract.Presenter,
    CoroutineScope {

    private var apiName: String? = null
    private var recommendationAnchorData: PIPRecommendationsItemData? = null
    private val recommendationsList = mutableListOf<Product>()
    /**
     * Stays "n/a" until a response carries metadata, and keeps the earlier value if a later
     * response has none.
     */
    private var version: String? = "n/a"

    private var job: Job = Job()

    /**
     * Coroutines run on the main dispatcher, so the view calls made after the network call happen
     * on the UI thread.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        recommendationAnchorData = pipItemData
    }

    override fun unbindData() {
        // Only the products are cleared; the anchor data, API name and version stay.
        recommendationsList.clear()
    }

    override fun viewDestroyed() {
        job.cancel()
    }

    override fun fetchDataRequested() {
        val anchorItemId = recommendationAnchorData?.itemId
        if (anchorItemId != null) {
            setViewFetchingData()
            fetchVisuallySimilar(anchorItemId)
        } else {
            // Without an anchor item id there is nothing to fetch, so the card is hidden at once.
            view.setCardVisibility(false)
        }
    }

    override fun listUpdateRequested() {
        view.updateProjectLists()
    }

    override fun getRecommendationData(position: Int): Product? {
        return if (position >= 0 && position < recommendationsList.size) {
            recommendationsList[position]
        } else null
    }

    override fun getRecommendationCount(): Int {
        return recommendationsList.size
    }

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String? {
        return if (position >= 0 && position < recommendationsList.size) {
            // Analytics positions start at 1, so adapter position 0 is reported as 1.
            val pos = position + 1
            val originItemId = recommendationAnchorData?.itemId ?: "n/a"
            val productId = recommendationsList[position].strategy ?: "n/a"
            String.format(
                VISUALLY_SIMILAR_ANALYTICS_STRING,
                apiName, pos, originItemId, productId, version
            )
        } else null
    }

    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION
    }

    private fun setViewFetchingData() {
        view.setProjectListVisibility(false)
        view.setProgressVisibility(true)
    }

    private fun fetchVisuallySimilar(itemId: String) {
        // Each fetch replaces the stored job, so viewDestroyed cancels the most recent fetch.
        job = launch {
            try {
                val response = visuallySimilarNetworkUtils.callGetVisuallySimilarItems(itemId)
                val metadata = response?.metadata
                if (metadata != null) {
                    apiName = metadata.apiName
                    version = metadata.version ?: "n/a"
                }
                view.setProgressVisibility(false)

                // Products replace those of an earlier fetch; null entries are dropped.
                recommendationsList.clear()
                response?.products?.forEach { product ->
                    product?.let { recommendationsList.add(it) }
                }
                // An empty or null product list hides the card instead of showing an empty list.
                if (recommendationsList.isNotEmpty()) {
                    view.setTitleText(response?.metadata?.title ?: "")
                    view.setProjectListVisibility(true)
                    listUpdateRequested()
                } else {
                    view.setCardVisibility(false)
                }
            } catch (e: Exception) {
                // Any exception from the call or from handling the response hides both the
                // progress indicator and the card.
                AppLogger.e(TAG, "Visually Similar API Failed: ${e.localizedMessage}")
                view.setProgressVisibility(false)
                view.setCardVisibility(false)
            }
        }
    }
}
