/*
 * Keeps the list state in a ViewModel and rebuilds it from each search page. makeSearchRequest
 * fetches on the IO dispatcher and turns products into rows there. It then posts to the main
 * thread to set totalResults, rebuild plpItemList through updatePLPItemList, and signal
 * searchCompleted. The search uses whatever searchTerm and navParam hold when it is called.
 */
package com.garbetor.graphplp.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbetor.core.network.Result
import com.garbetor.graphplp.cards.sku.SkuItemGraph
import com.garbetor.graphplp.repository.PLPSearchRepository
import com.garbetor.graphplp.repository.SkuItemDataHelper
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.views.footer.FooterItem
import com.garbetor.search.plp.views.footer.FooterItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The graph product list's search and its rows: the products found so far, a "load more" footer while the search
 * found more; searchCompleted tells whether each request's page came.
 */
class PLPSearchViewModel : ViewModel(), LifecycleObserver {

    var plpItemList: MutableList<PLPItem> = mutableListOf()
    var totalResults: String = "0"
    var searchTitle: String = ""
    var searchTerm: String = ""
    var navParam: String = ""
    var currentSearchStatus: SearchStatus = SearchStatus.NEW_SEARCH
    val searchCompleted: MutableLiveData<Boolean> = MutableLiveData()
    private val repository = PLPSearchRepository()
    private val main = Handler(Looper.getMainLooper())

    /** Shows these rows, the footer after them while there are more products to load. */
    fun updatePLPItemList(items: List<PLPItem>) {
        // Footers are stripped first, so a list that already ends in one never gets two.
        plpItemList = items.filter { it.itemType != PLPItemType.FOOTER }.toMutableList()
        // The count before any footer is compared with the total. 24 rows with a total of "60" get
        // a footer, 60 rows of "60" don't, and a total that doesn't parse counts as 0, so no
        // footer is added.
        if (plpItemList.size < (totalResults.toIntOrNull() ?: 0)) {
            plpItemList.add(FooterItem(FooterItemData(FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, PLPConstants.PAGE_TYPE.END.id)))
        }
    }

    /** A new search from the first page, or the next page of this one (LOAD_MORE). */
    fun makeSearchRequest(searchStatus: SearchStatus) {
        currentSearchStatus = searchStatus
        // A load-more keeps only the SKU rows already shown, and their number becomes the next
        // start index, so 24 rows request from index 24. A new search starts at 0 with nothing
        // kept. The snapshot is taken now, before the request runs.
        val shown = if (searchStatus == SearchStatus.LOAD_MORE) plpItemList.filter { it.itemType == PLPItemType.SKU } else listOf()
        GlobalScope.launch(Dispatchers.IO) {
            // Each request gives searchCompleted exactly one value. It is true after the rows
            // change, or false through postValue from this IO thread, in which case the rows stay
            // as they were.
            when (val result = repository.makeSearchCall(searchTerm, navParam, shown.size)) {
                is Result.Success -> {
                    // Products the helper can't build are left out rather than shown as empty
                    // rows.
                    val found = result.data.products?.filterNotNull()?.mapNotNull { SkuItemDataHelper(it).skuItemData } ?: listOf()
                    // the rows change on the main thread, which shows them
                    main.post {
                        totalResults = (result.data.searchReport?.totalProducts ?: 0).toString()
                        updatePLPItemList(shown + found.map { SkuItemGraph(it) })
                        // Set after the rows are rebuilt, so an observer woken by true sees the
                        // new list.
                        searchCompleted.value = true
                    }
                }
                is Result.Error -> searchCompleted.postValue(false)
            }
        }
    }
}
