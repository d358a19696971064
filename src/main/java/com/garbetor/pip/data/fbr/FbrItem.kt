/*
 * Serializable holder of one bought-related product; every field starts null.
 */
package com.garbetor.pip.data.fbr

/**
 * A product of the older bought-related (feature based recommendations) service: its id, brand and
 * name, price, ratings, and the address of its picture with "<SIZE>" where its size in pixels goes.
 */
class FbrItem : java.io.Serializable {
    var itemId: Int? = null
    var brandName: String? = null
    var productLabel: String? = null
    var imageURL: String? = null
    var itemPrice: FbrPrice? = null
    var ratingsReviews: FbrRatingsReviews? = null

    /**
     * Replaces every "<SIZE>" with the number, so "pic_<SIZE>.jpg" and 400 give "pic_400.jpg"; a
     * null imageURL gives "".
     */
    fun getImageUrl(size: Int): String = imageURL?.replace("<SIZE>", size.toString()) ?: ""
}
