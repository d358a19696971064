/*
 * Describes a variant and its options; changing the mutable options list changes equals and
 * hashCode.
 */
package com.garbetor.collections.textile.data

data class Variant(
    val isSwatch: Boolean,
    val variantName: String,
    val sequence: Int,
    val options: MutableList<Option>,
    val guid: String,
    val isSize: Boolean,
    val isTowelSize: Boolean,
    val isButton: Boolean
)
