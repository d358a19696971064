/*
 * Category grouping of products; every field is nullable and defaults to null, so no argument is
 * required.
 */
package com.garbetor.savingscenter.model

data class SpecialBuyCategoryProduct(
        val category: String? = null,
        val categoryTagLine: String? = null,
        val mobileCategoryTagline: String? = null,
        val specialBuyProductList: List<SpecialBuyProduct>? = null
)
