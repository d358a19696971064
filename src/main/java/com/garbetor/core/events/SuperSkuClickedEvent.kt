package com.garbetor.core.events

/**
 * A value of a super SKU's attribute tapped on the product page's header (the card of hashcode):
 * the variant it leads to, if known, the attribute's sequence number and name, the value and its
 * place in the attribute's list.
 */
class SuperSkuClickedEvent @JvmOverloads constructor(
        val itemId: String?,
        val sequenceNumber: String?,
        val attributeValue: String?,
        val currentSelectedPosition: Int,
        val hashcode: Int,
        val attributeName: String? = null
) : Event
