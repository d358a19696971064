/*
 * Holds a selectable option; its selected and disabled flags default to false.
 */
package com.garbetor.collections.textile.data

data class Attribute(
    var isSelected: Boolean = false,
    var isDisabled: Boolean = false,
    var optionId: String,
    var swatchurl: String?,
    var sequence: Int?,
    val items: List<Item>
)
