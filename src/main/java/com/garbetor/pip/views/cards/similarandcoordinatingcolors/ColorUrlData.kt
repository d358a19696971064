/*
 * Pairs an optional item id with its canonical URL; both default to null.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

data class ColorUrlData (
    val itemId: String? = null,
    val canonicalURL: String? = null
)
