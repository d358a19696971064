/*
 * Holds the id, image and optional recommendation type and extra text of one recommended item.
 */
package com.garbetor.graphpip.cards.irg.accessories

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer

class RecommendationItemData(
        val itemId: String,
        val imageUrl: String,
        val recommendedType: PIPAnalyticsLayer.RecommendationType? = null,
        val recommendedExtra: String? = null
)
