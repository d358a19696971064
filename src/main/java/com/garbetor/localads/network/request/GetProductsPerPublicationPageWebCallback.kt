/*
 * Turns the product list for a publication page into listing data and announces the outcome on the
 * default EventBus. Success and failure both post a PLPSearchCallbackEvent with the same
 * local-ad-collections completion status, so subscribers tell them apart by its boolean flag. Only
 * the success event carries the built data. The two shared date formats parse yyyy-MM-dd product
 * dates and reformat them as month and day for whichever builder runs.
 */
package com.garbetor.localads.network.request

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.graphplp.utils.PLPUtilsNew
import com.garbetor.localads.network.response.promotions.Product
import com.garbetor.product.utils.PLPUtils
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Response

class GetProductsPerPublicationPageWebCallback : THDWebResponseCallback2<ArrayList<Product>>() {
    companion object {
        val INPUT_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val OUTPUT_DATE_FORMAT = SimpleDateFormat("MMM dd", Locale.US)
    }

    override fun onResponse(call: Call<ArrayList<Product>>?, response: Response<ArrayList<Product>>?) {
        val responseBody = response?.body()
        // A null response, a non-2xx status, or a null or empty body all count as failure, so the
        // builders only ever receive a non-empty list.
        if (response != null && response.isSuccessful && !responseBody.isNullOrEmpty()) {
            // The EnableGraphQLInPLP feature flag chooses which builder creates the data; both
            // receive the same list and formats.
            val plpData = if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                PLPUtilsNew.createPLPDataObjectFromLocalAdProductResponse(responseBody, INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)
            } else {
                PLPUtils.createPLPDataObjectFromLocalAdProductResponse(responseBody, INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT)
            }
            EventBus.getDefault().post(PLPSearchCallbackEvent(true, SearchStatus.LOCAL_AD_COLLECTIONS_SEARCH_COMPLETED, plpData))
        } else {
            EventBus.getDefault().post(PLPSearchCallbackEvent(false, SearchStatus.LOCAL_AD_COLLECTIONS_SEARCH_COMPLETED))
        }
    }

    override fun onFailure(call: Call<ArrayList<Product>>, t: Throwable) {
        super.onFailure(call, t)
        EventBus.getDefault().post(PLPSearchCallbackEvent(false, SearchStatus.LOCAL_AD_COLLECTIONS_SEARCH_COMPLETED))
    }
}
