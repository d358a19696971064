/*
 * Read-only category entry with an exclude list; every field is nullable, defaulting to null.
 */
package com.garbetor.core.views.cards.eventspromotions

data class CategoryEvents(
  val category: String? = null,
  val exclude: List<String>? = null,
  val imageUrl: String? = null,
  val nValue: String? = null
)
