/*
 * Immutable item record pairing a numeric id and guid with a name and value.
 */
package com.garbetor.collections.textile.data

data class Item(
    val itemId: Int,
    val guid: String,
    val name: String,
    val value: String
)
