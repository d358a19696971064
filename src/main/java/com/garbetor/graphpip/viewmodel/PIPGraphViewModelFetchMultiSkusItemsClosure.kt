/*
 * Under the EnableMSBPromotions feature flag and a network connection, builds a store-SKU string
 * from storeSkus and itemIds, fetches multi-SKU bulk product data and hands any related MSB SKUs
 * to the view model's postMSBRelatedSkus along with the stored hashCode.
 */
package com.garbetor.graphpip.viewmodel

import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.pip.utils.PIPMultiSkuBulkNetworkutils
import com.garbetor.pip.utils.PIPNewUtils

import kotlinx.coroutines.CoroutineScope

internal class PIPGraphViewModelFetchMultiSkusItemsClosure(
    private val itemIds: String,
    private val storeSkus: List<Int>?,
    private val viewModel: PIPGraphViewModel,
    private val hashCode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Environment.isFeatureActive("EnableMSBPromotions") && DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            val itemsStoreSkus = PIPNewUtils.getStoreSkusStringFromList(storeSkus, itemIds)
            val msbData = PIPMultiSkuBulkNetworkutils.callGetMultiSkuBulkProducts(itemIds, itemsStoreSkus)
            // A null response or a null relatedSkusMSB list ends the call without posting
            // anything.
            msbData?.let {
                it.relatedSkusMSB?.let { msbDataModelList ->
                    viewModel.postMSBRelatedSkus(msbDataModelList, hashCode)
                }
            }
        }
    }
}
