/*
 * Describes one category and its products; every field is nullable and defaults to null.
 */
package com.garbetor.core.views.cards.eventspromotions

data class Category(
  var catImage: String? = null,
  var catName: String? = null,
  var catURL: String? = null,
  var nvalue: String? = null,
  var products: List<Product>? = null
)
