package com.garbetor.user.Order.purchasehistoryfilter

/**
 * Keys that identify each refinement control in this view.
 */
private const val KEY_SEARCH_LABEL = "SearchFilter"
private const val KEY_DATE_RANGE_LABEL = "DateFilter"
private const val KEY_PURCHASER_BUTTON_LABEL = "PurchaserButton"
private const val KEY_FILTER_BUTTON_LABEL = "FilterButton"
private const val KEY_SORT_BUTTON_LABEL = "SortButton"
