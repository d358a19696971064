/*
 * A product recommendation reply whose product list may be null, plus metadata.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

import com.garbetor.pip.data.Product

data class EciProductRecommendationResponse(
    val products : ArrayList<Product>?,
    val metadata: Metadata
)
