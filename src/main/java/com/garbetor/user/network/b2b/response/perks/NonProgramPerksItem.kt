/*
 * Gson maps one non-program perk from a response onto this model, matching each JSON key named in
 * @SerializedName to a property. Every field except amount is nullable, so missing keys leave
 * null.
 */
package com.garbetor.user.network.b2b.response.perks

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys creationTime, activationTime and expirationTime land in properties named
 * creationDate, activationDate and expirationDate as unparsed strings. perkDisplaySeqNumber is
 * also text, so comparing it directly puts "10" before "9". amount is a non-null Double that
 * defaults to 0.0.
 */
data class NonProgramPerksItem(

		@field:SerializedName("perkTitle")
		val perkTitle: String? = null,

		@field:SerializedName("perkDescription")
		val perkDescription: String? = null,

		@field:SerializedName("perkStatus")
		val perkStatus: String? = null,

		@field:SerializedName("perkType")
		val perkType: String? = null,

		@field:SerializedName("paymentId")
		val paymentId: String? = null,

		@field:SerializedName("perkSourceUUID")
		val perkSourceUUID: String? = null,

		@field:SerializedName("perkDisplaySeqNumber")
		val perkDisplaySeqNumber: String? = null,

		@field:SerializedName("perkId")
		val perkId: String? = null,

		@field:SerializedName("creationTime")
		val creationDate: String? = null,

		@field:SerializedName("activationTime")
		val activationDate: String? = null,

		@field:SerializedName("expirationTime")
		val expirationDate: String? = null,

		@field:SerializedName("renewed")
		val renewed: Boolean? = null,

		@field:SerializedName("exchanged")
		val exchanged: Boolean? = null,

		@field:SerializedName("adminIssued")
		val adminIssued: Boolean? = null,

		@field:SerializedName("bulkIssued")
		val bulkIssued: Boolean? = null,

		@field:SerializedName("amount")
		val amount: Double = 0.0
)
