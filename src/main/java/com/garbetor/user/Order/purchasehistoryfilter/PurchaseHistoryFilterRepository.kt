/*
 * Holds the plain data types for the purchase history filter: enums for filter kinds and date
 * ranges, and small models for list entries, search input and selectable filter rows. It has no
 * logic of its own.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import com.garbetor.R

class PurchaseHistoryFilterRepository {
    enum class FilterType {
        FILTER_AND_SORT_BUTTON,
        DATE_FILTER,
        SEARCH_FILTER,
        PURCHASER_FILTER,
        SORT_FILTER
    }

    /**
     * Each date range pairs a string resource for its label with an integer code; the codes run
     * from 800 to 807 in declaration order.
     */
    enum class DateFilters(val displayTextId: Int, val filterDateType: Int) {
        FILTER_LAST_TWENTY_FOUR_HOURS(R.string.last_24_hours, 800),
        FILTER_LAST_SEVEN_DAYS(R.string.last_7_days, 801),
        FILTER_LAST_THIRTY_DAYS(R.string.last_30_days, 802),
        FILTER_THIS_MONTH(R.string.this_month, 803),
        FILTER_LAST_MONTH(R.string.last_month, 804),
        FILTER_LAST_SIX_MONTHS(R.string.last_6_months, 805),
        FILTER_LAST_TWELVE_MONTHS(R.string.last_12_months, 806),
        FILTER_ALL_AVAILABLE_ORDERS(R.string.all_avaialable_orders, 807)
    }

    data class ItemModel(
        val name: String,
        val filterType: FilterType
    )

    /**
     * Every field is var, so one instance can be edited in place as the search type or text
     * changes.
     */
    data class SearchCriteria(
        var searchByType: String,
        var searchByTypeForApi: String,
        var searchString: String
    )

    /**
     * isSelected is the only mutable field, so a row's selection can be toggled without rebuilding
     * the item.
     */
    data class FilterItem(
        val rangeLabel: String,
        var isSelected: Boolean,
        val filterType: Int
    )

    companion object {
        const val MAIN_DATE_FILTER_TYPE = 1001
        const val MAIN_PURCHASER_FILTER_TYPE = 1002
    }

}
