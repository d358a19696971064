/*
 * Holds one swatch option of a product, with its image, label, value, selection flag and product
 * info; it is Serializable so it can be stored or passed whole.
 */
package com.garbetor.savingscenter.model

import java.io.Serializable

/**
 * All eight fields are required and non-null.
 */
data class Swatche(val imageURL: String,
                   val itemId: Int,
                   val label: String,
                   val optInSkus: List<Int>,
                   val parentProductId: Int,
                   val productInfo: ProductInfo,
                   val selectedSwatch: Boolean,
                   val value: String): Serializable
