/*
 * Immutable record of one selectable option, where swatchUrl is the only field allowed to be null.
 */
package com.garbetor.collections.textile.data

data class Option(
	val optionId: String,
	val optionLongName: String,
	val swatchUrl: String?,
	val isEnabled: Boolean,
	val skuId: String,
	val optionName: String
)
