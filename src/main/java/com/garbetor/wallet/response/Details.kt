/*
 * Describes a details field with header and body text, placed by row and col, as Gson reads it
 * from a JSON response.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so any key missing from the JSON leaves its
 * property null and does not fail the parse.
 */
data class Details(
	@field:SerializedName("col")
	val col: Int? = null,

	@field:SerializedName("ignoresTimeZone")
	val ignoresTimeZone: Any? = null,

	@field:SerializedName("header")
	val header: String? = null,

	@field:SerializedName("hideEmpty")
	val hideEmpty: Boolean? = null,

	@field:SerializedName("row")
	val row: Int? = null,

	@field:SerializedName("formatType")
	val formatType: String? = null,

	@field:SerializedName("body")
	val body: String? = null,

	@field:SerializedName("fieldType")
	val fieldType: String? = null
)
