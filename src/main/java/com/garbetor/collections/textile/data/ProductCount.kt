/*
 * Wraps a single String field, allProducts, with no numeric type or parsing applied.
 */
package com.garbetor.collections.textile.data

data class ProductCount(
	val allProducts: String
)
