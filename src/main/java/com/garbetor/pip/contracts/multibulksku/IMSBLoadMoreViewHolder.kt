/*
 * Two calls switch the row's loading state on and off.
 */
package com.garbetor.pip.contracts.multibulksku

/** The row of the multi-SKU bulk list that loads the next products. */
interface IMSBLoadMoreViewHolder {
    fun showLoading()

    fun hideLoading()
}
