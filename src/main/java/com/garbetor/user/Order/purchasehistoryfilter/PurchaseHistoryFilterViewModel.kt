/*
 * Holds the purchase-history filter state and the navigation state of its bottom sheet as LiveData
 * for the UI to observe. Item taps from the sheet arrive through onItemClick and pill taps through
 * onPillClick. Both route to private helpers that either switch the sheet's subview (title plus
 * shouldShowFilterView) or change the single FilterCriteriaB2B object held in filterCriteriaLD and
 * re-assign it so observers fire. The title LiveData also records which subview is open, and
 * onBackPress reads it to decide what to close. The purchaser subview changes only while the ORDER
 * permission is enabled.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.user.Order.FilterCriteriaB2B
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.DateFilters
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.FilterType
import com.garbetor.user.Order.purchasehistoryfilter.PurchaseHistoryFilterRepository.SearchCriteria
import com.garbetor.user.fragments.hdacpermissions.B2BPermissionsManager

class PurchaseHistoryFilterViewModel : ViewModel() {

    private val shouldShowBottomSheetLD = MutableLiveData(false)
    private val shouldShowFilterViewLD = MutableLiveData(false)
    /**
     * Starts from the default criteria. Each later change mutates this same object in place and
     * then re-assigns it, so observers keep receiving the same instance.
     */
    private val filterCriteriaLD = MutableLiveData(OrderUtilsB2B.getDefaultFilterCriteria())
    /**
     * Title string resource of the sheet. It also marks which subview is open: filter_by_date,
     * purchaser, or search_sort_title for the main list.
     */
    private val titleLD = MutableLiveData(R.string.search_sort_title)
    /**
     * Label resource of the last chosen option. 0 means none, which is also what
     * getDateFilterResourceId returns for an unmapped code.
     */
    private val filterActionResourceIdLD = MutableLiveData(0)
    /**
     * Starts with no value. Null means no active search, and onPillClick uses that to choose
     * between opening the sheet and clearing the search.
     */
    private val searchCriteriaLD = MutableLiveData<SearchCriteria>()
    /**
     * Computed once from DateFilters; onItemClick uses it to recognise date option codes.
     */
    private val dateFilterCodesList = DateFilters.values().map { it.filterDateType }

    fun shouldShowBottomSheet(): LiveData<Boolean> = shouldShowBottomSheetLD

    fun shouldShowFilterView(): LiveData<Boolean> = shouldShowFilterViewLD

    fun getFilterCriteriaLD(): LiveData<FilterCriteriaB2B> = filterCriteriaLD

    fun getSearchCriteriaLD(): LiveData<SearchCriteria> = searchCriteriaLD

    fun getTitleLD(): LiveData<Int> = titleLD

    fun getFilterActionResourceIdLD(): LiveData<Int> = filterActionResourceIdLD

    fun getDateFilterCodes(): List<Int> = dateFilterCodesList

    /**
     * Closing the sheet also resets any open subview, so the sheet reopens on its main list. The
     * date reset runs first and sets the title back; the purchaser reset acts only with the ORDER
     * permission.
     */
    fun setBottomSheetVisibility(shouldShow: Boolean) {
        shouldShowBottomSheetLD.value = shouldShow
        if (!shouldShow) {
            setDateFilterVisibility(false)
            setPurchaserFilterVisibility(false)
        }
    }

    fun onBackPress() {
        // Decides by title. Only a date title closes the date subview; any other title, including
        // the main one, goes to the purchaser reset, which does nothing without the ORDER
        // permission.
        when (titleLD.value) {
            R.string.filter_by_date -> setDateFilterVisibility(false)
            else -> setPurchaserFilterVisibility(false)
        }
    }

    private fun setDateFilterVisibility(shouldShow: Boolean) {
        shouldShowFilterViewLD.value = shouldShow
        titleLD.value = if (shouldShow) R.string.filter_by_date else R.string.search_sort_title
    }

    private fun setPurchaserFilterVisibility(shouldShow: Boolean) {
        // Without the ORDER permission neither the view flag nor the title changes, so the
        // purchaser subview cannot open.
        if (B2BPermissionsManager.isPermissionEnabled(B2BPermissionsManager.HDACPoliciesB2B.ORDER)) {
            shouldShowFilterViewLD.value = shouldShow
            titleLD.value = if (shouldShow) R.string.purchaser else R.string.search_sort_title
        }
    }

    private fun onDateFilterApplied(filterDateType: Int) {
        // Each known code stores its start/end pair from OrderUtilsB2B along with the code itself.
        // An unknown code leaves the criteria untouched.
        when (filterDateType) {
            OrderUtilsB2B.FILTER_LAST_TWENTY_FOUR_HOURS -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForLastTwentyFourHours(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_LAST_SEVEN_DAYS -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForLastSevenDays(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_LAST_THIRTY_DAYS -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForLastThirtyDays(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_THIS_MONTH -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForThisMonth(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_LAST_MONTH -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForLastMonth(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_LAST_SIX_MONTHS -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForLastSixMonths(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_LAST_TWELVE_MONTHS -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForLastTwelveMonths(),
                filterDateType
            )
            OrderUtilsB2B.FILTER_ALL_AVAILABLE_ORDERS -> updateDateFilterCriteria(
                OrderUtilsB2B.getStartAndEndDateForAllAvailableOrders(),
                filterDateType
            )
        }
    }

    private fun updateDateFilterCriteria(startEndDates: Pair<String, String>, filterDateType: Int) {
        // Mutates the existing criteria object; if the value is null the apply block is skipped.
        filterCriteriaLD.value?.apply {
            startDate = startEndDates.first
            endDate = startEndDates.second
            this.filterDateType = filterDateType
        }
        // Re-assigning the same instance is what makes LiveData notify observers; the mutation
        // alone would not.
        filterCriteriaLD.value = filterCriteriaLD.value
    }

    fun onSearchCiriteriaEntered(
        searchByType: String,
        searchByTypeForApi: String,
        searchCriteria: String
    ) {
        // Sets the sheet flag directly instead of calling setBottomSheetVisibility, so the subview
        // flag and title are not reset here.
        searchCriteriaLD.value = SearchCriteria(searchByType, searchByTypeForApi, searchCriteria)
        shouldShowBottomSheetLD.value = false
    }

    private fun onPurchaserChange(purchaser: String) {
        // Re-assigns only on a real change, so picking the current purchaser again triggers no
        // observer update.
        if (filterCriteriaLD.value?.purchaserFilter != purchaser) {
            filterCriteriaLD.value = filterCriteriaLD.value?.apply {
                this.purchaserFilter = purchaser
            }
        }
    }

    fun updateSortby(apiString: String, sortOrderBy: String) {
        // Always re-assigns, so observers fire even when the sort is unchanged.
        filterCriteriaLD.value = filterCriteriaLD.value?.apply {
            sortBy = apiString
            sortOrder = sortOrderBy
        }
    }

    fun onItemClick(selectedItemCode: Int) {
        // Branches are tried in order: first the two main-list entries that open subviews, then
        // the purchaser options, then any code in the date list. Anything else is only logged.
        when (selectedItemCode) {
            PurchaseHistoryFilterRepository.MAIN_DATE_FILTER_TYPE ->
                setDateFilterVisibility(true)
            PurchaseHistoryFilterRepository.MAIN_PURCHASER_FILTER_TYPE ->
                setPurchaserFilterVisibility(true)

            // purchaser options: all orders / my orders
            -548254746 -> {
                onPurchaserChange("allOrders")
                filterActionResourceIdLD.value = R.string.purchaser_all
            }

            -923374671 -> {
                onPurchaserChange("myOrders")
                filterActionResourceIdLD.value = R.string.purchaser_me
            }
            in getDateFilterCodes() -> {
                onDateFilterApplied(selectedItemCode)
                // The label comes from getDateFilterResourceId, which maps the same code to its
                // string.
                filterActionResourceIdLD.value = getDateFilterResourceId(selectedItemCode)
            }
            else -> AppLogger.e(this::class.java.name, "Unknown selection in FilterPurchaseHistoryBottomSheet")
        }
    }

    fun onPillClick(filterType: FilterType) {
        // Each pill acts as a reset when its filter differs from the default. When the pill
        // already shows the default, it opens the sheet instead.
        when (filterType) {
            FilterType.FILTER_AND_SORT_BUTTON -> this.setBottomSheetVisibility(true)
            FilterType.DATE_FILTER -> {
                // Example: with last six months already set, a tap opens the sheet on the date
                // subview. With last seven days set, it resets to last six months and switches to
                // the date subview only if the sheet is already open. This path does not update
                // filterActionResourceIdLD.
                if (filterCriteriaLD.value?.filterDateType == DateFilters.FILTER_LAST_SIX_MONTHS.filterDateType) {
                    this.setBottomSheetVisibility(true)
                    this.setDateFilterVisibility(true)
                } else {
                    onDateFilterApplied(DateFilters.FILTER_LAST_SIX_MONTHS.filterDateType)
                    if (shouldShowBottomSheetLD.value == true)
                        this.setDateFilterVisibility(true)
                }
            }
            FilterType.PURCHASER_FILTER -> {
                // Same pattern, with allOrders as the default purchaser; the subview calls still
                // depend on the ORDER permission.
                if (filterCriteriaLD.value?.purchaserFilter != "allOrders") {
                    onPurchaserChange("allOrders")
                    if (shouldShowBottomSheetLD.value == true) {
                        this.setPurchaserFilterVisibility(true)
                    }
                } else {
                    this.setBottomSheetVisibility(true)
                    this.setPurchaserFilterVisibility(true)
                }
            }
            FilterType.SEARCH_FILTER -> {
                // A null search opens the sheet; an active search is cleared, which makes the view
                // remove its search pill.
                if (searchCriteriaLD.value == null) {
                    this.setBottomSheetVisibility(true)
                } else {
                    searchCriteriaLD.value = null
                }
            }
            FilterType.SORT_FILTER -> {
                // Compares only sortBy with the default, so a default sortBy with a different
                // sortOrder counts as default and opens the sheet.
                if (filterCriteriaLD.value?.sortBy != OrderUtilsB2B.getDefaultFilterCriteria().sortBy) {
                    updateSortby(OrderUtilsB2B.getDefaultFilterCriteria().sortBy, OrderUtilsB2B.getDefaultFilterCriteria().sortOrder)
                } else
                    this.setBottomSheetVisibility(true)
                // Runs on both branches. It closes the date subview if the title is filter_by_date
                // and otherwise tries the purchaser reset, so the sheet ends up on its main list.
                this.onBackPress()
            }
            else -> {}
        }
    }

    /**
     * Maps a date code to its pill label resource; an unmapped code gives 0.
     */
    private fun getDateFilterResourceId(selectedItemCode: Int) =
        when (selectedItemCode) {
            OrderUtilsB2B.FILTER_LAST_TWENTY_FOUR_HOURS -> R.string.last_24_hours
            OrderUtilsB2B.FILTER_LAST_SEVEN_DAYS -> R.string.last_7_days
            OrderUtilsB2B.FILTER_LAST_THIRTY_DAYS -> R.string.last_30_days
            OrderUtilsB2B.FILTER_THIS_MONTH -> R.string.this_month
            OrderUtilsB2B.FILTER_LAST_MONTH -> R.string.last_month
            OrderUtilsB2B.FILTER_LAST_SIX_MONTHS -> R.string.last_6_months
            OrderUtilsB2B.FILTER_LAST_TWELVE_MONTHS -> R.string.last_12_months
            OrderUtilsB2B.FILTER_ALL_AVAILABLE_ORDERS -> R.string.all_avaialable_orders
            else -> 0
        }

}
