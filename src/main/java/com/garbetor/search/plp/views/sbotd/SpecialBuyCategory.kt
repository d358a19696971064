/*
 * Holds one category's name, selection flag, count and optional tagline as a mutable Serializable
 * value.
 */
package com.garbetor.search.plp.views.sbotd

import java.io.Serializable

data class SpecialBuyCategory(var categoryName: String,
                              var isSelected: Boolean,
                              var count: Int,
                              var tagline: String? = null) : Serializable
