/*
 * Serializable swatch record that links an item to its product, labels and whether it is selected.
 */
package com.garbetor.savingscenter.model

import java.io.Serializable

data class SbotdSwatche(
    val imageURL: String,
    val itemId: Int,
    val label: String,
    val optInSkus: List<Int>,
    val parentProductId: Int,
    val productInfo: SpecialBuyProduct,
    val selectedSwatch: Boolean,
    val value: String
) : Serializable
