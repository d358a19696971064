/*
 * Runs the product list's search calls off the main thread and hands their results back on it.
 * makePLPRequest builds a search address and fetches a page on a new thread through get. Then, on
 * the main looper, addPage merges the page into the shared PLPSearchData and a
 * PLPSearchCallbackEvent is posted; a screen reads the data's products and rows after that event.
 * Type-ahead follows the same thread-then-main-looper path but answers through a callback. The
 * bought-items call runs as a coroutine on the IO dispatcher.
 */
package com.garbetor.search.plp.utils

import android.os.Handler
import android.os.Looper
import com.garbetor.Environment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.product.network.response.plp.PLPData
import com.garbetor.product.network.response.plp.searchsuggestions.SearchSuggestionItem
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.search.plp.views.footer.FooterItem
import com.garbetor.search.plp.views.footer.FooterItemData
import com.garbetor.search.plp.views.nrf.NRFItem
import com.garbetor.search.plp.views.nrf.NRFItemData
import com.garbetor.search.plp.views.skuitem.SkuItem
import com.garbetor.search.plp.views.skuitem.SkuItemData
import com.garbetor.user.model.UserSession
import com.google.gson.Gson
import com.google.gson.JsonObject
import de.greenrobot.event.EventBus
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The product search calls of the product list: a page of a search, and type-ahead suggestions. */
object PLPNetworkUtils {

    private const val TAG = "PLPNetworkUtils"

    /**
     * Asks for the next page of the search (the first, unless the status is LOAD_MORE), adds it to
     * the data's products and rows, and posts a PLPSearchCallbackEvent with the outcome.
     */
    fun makePLPRequest(searchData: PLPSearchData, searchStatus: SearchStatus) {
        // Load more starts at the count already held: with 24 products held, startIndex is 24.
        // Every other status starts at 0, and addPage then replaces the held products.
        val start = if (searchStatus == SearchStatus.LOAD_MORE) searchData.skus.size else 0
        val params = HashMap<String, String>()
        searchData.keyword?.let { params["keyword"] = it }
        searchData.navParam?.let { params["navParam"] = it }
        // The store id is sent only when a store is chosen, and keyword and navParam only when
        // set.
        UserSession.getInstance().currentStoreVO?.let { params["storeId"] = it.recordId }
        params["sortBy"] = searchData.sortBy
        params["sortOrder"] = searchData.sortOrder
        // Refinements are joined by commas; with none, an empty refinement value is still sent.
        params["refinement"] = searchData.refinements.joinToString(",")
        params["startIndex"] = start.toString()
        params["pageSize"] = PLPConstants.PAGE_SIZE.toString()
        val url = Environment.getInstance().getCompleteUrl("SearchProducts", params, 1)
        // A plain thread does the blocking GET. The shared data is changed only inside the
        // main-looper post, so rows are altered on the main thread alone.
        Thread {
            val plpData = get(url, PLPData::class.java)
            Handler(Looper.getMainLooper()).post {
                if (plpData == null) {
                    // A failed call leaves the data as it was and reports false with the same
                    // status and data.
                    EventBus.getDefault().post(PLPSearchCallbackEvent(false, searchStatus, searchData))
                } else {
                    addPage(searchData, plpData, searchStatus)
                    EventBus.getDefault().post(PLPSearchCallbackEvent(true, searchStatus, searchData))
                }
            }
        }.start()
    }

    /** Adds a page of products to the data and makes the rows again. */
    fun addPage(searchData: PLPSearchData, plpData: PLPData, searchStatus: SearchStatus) {
        // A first search or any other non-load-more status replaces the products; only load more
        // appends.
        if (searchStatus != SearchStatus.LOAD_MORE) {
            searchData.skus.clear()
        }
        plpData.skus?.let { searchData.skus.addAll(it) }
        searchData.searchReport = plpData.searchReport
        searchData.dimensions = plpData.dimensions
        searchData.breadCrumbs = plpData.breadCrumbs
        // Without a search report, the held count stands as the total, so no footer row is added.
        val total = plpData.searchReport?.totalProducts ?: searchData.skus.size
        searchData.allProducts = total.toString()
        // Only a single-product result, with both the total and the held count at 1, sets
        // itemIdForPIP. Other results leave any earlier value in place.
        if (total == 1 && searchData.skus.size == 1) {
            searchData.itemIdForPIP = searchData.skus[0].itemId
        }
        if (searchData.searchTitle == null) {
            // The title is derived only while unset: the last breadcrumb's label, else the
            // keyword; with neither, it stays null.
            searchData.searchTitle = searchData.breadCrumbs?.lastOrNull()?.label ?: searchData.keyword
        }
        val rows = searchData.plpItemList
        // Rows are rebuilt from all held products each time, not just from the new page.
        rows.clear()
        // No products gives a single no-results row, with an empty corrected keyword and
        // didYouMean, or empty, as the suggestion.
        if (searchData.skus.isEmpty()) {
            rows.add(NRFItem(NRFItemData(searchData.keyword ?: "", "", plpData.searchReport?.didYouMean ?: "")))
            return
        }
        searchData.skus.forEach { rows.add(SkuItem(SkuItemData(it))) }
        // A footer follows while fewer products are held than the total: 24 held of 100 adds one,
        // and 100 of 100 adds none.
        if (searchData.skus.size < total) {
            // The page type is START while the held count fits in one page, and END once more than
            // one page is held.
            val pageType = if (searchData.skus.size <= PLPConstants.PAGE_SIZE) PLPConstants.PAGE_TYPE.START.id else PLPConstants.PAGE_TYPE.END.id
            rows.add(FooterItem(FooterItemData(FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, pageType)))
        }
    }

    /** The suggestions for a typed term, handed to the callback on the main thread (none when the call fails). */
    fun getTypeAheadSuggestions(term: String, callback: (List<SearchSuggestionItem>) -> Unit) {
        val url = Environment.getInstance().getCompleteUrl("TypeAhead", hashMapOf("term" to term), 1)
        Thread {
            val answer = get(url, JsonObject::class.java)
            // A failed call or a missing suggestions array gives an empty list, so the callback
            // runs in every case.
            val items = answer?.getAsJsonArray("suggestions")?.map { Gson().fromJson(it, SearchSuggestionItem::class.java) } ?: emptyList()
            Handler(Looper.getMainLooper()).post { callback(items) }
        }.start()
    }

    /** The answer of a GET as the type; null when the call fails. */
    fun <T> get(url: String, type: Class<T>): T? {
        // A non-200 code and any exception, from connecting to parsing, are logged and become
        // null; callers treat null as failure.
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    AppLogger.e(TAG, "$url: ${connection.responseCode}")
                    null
                } else {
                    // The body is read as UTF-8, and use closes the reader before the connection
                    // is disconnected.
                    InputStreamReader(connection.inputStream, Charsets.UTF_8).use { Gson().fromJson(it, type) }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "$url: ${e.message}")
            null
        }
    }

    /**
     * The ids of the products that the signed-in customer bought from the time that the pair goes
     * back (a Calendar field and an amount: 6 months back is MONTH, -6) until today, latest first,
     * and how many there are; none when the call fails.
     */
    suspend fun getBuyItAgainItemIds(howLongToSearchBack: Pair<Int, Int>, sensorData: String? = null): Pair<List<String>?, Int?> =
        withContext(Dispatchers.IO) {
            val from = java.util.Calendar.getInstance().apply { add(howLongToSearchBack.first, howLongToSearchBack.second) }
            // Both ends are formatted yyyy-MM-dd in the US locale, so the digits do not follow the
            // device's locale.
            val format = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            val url = Environment.getInstance().getCompleteUrl("BuyItAgainItems",
                mapOf("startDate" to format.format(from.time), "endDate" to format.format(java.util.Date())))
            val answer = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // A missing auth token is sent as an empty Authorization header. The sensor header
                // is added only when given.
                connection.setRequestProperty("Authorization", UserSession.getInstance().authToken ?: "")
                sensorData?.let { connection.setRequestProperty("X-Sensor-Data", it) }
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) null
                    else InputStreamReader(connection.inputStream, Charsets.UTF_8).use { Gson().fromJson(it, JsonObject::class.java) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "$url: ${e.message}")
                null
            }
            // Each half can be null on its own: a failed call gives (null, null), and an answer
            // without totalCount gives (ids, null).
            Pair(answer?.getAsJsonArray("itemIds")?.map { it.asString }, answer?.get("totalCount")?.asInt)
        }
}
