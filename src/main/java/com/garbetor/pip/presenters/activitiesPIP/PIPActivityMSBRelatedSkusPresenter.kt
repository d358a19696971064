/*
 * Fetches multi-SKU bulk data off the main thread and broadcasts the related SKU ids on the
 * default EventBus, tagged with the hash code the caller passes in. A single job backs the
 * presenter's scope on the main dispatcher, and each fetch is launched under it on the IO
 * dispatcher, so cancelling that job in viewDestroyed also cancels a fetch that is still running.
 * Nothing is fetched or posted while the feature flag is off or no network is present.
 */
package com.garbetor.pip.presenters.activitiesPIP

import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.events.PIPMSBTrackerSkusEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkData
import com.garbetor.pip.utils.PIPMultiSkuBulkNetworkutils
import com.garbetor.pip.utils.PIPNewUtils

import de.greenrobot.event.EventBus

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Class PIPActivityMSBRelatedSkusPresenter implements the PIPActivityMSBContract.Presenter.
 */
class PIPActivityMSBRelatedSkusPresenter(view: PIPActivityMSBContract.View) : PIPActivityMSBContract.Presenter, CoroutineScope {

    /**
     * Parent of every coroutine this presenter launches, which is why cancelling it in
     * viewDestroyed stops them all.
     */
    private var job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    override fun viewDestroyed() {
        job.cancel()
    }

    var multiSkuBulkData: MultiSkuBulkData? = null

    override fun fetchMultiSkusItems(itemIds: String, storeSkus: List<Int>, hashCode: Int) {
        launch(Dispatchers.IO) {
            if (Environment.isFeatureActive("EnableMSBPromotions")
                    && DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
                val storeSkusCsv = PIPNewUtils.getStoreSkusStringFromList(storeSkus, itemIds)

                // Assigned on the IO thread and replaced on each fetch; a null response leaves it
                // null, so nothing is posted.
                multiSkuBulkData = PIPMultiSkuBulkNetworkutils.callGetMultiSkuBulkProducts(itemIds, storeSkusCsv)
                multiSkuBulkData?.relatedSkusMSB?.let { relatedSkus -> postMSBRelatedSkus(relatedSkus, hashCode) }
            }
        }
    }

    /**
     * Builds the event from the SKU list and hash code and posts it on the thread the fetch runs
     * on, which is the IO thread.
     */
    private fun postMSBRelatedSkus(relatedSkus: ArrayList<Int>, pipDataHashCode: Int) {
        PIPMSBTrackerSkusEvent(relatedSkus, pipDataHashCode).apply {
            EventBus.getDefault().post(this)
        }
    }
}
