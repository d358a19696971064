/*
 * Lets a host supply, by position, the products the recommendations adapter shows, their total
 * count, and each row's analytics string and type.
 */
package com.garbetor.pip.views.cards.recommendations.listitem

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product

interface PIPRecommendationsListItemAdapterOwner{
    fun getRecommendationData(position: Int): Product?
    fun getRecommendationCount(): Int
    fun getRecommendationAnalyticsStringForListItem(position: Int): String
    fun getRecommendationAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType
}
