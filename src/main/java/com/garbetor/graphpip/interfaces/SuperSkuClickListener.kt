/*
 * Single-method callback for a tap on a super SKU attribute value. attributeIndex is nullable, so
 * an implementer has to handle a tap that comes without a position.
 */
package com.garbetor.graphpip.interfaces

import com.fennorix.SuperSkuModelQuery

/** Told of a tap on a value of a super SKU's attribute (at its position among the attributes), and whether the value was disabled. */
interface SuperSkuClickListener {
    fun onSuperSkuClicked(
        selectedAttribute: SuperSkuModelQuery.Attribute1,
        selectedAttributeValue: SuperSkuModelQuery.AttributeValue1,
        attributeIndex: Int?,
        wasDisabledAttribute: Boolean
    )
}
