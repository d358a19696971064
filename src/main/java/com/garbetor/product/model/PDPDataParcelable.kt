package com.garbetor.product.model

/**
 * The product page's product as its cards and detail screens take it: its ids, brand and name,
 * image, pages and categories.
 */
class PDPDataParcelable {
    var productId: String? = null
    var itemId: String? = null
    var brandName: String? = null
    var productLabel: String? = null
    var imageURL: String? = null
    var localImagePath: String? = null
    var tinyURL: String? = null
    var webURL: String? = null
    var contentCategory: String? = null
    var contentSubCategory: String? = null
}
