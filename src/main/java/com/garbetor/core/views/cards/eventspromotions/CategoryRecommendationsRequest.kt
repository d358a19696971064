/*
 * Mutable parameter set for a category recommendation request.
 */
package com.garbetor.core.views.cards.eventspromotions

import java.util.ArrayList

/**
 * Defaults ask for products, between minproduct 1 and maxproduct 15, with appid consumerApp and no
 * backfill; exitems is a java.util.ArrayList.
 */
data class CategoryRecommendationsRequest(
  var category: String? = null,
  var appid: String = "consumerApp",
  var storeid: String? = null,
  var showproducts: Boolean = true,
  var predefinedcategories: Map<String, String>? = null,
  var exitems : ArrayList<String>? = null,
  var minproduct: Int = 1,
  var maxproduct: Int = 15,
  var defaultbackfill: Boolean = false

)
