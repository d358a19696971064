/*
 * Describes one color and recursively holds lists of similar and coordinating colors of this same
 * type, plus optional top-seller and sample links.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

data class SimilarAndCoordinatingColor(
    val colorNumber: String? = null,
    val colorBrand: String? = null,
    val colorName: String? = null,
    val rgb: String? = null,
    val isAnchor: Boolean? = false,
    val similarColors: ArrayList<SimilarAndCoordinatingColor>? = null,
    val coordinatingColors: ArrayList<SimilarAndCoordinatingColor>? = null,
    val topSellers: ColorUrlData? = null,
    val sample: ColorUrlData? = null
)
