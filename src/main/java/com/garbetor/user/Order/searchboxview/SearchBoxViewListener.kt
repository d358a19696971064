/*
 * Callbacks for a search box: cancelling, starting a criteria search and tapping its filter
 * button.
 */
package com.garbetor.user.Order.searchboxview

import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository

interface SearchBoxViewListener {
    fun onCancelSearch()
    fun onSearchInitiated(searchCriteria: PurchaseHistoryFilterRepository.SearchCriteria)
    fun onFilterButtonClicked()
}
