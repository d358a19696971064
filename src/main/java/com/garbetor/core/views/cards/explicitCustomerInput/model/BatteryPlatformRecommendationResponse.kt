/*
 * A battery platform recommendation reply, holding its entries plus shared metadata.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

data class BatteryPlatformRecommendationResponse(
    val `data`: List<Data>,
    val metadata: Metadata
)
