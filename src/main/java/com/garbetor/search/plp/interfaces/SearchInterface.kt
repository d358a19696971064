/*
 * Carries user actions from a product list's parts up to the screen that runs its searches. Rows
 * reach it by casting their hosting context to this type, as the footer's load more and a product
 * row's tap do. Only the search start, product page and next page calls must be answered. Every
 * other call has an empty default body, so a screen overrides just the ones its bars and sheets
 * use.
 */
package com.garbetor.search.plp.interfaces

import com.garbetor.product.model.RefineVO
import com.garbetor.product.network.response.plp.Dimension
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.search.plp.views.footer.FooterItemData
import java.util.HashMap

/**
 * A screen that runs product searches that its parts start: its rows tell it what the user did
 * (each screen answers a product's page and the next page). The filter, refinement and store sheets
 * that make the other calls are not in the build; a screen without such a sheet leaves them as they
 * are, as the IRG collection screen does.
 */
interface SearchInterface {
    fun onSearchInitiated(keyword: String, searchTitle: String, categoryId: String)

    /** A row asks for the product's page. */
    fun launchPIP(productId: String)

    /** The footer row asks for the next page. */
    fun onLoadMore(footerItemData: FooterItemData)

    /**
     * With the default bodies, a screen that doesn't override these two ignores both the pre-fetch
     * and the completed search.
     */
    fun onPreFetchSearch(event: PLPSearchCallbackEvent) {}
    fun onSearchCompleted(event: PLPSearchCallbackEvent) {}
    fun onTypeAheadSearchInitiated(keyword: String) {}
    fun onSearchInitiatedFromLocalAd(searchTitle: String) {}
    fun onVisualNavSearchInitiated(keyword: String, categoryName: String, appliedRefinements: HashMap<String, RefineVO>, position: Int, categoryId: String) {}
    fun updateSearchBarText(keyword: String) {}
    /**
     * dimIndex is nullable, so a caller may apply filters without naming a dimension index.
     */
    fun onFiltersApplied(refinementMap: Map<String, RefineVO>, sortOrder: String, lowerbound: String, upperbound: String, rangeFilter: String, dimIndex: Int?) {}
    fun onTopFilterSelected(dimension: Dimension, index: Int) {}
    fun onRefinementsClicked(currentRefinementsMap: MutableMap<String, RefineVO>) {}
    fun onRangeFilterRemoved() {}
    fun onRefinementsAndRangeFilterRemoved() {}
    fun setRefinementVisibility(isVisible: Boolean) {}
    fun resetFilterBottomSheet() {}
    fun scrollFilterBottomSheetToTop() {}
    fun onExpandFilterSheet() {}
    fun onDismissFilterSheet() {}
    fun enableShowProductsMode() {}
    fun showStoreSelectionSheet() {}
    fun onProductsRequestedForSelectedStoreFilter() {}
    fun availableInStoreToggleTurnedOff() {}
}
