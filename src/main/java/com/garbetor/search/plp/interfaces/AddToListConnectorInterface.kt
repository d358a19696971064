/*
 * Lets a product screen hand a chosen product, with its add-to-list analytics, to the screen that
 * runs the list choice.
 */
package com.garbetor.search.plp.interfaces

import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.product.model.AddToList

/**
 * A screen that lets a signed-in shopper put a product on one of their lists; the product screens
 * hand it the product, and what the add reports.
 */
interface AddToListConnectorInterface {

    fun onAddToListSelected(addToList: AddToList, addToListAnalytics: ListsAnalyticsLayer.AddToListAnalytics)
}
