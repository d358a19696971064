/*
 * Controls a load-more footer, showing or hiding its progress spinner and its end-of-products text
 * separately.
 */
package com.garbetor.user.Order.interfaces

interface IOrderLoadMoreViewHolderB2B {
    fun showProgressBar()
    fun hideProgressBar()
    fun showEndOfProductsText()
    fun hideEndOfProductsText()
}
