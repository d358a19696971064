package com.garbetor.core.events

import com.garbetor.pip.data.SuperSkuElement
import com.garbetor.product.pip.ssku.network.response.DefiningAttribute
import com.garbetor.product.pip.ssku.network.response.SkuLookup

/**
 * The variants of the product of the page's header (the card of hashcode): each attribute's values
 * by the attribute's sequence number, the product's own value of each attribute (by sequence
 * number) and its place in the attribute's values (by attribute name), whether an attribute's
 * values are swatches, and all variants.
 */
class PIPSuperSkuResponseEvent(
        val hashcode: Int,
        val isSuccess: Boolean,
        val superSkuAttributeMap: MutableMap<String, List<SuperSkuElement>>? = null,
        val matchedSkuAttributes: Map<Int, DefiningAttribute>? = null,
        val matchSkuAttributesPositions: Map<String, Int>? = null,
        val swatchAvailableAttributes: Map<Int, Boolean>? = null,
        val skuLookupList: List<SkuLookup>? = null
) : Event
