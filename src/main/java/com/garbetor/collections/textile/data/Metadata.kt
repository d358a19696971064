/*
 * Immutable value that groups a listing's descriptive text fields and product count with paging
 * values, startIndex and pageSize.
 */
package com.garbetor.collections.textile.data

data class Metadata(
	val productCount: ProductCount,
	val canonicalUrl: String,
	val baseUrl: String,
	val brandName: String,
	val storeId: String,
	val name: String,
	val type: String,
	val imageId: String,
	val room: String,
	val description: String,
	val startIndex: Int,
	val pageSize: Int
)
