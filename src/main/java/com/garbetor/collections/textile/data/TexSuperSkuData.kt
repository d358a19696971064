/*
 * Wraps a mutable map from string keys to Product objects, which stays editable after
 * construction.
 */
package com.garbetor.collections.textile.data

data class TexSuperSkuData(
    val products : MutableMap< String ,  Product >
)
