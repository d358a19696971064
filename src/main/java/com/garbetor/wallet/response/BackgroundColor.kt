/*
 * Holds one field definition that Gson reads from a JSON response; the field target puts each key
 * name on the backing field, which is where Gson reads and writes.
 */
package com.garbetor.wallet.response

import com.google.gson.annotations.SerializedName

/**
 * ignoresTimeZone and changeMessage are typed Any?, so Gson fills them with whatever JSON type
 * arrives, such as a string, number, boolean, map or list.
 */
data class BackgroundColor(
	@field:SerializedName("ignoresTimeZone")
	val ignoresTimeZone: Any? = null,

	@field:SerializedName("changeMessage")
	val changeMessage: Any? = null,

	@field:SerializedName("label")
	val label: String? = null,

	@field:SerializedName("hideEmpty")
	val hideEmpty: Boolean? = null,

	@field:SerializedName("formatType")
	val formatType: String? = null,

	@field:SerializedName("value")
	val value: String? = null,

	@field:SerializedName("fieldType")
	val fieldType: String? = null,

	@field:SerializedName("required")
	val required: Boolean? = null
)
