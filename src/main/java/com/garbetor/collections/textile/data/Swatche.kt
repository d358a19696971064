/*
 * Describes one swatch by label, value and URL, with optional product info and two flags that
 * default to false; Serializable.
 */
package com.garbetor.collections.textile.data

import com.garbetor.savingscenter.model.SpecialBuyProduct
import java.io.Serializable

data class Swatche(
    val label: String,
    val value: String,
    val url: String,
    var productInfo: SpecialBuyProduct? = null,
    var isSelected: Boolean = false,
    var isSBOTD: Boolean = false
): Serializable
