package com.garbetor.pip.presenters.monetization

import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.monetization.PIPMonetizationContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.network.monetization.PromoteIQWebInterface
import com.garbetor.pip.network.monetization.response.MonetizationResponse
import com.garbetor.pip.utils.PIPMonetizationNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Format for a sponsored list item's analytics string: the first placeholder takes a one-based
 * position and the second takes the anchor item id, or "n/a" when there is none.
 */
const val MONETIZATION_ANALYTICS_STRING = "sp:pip_sponsored:%1\$d:%2\$s:n/a:n/a:n/a:n/a:n/a"
private const val TAG = "PIPMonetizationPresenter"

/**
 * Presenter for the sponsored recommendations card; the network utils default to the
 * PIPMonetizationNetworkUtils object, and another implementation can be passed in.
 */
class PIPMonetizationPresenter(private val view: PIPMonetizationContract.View, private val MonetizationNetworkUtils: PIPMonetizationNetworkUtils = PIPMonetizationNetworkUtils) :
    PIPMonetizationContract.Presenter, CoroutineScope {

    /**
     * Anchor item set by bindData; its itemId drives both the fetch and the analytics strings.
     */
    var recommendationAnchorData: PIPRecommendationsItemData? = null

    /**
     * Refers to the most recently launched coroutine, since each fetch or analytics send reassigns
     * it; viewDestroyed cancels only that one.
     */
    private var job: Job = Job()

    /**
     * Products shown in the list, in response order with nulls dropped; the positions the view
     * passes in index into this list.
     */
    val recommendationsList: MutableList<Product> = mutableListOf()

    // Uses its own Job, separate from the launched jobs tracked in `job`
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        this.recommendationAnchorData = pipItemData
    }

    /**
     * Clears the products but keeps the anchor, so a later fetchDataRequested still has an item id
     * to fetch with.
     */
    override fun unbindData() {
        recommendationsList.clear()
    }

    override fun viewDestroyed() {
        job.cancel()
    }

    override fun fetchDataRequested() {
        // With no anchor or no itemId, the card is hidden and no request is made.
        recommendationAnchorData?.itemId?.let {
            setViewFetchingData()
            fetchMonetization(it)
        } ?: run {
            view.setCardVisibility(false)
        }
    }

    override fun listUpdateRequested() {
        view.updateProjectLists()
    }

    override fun getRecommendationData(position: Int): Product? {
        // Negative or out-of-range positions return null instead of throwing.
        return if (position >= 0 && position < recommendationsList.size) {
            recommendationsList[position]
        } else {
            null
        }
    }

    override fun getRecommendationCount(): Int {
        return recommendationsList.size
    }

    override fun getRecommendationAnalyticsStringForListItem(position: Int): String? {
        return if (position in recommendationsList.indices) {

            // Converts to one-based, so position 0 puts index 1 into the string.
            val index = position + 1
            val relatedRecommendationId =  recommendationAnchorData?.itemId ?: "n/a"

            String.format(MONETIZATION_ANALYTICS_STRING, index, relatedRecommendationId)
        } else {
            null
        }
    }

    override fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        // Every position reports the sponsored type, with no bounds check.
        return PIPAnalyticsLayer.RecommendationType.SPONSORED_RECOMMENDATION
    }

    /**
     * Hides the list and shows progress until fetchMonetization resolves it either way.
     */
    private fun setViewFetchingData() {
        view.setProjectListVisibility(false)
        view.setProgressVisibility(true)
    }

    private fun fetchMonetization(itemId: String) {
        // Runs on the Main dispatcher of coroutineContext, so the view calls after the network
        // call happen on the main thread.
        job = launch {
            try {
                val response = MonetizationNetworkUtils.callGetMonetizationRecs(itemId)

                view.setProgressVisibility(false)

                // Results replace those of an earlier fetch.
                recommendationsList.clear()
                // A null response or a null products list leaves the list empty, which hides the
                // card below.
                response?.let {
                    it.products?.forEach { product ->
                        if (product != null) {
                            recommendationsList.add(product)
                        }
                    }
                }

                // The list is shown, and the view asked to refresh and report visible products,
                // only when at least one product arrived.
                if (recommendationsList.isNotEmpty()) {
                    view.setProjectListVisibility(true)
                    listUpdateRequested()
                    view.getVisibleProducts()
                } else {
                    view.setCardVisibility(false)
                }

            } catch (e: Exception) {
                // On failure the progress indicator is removed and the card is hidden.
                AppLogger.e(TAG, "Monetization API Failed: ${e.localizedMessage}")
                view.setProgressVisibility(false)
                view.setCardVisibility(false)
            }
        }
    }

    override fun sendPromoteIQViewAnalytic(promoteIQAnalyticView: String?) {
        // Errors thrown by the send are printed and not passed on to the view.
        job = launch {
            try{
                sendPromoteIQAnalytics(promoteIQAnalyticView)
            } catch (t : Throwable)
            {
                t.printStackTrace()
            }
        }
    }

    // ktlint-disable
    private suspend fun sendPromoteIQAnalytics(promoteIQAnalyticClick:  String?) {
        // A null string means there is nothing to send, so no client is built.
        promoteIQAnalyticClick ?: return
        try {
            // A client for PromoteIQWebInterface is built on each call, and any Throwable from
            // building it or sending is ignored.
            val piqwi = RetrofitFactory.defaultBuilder(PromoteIQWebInterface::class.java)
            piqwi.sendPromoteIQAnalytics(promoteIQAnalyticClick)
        } catch (t: Throwable) {

        }
    }
// ktlint-enable

}
