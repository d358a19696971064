/*
 * Writes a history entry for the product, using the PIP view source and pod type strings from
 * resources and the product data serialized by getProductGsonString.
 */
package com.garbetor.graphpip.viewmodel

import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.graphpip.data.PIPGraphData
import com.garbetor.graphpip.utils.PIPHelperUtilsNew
import com.garbetor.search.history.utils.HistoryUtils

import kotlinx.coroutines.CoroutineScope

internal class PIPGraphViewModelInsertPIPHistoryClosure2(private val pipGraphData: PIPGraphData?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // pipGraphData may be null; it is passed to the serializer unchanged.
        HistoryUtils.insertHistory(
            THDApplication.getInstance().getString(R.string.source_pip_view),
            THDApplication.getInstance().getString(R.string.type_pod),
            PIPHelperUtilsNew.getProductGsonString(pipGraphData))
    }
}
