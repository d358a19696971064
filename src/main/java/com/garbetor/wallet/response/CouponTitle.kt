/*
 * Describes a coupon title field that Gson reads from JSON, with row and col placing it on a grid.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * The keys title.string and description.string are matched literally as single keys rather than as
 * nested paths, and they map to titleString and descriptionString.
 */
data class CouponTitle(
	@field:SerializedName("col")
	val col: Int? = null,

	@field:SerializedName("ignoresTimeZone")
	val ignoresTimeZone: Any? = null,

	@field:SerializedName("title.string")
	val titleString: String? = null,

	@field:SerializedName("hideEmpty")
	val hideEmpty: Boolean? = null,

	@field:SerializedName("row")
	val row: Int? = null,

	@field:SerializedName("formatType")
	val formatType: String? = null,

	@field:SerializedName("fieldType")
	val fieldType: String? = null,

	@field:SerializedName("description.string")
	val descriptionString: String? = null
)
