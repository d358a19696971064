/*
 * Response carrying a nullable list of Category entries plus a nullable version string.
 */
package com.garbetor.core.views.cards.eventspromotions

data class CategoryRecommendationsResponse(
  var categories: List<Category>? = null,
  var version: String? = null
)
