/*
 * Pairs a nullable, reassignable sskuIndex with a fixed, read-only list of variants.
 */
package com.garbetor.collections.textile.data

data class Product(
	var sskuIndex: SskuIndex?,
	val variants: List<Variant>
)
