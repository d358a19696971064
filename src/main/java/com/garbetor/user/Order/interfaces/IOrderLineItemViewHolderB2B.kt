/*
 * Lets a line-item row show an image from a URL or a fallback image.
 */
package com.garbetor.user.Order.interfaces

interface IOrderLineItemViewHolderB2B {
    fun setLineItemImage(lineItemUrl: String)
    fun setLineItemDefaultImage()
}
